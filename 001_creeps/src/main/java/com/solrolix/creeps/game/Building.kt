/*
 * Placed building record; only a town hall is flagged as a safe root.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile

class Building(val opcode: String, val type: Tile, val position: Point, val ownerId: Short) {

    val isSafeRoot = type == Tile.TownHall
}
