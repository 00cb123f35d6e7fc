/*
 * Plain holder pairing a player and opcode with a map Point.
 */
package com.solrolix.creeps.dto

import com.solrolix.creeps.map.Point

class UnitResponse(
    val player: String,
    val opcode: String,
    val position: Point
)
