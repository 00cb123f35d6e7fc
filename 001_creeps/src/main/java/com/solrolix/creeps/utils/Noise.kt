/*
 * Gradient noise over real x, y: each integer corner of a cell takes one of eight fixed gradients
 * through a seeded permutation table, and noise blends the four corners' dot products with eased
 * interpolation. The table is the object's shared state, so init must run before noise, and a
 * later init reseeds it for every caller.
 */
package com.solrolix.creeps.utils

import java.util.Random
import kotlin.math.floor

/**
 * Seeded two-dimensional gradient (Perlin) noise: smooth values within about -1..1, the same seed
 * giving the same values.
 */
object Noise {

    private val gradients = arrayOf(
        doubleArrayOf(1.0, 1.0), doubleArrayOf(-1.0, 1.0), doubleArrayOf(1.0, -1.0), doubleArrayOf(-1.0, -1.0),
        doubleArrayOf(1.0, 0.0), doubleArrayOf(-1.0, 0.0), doubleArrayOf(0.0, 1.0), doubleArrayOf(0.0, -1.0))

    /**
     * Holds 256 shuffled values stored twice, so the nested lookup's index, at most 255 + 255,
     * never leaves the array.
     */
    private val permutation = IntArray(512)

    /**
     * Shuffles the permutation table with the seed.
     */
    fun init(seed: Int) {
        val random = Random(seed.toLong())
        val table = (0 until 256).toMutableList()
        table.shuffle(random)
        for (i in 0 until 512) permutation[i] = table[i and 255]
    }

    fun noise(x: Double, y: Double): Double {
        val cellX = floor(x).toInt()
        val cellY = floor(y).toInt()
        val dx = x - cellX
        val dy = y - cellY
        val u = fade(dx)
        val v = fade(dy)

        // At whole coordinates dx = dy = 0 and u = v = 0, so the result is n00 = 0: the noise is
        // zero at every grid point.
        val n00 = dot(cellX, cellY, dx, dy)
        val n10 = dot(cellX + 1, cellY, dx - 1, dy)
        val n01 = dot(cellX, cellY + 1, dx, dy - 1)
        val n11 = dot(cellX + 1, cellY + 1, dx - 1, dy - 1)

        return lerp(v, lerp(u, n00, n10), lerp(u, n01, n11))
    }

    private fun dot(cellX: Int, cellY: Int, dx: Double, dy: Double): Double {
        val gradient = gradients[permutation[permutation[cellX and 255] + (cellY and 255)] and 7]
        return gradient[0] * dx + gradient[1] * dy
    }

    /**
     * Smoothstep 6t^5 - 15t^4 + 10t^3, which maps 0 to 0 and 1 to 1 with zero slope at both ends.
     */
    private fun fade(t: Double) = t * t * t * (t * (t * 6 - 15) + 10)

    private fun lerp(t: Double, a: Double, b: Double) = a + t * (b - a)
}
