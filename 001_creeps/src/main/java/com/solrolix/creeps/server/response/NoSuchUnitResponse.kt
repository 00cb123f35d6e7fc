/*
 * Error reply when a player's command targets a unit id not available to them; the opcode field
 * holds the command sent, while "nounit" is the reply code.
 */
package com.solrolix.creeps.server.response

class NoSuchUnitResponse(val login: String, val unitId: String, val opcode: String): ErrorResponse(
    opcode  = "nounit",
    message = "No such unit",
) {
    override fun log(): String = "player $login sent opcode $opcode to unit $unitId, but no unit with this id is available to him."
}
