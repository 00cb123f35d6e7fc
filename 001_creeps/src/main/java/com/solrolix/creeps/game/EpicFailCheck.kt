/*
 * Adds up the player's own units killed by their fire and reports true from the second one, but
 * only within a tick window after login.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report

internal object EpicFailCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        // Once the window has passed, this disables EpicFail for Fire and returns false.
        if (player.game.tick - player.loginAt > Achievement.EPIC_FAIL_NB_TICKS) {
            Achievement.disableAchievement(player, Fire::class, Achievement.EpicFail)
            return false
        }
        player.ownUnitsKilled += (report as Fire.FireReport).killedUnits.filter { unit -> unit.player == player.name }.size
        return player.ownUnitsKilled >= 2
    }
}
