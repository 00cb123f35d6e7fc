/*
 * Prints a map, or a window of it, to the console with one colored cell per tile. Each printMap
 * overload reduces its arguments to a top-left corner, width and height for the last overload,
 * which skips tiles off the map.
 */
package com.solrolix.creeps.map

object Printer {
    val codeToColor = arrayOf(
            "\u001b[43m",
            "\u001b[44m",
            "\u001b[41m",
            "\u001b[42m",
            "\u001b[46m",
            "\u001b[40m",
            "\u001b[45m")

    fun printTile(tile: Short) {
        // upper bits hold the tile type, the lower 10 bits the resource quantity
        val type = tile.toInt() shr 10

        // Every type above Tile.toCode(Tile.Oil) shares the last entry.
        var color = codeToColor[if (type <= Tile.toCode(Tile.Oil))
            type
        else
            6]

        // The quantity is 0..1023. For example, tile 2053 is type 2 with quantity 5 and prints as
        // 05, while a zero quantity prints as blanks.
        val str = (tile.toInt() and 0x3ff).toShort()
                .let { if (it > 0) it.toString().padStart(2, '0') else "  " }

        print("$color $str")
    }

    fun printMap(map: Map) {
        printMap(map, Point(0, 0), map.width, map.height)
    }

    fun printMap(map: Map, from: Point, to: Point) {
        val leftTile = Math.min(from.x, to.x)
        val rightTile = Math.max(from.x, to.x)
        val topTile = Math.min(from.y, to.y)
        val bottomTile = Math.max(from.y, to.y)

        val width = rightTile - leftTile
        val height = bottomTile - topTile

        // Both corners are inclusive: (5,2) and (1,4) give a 5 by 3 area starting at (1,2).
        printMap(map, Point(leftTile, topTile), width + 1, height + 1)
    }

    fun printMap(map: Map, center: Point, radius: Int) {
        val topLeftCorner = center - Point(radius, radius)
        val realRadius = radius * 2 + 1

        printMap(map, topLeftCorner, realRadius, realRadius)
    }

    fun printMap(map: Map, topLeftCorner: Point, width: Int, height: Int) {
        (0 until height).forEach { y ->
            (0 until width).forEach { x ->
                if (x + topLeftCorner.x in 0 until map.width && y + topLeftCorner.y in 0 until map.height) {
                    printTile(map.get(x + topLeftCorner.x, y + topLeftCorner.y))
                }
            }
            println("\u001B[0m")
        }

    }
}
