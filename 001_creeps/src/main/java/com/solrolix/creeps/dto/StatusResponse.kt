/*
 * Response telling whether the game is running, as one boolean.
 */
package com.solrolix.creeps.dto

data class StatusResponse(
    val running: Boolean,
)
