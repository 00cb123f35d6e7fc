/*
 * Achievement check on a fire report that passes when the targeted tile is a town hall whose owner
 * id differs from this player's id.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.map.Tile

internal object MhhWhatchaSayCondition : (Player, Report?) -> Boolean by { player, report ->
    val tile: Pair<Tile, Int> = player.game.map.getTile((report as Fire.FireReport).target)
    (tile.first == Tile.TownHall && tile.second != player.id.toInt())
}
