/*
 * Error reply when a player lacks the resources for a unit command; log() names the player, the
 * unit and the command.
 */
package com.solrolix.creeps.server.response

class NotEnoughResources(val login: String, val unitId: String, val opcode: String): ErrorResponse(
    opcode  = "noresources",
    message = "Not enough resources.",
) {
    override fun log(): String = "player $login sent opcode $opcode on unit $unitId, but they do not have the funds to back their claim."
}
