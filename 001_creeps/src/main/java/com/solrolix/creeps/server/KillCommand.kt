/*
 * Stop signal for the clock, stamped with its creation time in milliseconds.
 */
package com.solrolix.creeps.server

data class KillCommand(val time: Long = System.currentTimeMillis())
