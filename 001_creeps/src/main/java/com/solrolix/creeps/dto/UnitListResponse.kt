/*
 * Unit list entry with the position flattened to x and y, plus the unit id.
 */
package com.solrolix.creeps.dto

class UnitListResponse(val player: String, val opcode: String, val x: Int, val y: Int,val unitId : String)
