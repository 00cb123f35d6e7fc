/*
 * Response carrying a building's opcode, map position and owner id.
 */
package com.solrolix.creeps.dto

import com.solrolix.creeps.map.Point

data class BuildingResponse(
    val opcode: String,
    val position: Point,
    val ownerId: Short,
)
