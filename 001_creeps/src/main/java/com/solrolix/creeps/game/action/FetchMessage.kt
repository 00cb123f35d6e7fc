/*
 * Performs a parameterless action in which the acting unit's player hands over its messages
 * through fetchMessages, after checkUnit runs. The list is returned in a report that carries the
 * context's identifiers.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.game.action.Action.EmptyParameter
import com.solrolix.creeps.game.action.Report.Status
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Point

object FetchMessage : Action.NoParameterAction("message:fetch", Costs.INSTANCE.fetchMessage) {

  override fun execute(unit: Unit, ctx: ExecutionContext<EmptyParameter>): Report {
    checkUnit(unit, ctx)
    val messages = unit.player.fetchMessages()
    return FetchMessageReport(ctx, messages)
  }

  data class FetchMessageReport(
    override val reportId: String,
    override val tick: Int,
    override val login: String,
    override val opcode: String,
    override val unitId: String?,
    override val unitPosition: Point?,
    val fetchedMessages: List<Message>,
    override val status: Report.Status = Status.SUCCESS
  ): Report {
    /**
     * Copies the identity fields from the execution context and always sets SUCCESS, so a report
     * with any other status must use the primary constructor.
     */
    constructor(ctx: ExecutionContext<EmptyParameter>, fetchedMessages: List<Message>): this(
      ctx.reportId, ctx.tick, ctx.login, ctx.opcode, ctx.unitId, ctx.unitPosition, fetchedMessages, Status.SUCCESS)
  }
}
