/*
 * Reports true once the player has sent at least 2000 messages; the report is ignored.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

internal object GossipsCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        return player.nbMessageSent >= 2000
    }
}
