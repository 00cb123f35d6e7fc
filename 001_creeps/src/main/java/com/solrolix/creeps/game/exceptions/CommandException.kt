/*
 * Throwable wrapper around an error response; log delegates to that response.
 */
package com.solrolix.creeps.game.exceptions

import com.solrolix.creeps.server.response.Response

class CommandException(val response: Response.Error) : RuntimeException() {
    fun log() = response.log()
}
