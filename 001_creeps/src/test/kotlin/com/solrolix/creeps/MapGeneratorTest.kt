/*
 * Checks that the seed alone decides the generated world and that the world holds every kind of
 * ground. Also checks that the noise function stays bounded and changes gradually along a sampled
 * line.
 */
package com.solrolix.creeps

import com.solrolix.creeps.map.MapGenerator
import com.solrolix.creeps.map.Tile
import com.solrolix.creeps.utils.Noise
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MapGeneratorTest {

    /**
     * Each row becomes a list, so two worlds compare by their values rather than by identity.
     */
    private fun tiles(seed: Int) = MapGenerator(seed).generate(200, 150).getMap().map { it.toList() }

    @Test
    fun `the seed decides the world, which holds every kind of ground`() {
        val world = tiles(1337)
        assertEquals(world, tiles(1337))
        assertFalse(world == tiles(42))
        assertEquals(150, world.size)
        // The kind of each tile is read from the bits above its lowest ten.
        val kinds = world.flatten().map { Tile.toTile(it.toInt() shr 10) }.toSet()
        assertEquals(setOf(Tile.Empty, Tile.Water, Tile.Rock, Tile.Wood, Tile.Food, Tile.Oil), kinds)
    }

    @Test
    fun `noise is smooth and stays within about -1 to 1`() {
        Noise.init(7)
        val values = (0 until 2000).map { Noise.noise(it / 10.0, it / 7.0) }
        assertTrue(values.all { it in -1.0..1.0 })
        assertTrue(values.minOrNull()!! < -0.41 && values.maxOrNull()!! > 0.49)
        assertTrue(values.zipWithNext().all { (a, b) -> Math.abs(a - b) < 0.5 })
        assertEquals(0.0, Noise.noise(3.0, 5.0))
    }
}
