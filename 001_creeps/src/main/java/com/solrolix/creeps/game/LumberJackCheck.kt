/*
 * Reports true once the player's total gathered wood reaches the half-resources threshold; the
 * report is ignored.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

internal object LumberJackCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        return player.totalGatheredWood >= Achievement.HALF_NB_RESOURCES
    }
}
