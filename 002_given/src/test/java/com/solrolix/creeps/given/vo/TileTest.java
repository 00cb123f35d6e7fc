/*
 * Checks that every Tile round-trips through its integer code, pins a few fixed codes, and
 * confirms that codes with no tile, such as 13 or -1, fall back to Empty.
 */
package com.solrolix.creeps.given.vo;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TileTest {

    @Test
    void tilesAndTheirCodesCorrespond() {
        for (Tile tile : Tile.values()) {
            assertEquals(tile, Tile.toTile(Tile.toCode(tile)));
        }
        assertEquals(1, Tile.toCode(Tile.Water));
        assertEquals(6, Tile.toCode(Tile.TownHall));
        assertEquals(12, Tile.toCode(Tile.Road));
        assertEquals(Tile.Empty, Tile.toTile(13));
        assertEquals(Tile.Empty, Tile.toTile(-1));
    }
}
