/*
 * Websocket message naming a player login and an optional achievement.
 */
package com.solrolix.creeps.server.response.websocket

import com.solrolix.creeps.server.response.Response

data class AchievementObtainSocket(var login: String, var achievement: String? = null) : Response
