/*
 * Error reply when a unit cannot handle the opcode it was sent; log() names the player, the unit
 * and that opcode.
 */
package com.solrolix.creeps.server.response

class UnrecognizedOpcodeResponse(val login: String, val unitId: String, val opcode: String): ErrorResponse(
    opcode  = "unrecognized",
    message = "Unrecognized opcode.",
) {
    override fun log(): String = "player $login sent opcode $opcode to unit $unitId, but it can't handle it."
}
