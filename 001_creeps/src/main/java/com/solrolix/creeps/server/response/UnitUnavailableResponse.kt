/*
 * Error reply for a command on a unit that is not available; log() reports the misses count that
 * the caller supplies.
 */
package com.solrolix.creeps.server.response

class UnitUnavailableResponse(val login: String, val unitId: String, val opcode: String, val misses: Int): ErrorResponse(
    opcode  = "unavailable",
    message = "unit not available",
) {
    override fun log(): String = "player $login sent opcode $opcode on unit $unitId, but it's not available ($misses miss)."
}
