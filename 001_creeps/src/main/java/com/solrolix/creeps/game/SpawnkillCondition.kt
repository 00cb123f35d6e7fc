/*
 * Fire-report check that is live only for Achievement.SPAWNKILL_NB_TICKS after login, passing on
 * killing a unit of another player other than "Raiders".
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report

internal object SpawnkillCondition : (Player, Report?) -> Boolean by { player, report ->
    if (player.game.tick - player.loginAt > Achievement.SPAWNKILL_NB_TICKS) {
        // Past the window, the achievement is disabled for Fire and this call fails.
        Achievement.disableAchievement(player, Fire::class, Achievement.Spawnkill)
        false
    } else (report as Fire.FireReport).killedUnits.any {
        it.player != player.name && it.player != "Raiders"
    }
}
