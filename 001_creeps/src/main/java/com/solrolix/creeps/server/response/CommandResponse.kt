package com.solrolix.creeps.server.response

import com.solrolix.creeps.game.action.Report

/**
 * Represents the response to a "command" opcode.
 *
 * @property opcode the response's opcode
 * @property reportId the report's id
 * @property login your login
 * @property unitId the id of the unit that executed a command
 * @property misses the amount of misses
 */
data class CommandResponse(
        var opcode: String,
        var reportId: String,
        var login: String,
        var unitId: String,
        var misses: Int
) : Response {
    /**
     * Standalone copy of the outer fields plus the report, not a subclass, so it repeats every
     * field and implements Response directly.
     */
    data class Sync(
            // Base
            var opcode: String,
            var reportId: String,
            // Command
            var login: String,
            var unitId: String,
            // Sync
            var misses: Int,
            var report: Report
    ) : Response
}
