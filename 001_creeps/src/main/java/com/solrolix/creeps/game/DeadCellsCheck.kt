/*
 * Reports true exactly when the player is dead; the report is ignored.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

internal object DeadCellsCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        return player.isDead
    }
}
