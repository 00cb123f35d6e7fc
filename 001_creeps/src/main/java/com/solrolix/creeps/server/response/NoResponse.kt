/*
 * Response carrying only an opcode, which defaults to "noresponse" when none is passed.
 */
package com.solrolix.creeps.server.response

data class NoResponse(val opcode: String = "noresponse") : Response
