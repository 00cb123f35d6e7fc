/*
 * True once the player's total gathered resources reach CLIMATE_CHANGE_NB_RESOURCES; the report is
 * ignored.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

object ClimateChangeCondition {
    operator fun invoke(player: Player, report: Report?): Boolean {
        return player.totalGatheredResources >= Achievement.CLIMATE_CHANGE_NB_RESOURCES
    }
}
