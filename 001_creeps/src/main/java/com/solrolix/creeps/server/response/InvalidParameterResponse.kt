/*
 * Error reply with fixed code "invalidparameter"; its log line names the player, the target unit
 * and the opcode sent.
 */
package com.solrolix.creeps.server.response

class InvalidParameterResponse(val login: String, val unitId: String, val opcode: String) : ErrorResponse("invalidparameter", "Invalid command parameter.") {
    override fun log(): String = "player $login sent opcode $opcode to unit $unitId, but the given parameter is invalid."
}
