/*
 * True when the Hector report shows no killed units and no destroyed buildings; the report must be
 * a HectorReport.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.bot.Hector

object CleanMemoryCondition {
    operator fun invoke(player: Player, report: Report?): Boolean {
         // The as-cast smart-casts report, so the second check reads destroyedBuildings without
         // another cast.
         return (report as Hector.HectorReport).killedUnits.isEmpty() && report.destroyedBuildings.isEmpty()
    }
}
