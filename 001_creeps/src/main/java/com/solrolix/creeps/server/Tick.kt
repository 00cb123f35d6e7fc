/*
 * Value pair holding a clock count and a status clock count.
 */
package com.solrolix.creeps.server

public data class Tick(val clock: Long, val statusClock: Long)
