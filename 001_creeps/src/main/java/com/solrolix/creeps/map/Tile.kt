package com.solrolix.creeps.map

/**
 * The server's tiles are the library's: the index of a tile is its code, shared with the clients.
 */
typealias Tile = com.solrolix.creeps.given.vo.Tile
