package com.solrolix.creeps.server.response

/**
 * Common supertype for server replies; error kinds also supply a log line through Error.
 */
interface Response {
    // Contract for error responses: implementing classes must provide the
    // message to log.
    interface Error: Response {
        fun log(): String
    }

}
