/*
 * Response with the server's game state and a summary for each player, with achievements reduced
 * to their names.
 */
package com.solrolix.creeps.dto

import com.solrolix.creeps.game.Resources
import com.solrolix.creeps.map.Point

data class StatisticsResponse(
    val serverId: String,
    val gameRunning: Boolean,
    val tick: Int,
    val dimension: Point,
    val players: List<PlayerStatsResponse>
) {
    /**
     * Filled from Statistics.PlayerStats by its toResponse converter.
     */
    data class PlayerStatsResponse(
        val name: String,
        val status: String,
        val units: Int,
        val buildings: Int,
        val resources: Resources,
        val achievements: List<String>
    )
}
