/*
 * Base for error replies, keeping the opcode as errorCode and the message as error.
 */
package com.solrolix.creeps.server.response

abstract class ErrorResponse(opcode: String, message: String) : Response.Error {
    val errorCode = opcode
    val error = message
}
