/*
 * True when the player's resources hold at least one copper; the report is unused.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

object ChalcolithicCondition {
    operator fun invoke(player: Player, report: Report?): Boolean {
        return player.resources.copper >= 1
    }
}
