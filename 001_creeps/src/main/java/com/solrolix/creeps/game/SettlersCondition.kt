/*
 * Passes once the player owns at least one each of town hall, household, smeltery, sawmill and
 * road.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.map.Tile

internal object SettlersCondition : (Player, Report?) -> Boolean by { player, _ ->
    listOf(Tile.TownHall, Tile.Household, Tile.Smeltery, Tile.Sawmill, Tile.Road).all {
        player.buildings(it).isNotEmpty()
    }
}
