/*
 * Reports true when a sent message's recipient had earlier messaged this player.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.action.SendMessage

internal object ClownToClownConversationCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        // Throws unless the report is a non-null SendMessageReport.
        return (report as SendMessage.SendMessageReport).recipient in player.playersThatSentMessages
    }
}
