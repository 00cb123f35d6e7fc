/*
 * Handles the "message:send" action by checking the acting unit, validating the text and
 * delivering it into the recipient player's message list. A message is rejected if it is addressed
 * to the sender's own name or is longer than 100 characters. Each rejection throws an
 * ActionException rather than returning a report. On delivery, a report is built from the
 * execution context.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.game.exceptions.ActionException
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Point

/**
 * Allow a unit to send a message to another player
 */
object SendMessage : Action.Abstract<SendMessage.SendParameter>("message:send", Costs.INSTANCE.sendMessage) {
    override fun execute(unit: Unit, parameter: SendParameter, ctx: ExecutionContext<SendParameter>): Report {
        checkUnit(unit, ctx)
        // check if the recipient is the current player
        if (parameter.recipient == unit.player.name) {
            throw ActionException.MessageToSelfException(ctx)
        }
        // check if the message is too long
        if (parameter.message.length > 100) {
            throw ActionException.MessageTooLongException(ctx)
        }
        // One reserved name is matched ignoring case and never delivered. The sender gets a fixed
        // notice instead, yet the report still says SUCCESS.
        if (parameter.recipient.toLowerCase() == "gaspard") {
            unit.player.addMessage(Message("Gaspard", "Merci de ne pas ping Gaspard sans raison. " +
                    "Vous n'en avez peut-être rien à faire mais ce n'est pas son cas."))
            return SendMessageReport(ctx, parameter.recipient)
        }
        // If several players share the name, only the first one found receives the message.
        val player = unit.player.game.players().firstOrNull { it.name == parameter.recipient }
        if (player != null) {
            player.addMessage(Message(unit.player.name, parameter.message))
            return SendMessageReport(ctx, parameter.recipient)
        } else {
            // the player doesn't exist, cancel the operation
            throw ActionException.PlayerNotFoundException(ctx)
        }
    }

    override val parameterClass: Class<SendParameter> = SendParameter::class.java

    data class SendParameter(val recipient: String, val message: String)
    data class SendMessageReport(override val reportId: String,
                                 override val tick: Int,
                                 override val login: String,
                                 override val opcode: String,
                                 override val unitId: String?,
                                 override val unitPosition: Point?,
                                 val recipient: String,
                                 override val status: Report.Status = Report.Status.SUCCESS) : Report {
        /**
         * Reports made through this constructor always carry SUCCESS.
         */
        constructor(ctx: ExecutionContext<SendParameter>,
                    recipient: String) : this(ctx.reportId, ctx.tick, ctx.login, ctx.opcode, ctx.unitId, ctx.unitPosition, recipient, Report.Status.SUCCESS)
    }
}
