/*
 * Reports true when a move ends on a water tile; the report must be a MoveReport, otherwise the
 * cast throws.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Move
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.map.Tile

internal object JesusCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        val unitPos = (report as Move.MoveReport).newPosition
        return player.map.isOfType(unitPos, Tile.Water)
    }
}
