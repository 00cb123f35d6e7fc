/*
 * Achievement check that passes when a sent message's recipient is exactly "Hector"; other report
 * types fail the cast.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.action.SendMessage

internal object HectorRecipientCondition : (Player, Report?) -> Boolean {

    override fun invoke(player: Player, report: Report?) =
        (report as SendMessage.SendMessageReport).recipient == "Hector"
}
