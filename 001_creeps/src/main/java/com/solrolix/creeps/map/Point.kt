/*
 * Mutable integer 2D coordinate whose operators build new Points.
 */
package com.solrolix.creeps.map

import java.util.ArrayList

data class Point(var x: Int, var y: Int) {

    operator fun plus(other: Point) = Point(this.x + other.x, this.y + other.y)
    operator fun minus(other: Point) = Point(this.x - other.x, this.y - other.y)
    operator fun times(other: Int) = Point(this.x * other, this.y * other)


    override fun toString(): String {
        return "x:$x, y:$y"
    }

    /**
     * Yields a square of (2r+1)² points row by row from the top-left: radius 1 gives 9, and a
     * negative radius gives none.
     */
    fun getPointsInRadius(radius: Int): List<Point> {
        val tiles = ArrayList<Point>()
        for (y in -radius..radius) {
            for (x in -radius..radius) {
                tiles.add(this + Point(x, y))
            }
        }
        return tiles
    }
}
