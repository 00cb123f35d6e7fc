/*
 * Error reply for a command sent to a dead unit; log() adds the cause of death that the caller
 * passes in.
 */
package com.solrolix.creeps.server.response

class UnitDeadResponse(val login: String, val unitId: String, val opcode: String, val causeOfDeath: String): ErrorResponse(
    opcode  = "dead",
    message = "unit is dead",
) {
    override fun log(): String = "player $login sent opcode $opcode on unit $unitId, but it's dead ($causeOfDeath)."
}
