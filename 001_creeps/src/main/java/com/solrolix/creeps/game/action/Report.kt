package com.solrolix.creeps.game.action

import com.solrolix.creeps.map.Point
import com.solrolix.creeps.server.response.Response

/**
 * A report acknowledging the execution of an instruction.
 */
interface Report : Response {

    /**
     * The status of the instruction.
     */
    val status: Status

    /**
     * An identifier uniquely identifying each command.
     */
    val reportId: String

    /**
     * The login of the player who issued the instruction the report is about.
     */
    val login: String

    /**
     * The opcode of the instruction executed which this report refers to.
     */
    val opcode: String

    /**
     * The tick on which the instruction is executed.
     *
     * @see [reportId]
     */
    val tick: Int

    /**
     * The unit ID of the instruction executor.
     */
    val unitId: String?

    /**
     * The position of the instruction executor.
     */
    val unitPosition: Point?

    /**
     * Statuses for a report.
     */
    enum class Status {
        /** Success status. */
        SUCCESS,

        /** Error status. */
        ERROR,
    }

    /**
     * A simple success reply.
     */
    data class Success(
        override val reportId: String,
        override val tick: Int,
        override val login: String,
        override val opcode: String,
        override val unitId: String?,
        override val unitPosition: Point?,
        override val status: Status = Status.SUCCESS
    ) : Report {
        /**
         * Builds a report from the context of the executed instruction. Arguments are positional
         * and follow the primary constructor's order (tick before login), not the interface's.
         * Status is left at its SUCCESS default. A null unitId or unitPosition is passed through
         * unchanged.
         */
        constructor(executionContext: ExecutionContext<*>) : this(
            executionContext.reportId,
            executionContext.tick,
            executionContext.login,
            executionContext.opcode,
            executionContext.unitId,
            executionContext.unitPosition
        )
    }

    /**
     * An error reply.
     */
    data class Error(
        override val reportId: String,
        override val tick: Int,
        override val login: String,
        override val opcode: String,
        override val unitId: String?,
        override val unitPosition: Point?,
        val errorCode: String,
        override val status: Status = Status.ERROR
    ) : Report {
        /**
         * Same field mapping as Success, with errorCode placed seventh so status keeps its ERROR
         * default. Reordering the primary constructor's parameters would silently misassign these
         * positional arguments.
         */
        constructor(executionContext: ExecutionContext<*>, errorCode: String) : this(
            executionContext.reportId,
            executionContext.tick,
            executionContext.login,
            executionContext.opcode,
            executionContext.unitId,
            executionContext.unitPosition,
            errorCode
        )
    }
}
