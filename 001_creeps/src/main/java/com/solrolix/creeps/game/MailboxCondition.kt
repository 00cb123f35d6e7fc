/*
 * Achievement check counting every sent message on the player; it passes once the count reaches
 * ENLARGE_YOUR_MAILBOX_NB_MESSAGES.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

internal object MailboxCondition : (Player, Report?) -> Boolean {

    override fun invoke(player: Player, report: Report?): Boolean {
        player.nbMessageSent++
        return player.nbMessageSent >= Achievement.ENLARGE_YOUR_MAILBOX_NB_MESSAGES
    }
}
