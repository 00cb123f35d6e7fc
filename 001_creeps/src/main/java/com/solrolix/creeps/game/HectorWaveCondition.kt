/*
 * Achievement check run on each Hector wave report: losing any unit or building disables Tidy for
 * the player and fails; otherwise the player's clean-wave count rises, passing once it reaches
 * TIDY_NB_CYCLES.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.bot.Hector

internal object HectorWaveCondition : (Player, Report?) -> Boolean {

    override fun invoke(player: Player, report: Report?): Boolean {
        val hectorReport = report as Hector.HectorReport
        // Any loss during a wave disables the achievement for good
        return if (hectorReport.killedUnits.isNotEmpty() || hectorReport.destroyedBuildings.isNotEmpty()) {
            Achievement.disableAchievement(player, Hector::class, Achievement.Tidy); false
        } else (++player.nbHectorWaves >= Achievement.TIDY_NB_CYCLES)
    }
}
