/*
 * Holds where one unit of a player ended up after an opcode, and turns that into an update message
 * for the web client.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.dto.UpdateItemResponse
import com.solrolix.creeps.game.action.Opcode
import com.solrolix.creeps.game.action.PlayerId
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.server.response.Response

data class UnitMutation(
    val id: String,
    val player: PlayerId,
    val point: Point,
    val opcode: Opcode
) {
    /**
     * Splits the point into x and y and marks the item type as "unit", so the client can tell it
     * from other items.
     */
    fun toWebClientResponse(): Response = UpdateItemResponse(
        x = point.x, y = point.y, unitId = id, type = "unit", opcode = opcode
    )
}
