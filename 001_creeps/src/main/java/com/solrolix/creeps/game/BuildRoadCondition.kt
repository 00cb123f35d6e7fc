/*
 * Checks for exactly one road, so both 0 roads and 2 roads give false, as does any count other
 * than 1.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.map.Tile

object BuildRoadCondition {
    operator fun invoke(player: Player, report: Report?): Boolean {
         return player.buildings(Tile.Road).size == 1
    }
}
