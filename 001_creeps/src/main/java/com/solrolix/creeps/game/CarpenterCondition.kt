/*
 * True when the player's resources hold at least one wood plank; the report is unused.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

object CarpenterCondition {
    operator fun invoke(player: Player, report: Report?): Boolean {
        return player.resources.woodPlank >= 1
    }
}
