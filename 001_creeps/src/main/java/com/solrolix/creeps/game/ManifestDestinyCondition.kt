/*
 * Achievement check that passes once the player owns at least two town halls; the report is
 * ignored.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.map.Tile

internal object ManifestDestinyCondition : (Player, Report?) -> Boolean by { player, _ ->
    player.buildings(Tile.TownHall).size >= 2
}
