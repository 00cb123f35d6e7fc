/*
 * Immutable snapshot of a game server's state: whether a game is running, the tick, the map size
 * and per-player summaries.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.map.Point

data class Statistics(
    val serverId: String,
    val gameRunning: Boolean = false,
    val tick: Int = 0,
    val dimension: Point,
    val players: List<PlayerStats> = emptyList(),
    ) {

    data class PlayerStats(
        val name: String,
        val status: String,
        val units: Int,
        val buildings: Int,
        val resources: Resources,
        val achievements: List<Achievement>
    )

}
