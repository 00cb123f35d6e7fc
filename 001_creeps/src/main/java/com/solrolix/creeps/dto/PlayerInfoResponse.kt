/*
 * Response with a player's login, achievement names and town hall coordinates.
 */
package com.solrolix.creeps.dto

import com.solrolix.creeps.map.Point

data class PlayerInfoResponse(
    val login: String,
    val achievements: List<String>,
    val townHallsCoordinates: List<Point>,
)
