/*
 * Websocket message carrying only the login of a player who died.
 */
package com.solrolix.creeps.server.response.websocket

import com.solrolix.creeps.server.response.Response

data class PlayerDiedSocket(var login: String) : Response
