/*
 * Per-call inputs for an action; unitId and unitPosition default to null when not supplied.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.map.Point

data class ExecutionContext<PARAMETER_TYPE>(
    val reportId: String,
    val tick: Int,
    val login: String,
    val opcode: String,
    val parameter: PARAMETER_TYPE,
    val unitId: String? = null,
    val unitPosition: Point? = null
)
