/*
 * Maps game objects to response objects, copying their fields, and compresses a tile list into one
 * run-length string per map row.
 */
package com.solrolix.creeps.dto

import com.solrolix.creeps.game.Achievement
import com.solrolix.creeps.game.Building
import com.solrolix.creeps.game.Player
import com.solrolix.creeps.game.Statistics
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Tile

fun Statistics.PlayerStats.toResponse(): StatisticsResponse.PlayerStatsResponse =
    StatisticsResponse.PlayerStatsResponse(name, status, units, buildings, resources, achievements.map { it.name })

fun Unit.toResponse(): UnitResponse =
    UnitResponse(player.name, opcode, position)

fun Unit.toUnitListResponse(): UnitListResponse =
    UnitListResponse(player.name, opcode, position.x, position.y, id)

fun Building.toResponse(): BuildingResponse =
    BuildingResponse(opcode, position, ownerId)

fun Statistics.toResponse(): StatisticsResponse =
    StatisticsResponse(serverId, gameRunning, tick, dimension, players.map(Statistics.PlayerStats::toResponse))

/**
 * Coordinates are the positions of the buildings returned for Tile.TownHall.
 */
fun Player.toWebClientResponse(): PlayerInfoResponse =
    PlayerInfoResponse(name, achievements.map(Achievement::name), buildings(Tile.TownHall).map(Building::position))

/**
 * width must be positive, because i % width is taken for every index after the first.
 */
fun List<Short>.toResponse(width: Int): List<String> = rleEncode(this, width)

// Run-length encodes the tile types row by row: each run is a count (at most 9)
// followed by a letter for the tile type (the bits above the lower 10).
private fun rleEncode(tiles: List<Short>, width: Int): List<String> {
    var tile = 0
    var n = 0
    val result = mutableListOf<String>()
    val sb = StringBuilder()

    for (i in tiles.indices) {
        // At each row start the pending run is flushed, so runs never cross rows; e.g. width 3 and
        // types [0,0,1,1] give "2a1b" then "1b".
        if (i != 0 && i % width == 0) {
            sb.append(n).append('a' + tile)
            result.add(sb.toString())
            sb.setLength(0)
            n = 0
        }

        val newTile = tiles[i].toInt() shr 10
        // Capping n at 9 keeps every count one digit, so ten equal tiles become "9a1a".
        if (tile == newTile && n < 9) {
            n++
        } else {
            if (n != 0) {
                sb.append(n).append('a' + tile)
            }
            tile = newTile
            n = 1
        }
    }
    // Flushes the last row; an empty list still yields the single string "0a".
    sb.append(n).append('a' + tile)
    result.add(sb.toString())
    return result
}
