/*
 * Describes one update at x,y as a Response; type defaults to "tile", and every other field
 * defaults to null.
 */
package com.solrolix.creeps.dto

import com.solrolix.creeps.server.response.Response

data class UpdateItemResponse(
    val x: Int,
    var y: Int,
    val tile: Char? = null,
    val quantity: Short? = null,
    val unitId: String? = null,
    val player: String? = null,
    val opcode: String? = null,
    val type: String = "tile"
) : Response
