/*
 * Error reply for a report id that does not exist; log() records the requested id.
 */
package com.solrolix.creeps.server.response

class NoSuchReportResponse(val reportId: String, val opcode: String = "noreport"): ErrorResponse(
    opcode  = "noreport",
    message = "No such report",
) {
        override fun log(): String = "report $reportId has been requested, but it does not exist (yet?)."
}
