/*
 * Error reply for a unit command sent while the game is not running; log() keeps the player, the
 * unit and the command.
 */
package com.solrolix.creeps.server.response

class NotRunningResponse(val login: String, val unitId: String, val opcode: String): ErrorResponse(
    opcode  = "notrunning",
    message = "Game isn't running"
) {
    override fun log(): String = "player $login tried to send the $opcode command on unit $unitId, but the game is not running."
}
