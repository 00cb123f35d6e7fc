/*
 * One tile change: execute writes the type and quantity into the game map, and toWebClientResponse
 * encodes the same change for web clients.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.dto.UpdateItemResponse
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile
import com.solrolix.creeps.server.response.Response

data class Mutation(val type: Tile, val quantity: Short, val point: Point) {

    fun execute(game: GameVerticle) {
        game.map.set(point.x, point.y, type, quantity)
    }

    /**
     * The tile code is sent as a letter offset from 'a', so code 2 becomes 'c'.
     */
    fun toWebClientResponse(): Response =
        UpdateItemResponse(point.x, point.y, 'a' + Tile.toCode(type), quantity)
}
