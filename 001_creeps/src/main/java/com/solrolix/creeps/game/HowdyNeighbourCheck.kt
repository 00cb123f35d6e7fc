/*
 * Reports true when a unit's move ends on a town hall that is not this player's own building; the
 * report must be a MoveReport.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Move
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.map.Tile

internal object HowdyNeighbourCheck: (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        val unitPos = (report as Move.MoveReport).newPosition
        return player.map.isOfType(unitPos, Tile.TownHall) && !player.map.isBuildingOfPlayer(unitPos, player.id)
    }    
}
