/*
 * Data class that carries the server's game settings in one reply: limits on misses and load,
 * gather rates per resource, world size, tick speed, and feature toggles with their own tick
 * rates.
 */
package com.solrolix.creeps.server.response

import com.solrolix.creeps.map.Point

data class SetupResponse(
    val serverId: String,
    val maxMissesPerUnit: Int,
    val maxMissesPerPlayer: Int,
    val maxLoad: Int,
    val rockGatherRate: Int,
    val woodGatherRate: Int,
    val foodGatherRate: Int,
    val oilGatherRate: Int,
    val worldDimension: Point,
    val ticksPerSecond: Double,
    val trackAchievements: Boolean,
    val citizenFeedingRate: Int,
    val enableGC: Boolean,
    val gcTickRate: Int,
    val enableEnemies: Boolean,
    val enemyTickRate: Int,
)
