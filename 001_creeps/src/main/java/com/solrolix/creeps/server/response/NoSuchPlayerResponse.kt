/*
 * Error reply for a login that matches no player; log() names that login.
 */
package com.solrolix.creeps.server.response

class NoSuchPlayerResponse(val login: String): ErrorResponse(
    opcode  = "noplayer",
    message = "No such player",
) {
    override fun log(): String = "player $login does not exist."
}
