/*
 * True once the player's total gathered food reaches HALF_NB_RESOURCES; the report is ignored, so
 * null is accepted.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

object BigMomCondition {
    operator fun invoke(player: Player, report: Report?): Boolean {
        return  player.totalGatheredFood >= Achievement.HALF_NB_RESOURCES
    }
}
