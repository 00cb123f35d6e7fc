/*
 * Websocket message announcing a joining player's login, town hall coordinates and achievements;
 * achievements default to a new empty mutable list.
 */
package com.solrolix.creeps.server.response.websocket

import com.solrolix.creeps.map.Point
import com.solrolix.creeps.server.response.Response

data class PlayerJoinSocket(var login: String,
                            var townHallsCoordinates: List<Point>,
                            var achievements: MutableList<String> = ArrayList<String>()) : Response
