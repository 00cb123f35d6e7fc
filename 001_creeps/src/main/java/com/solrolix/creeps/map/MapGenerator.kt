/*
 * Fills a Map with terrain and resources drawn from seeded noise, with Noise.init called on the
 * seed at construction. Both generate overloads and the corner-based generateArea lead into the
 * generateArea that takes a top-left corner and a size. That method stores the area in the shared
 * fields origin, width and height, then picks a base tile for each cell from its noise value and
 * may add oil on top. The helpers that read those fields use whichever area was set last.
 */
package com.solrolix.creeps.map

import com.solrolix.creeps.utils.Noise
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Creeps Map Generator class.
 * This class is responsible for generating map information.
 */
class MapGenerator(val seed: Int)
{
    var waterParam = ResourceParameters(0, 0.30, 10.0)
    var rockParam = ResourceParameters(25, 0.25, 10.0)
    var woodParam = ResourceParameters(25, 0.30, 6.42)
    var foodParam = ResourceParameters(20, 0.425, 1.77)
    var oilParam = ResourceParameters(30, 0.490, 0.58)

    fun generate(map: Map)
    {
        generateArea(map, Point(0, 0), map.width, map.height)
    }

    fun generate(width: Int, height: Int): Map
    {
        val map = Map(width, height)
        generate(map)
        return map
    }

    // from and to are any two opposite corners of the area
    fun generateArea(map: Map, from: Point, to: Point)
    {
        // The two corners may be given in any order, e.g. from (5,2) and to (1,7) become top-left
        // (1,2) with width 5 and height 6, both ends inclusive.
        val minX = min(from.x, to.x)
        val maxX = max(from.x, to.x)
        val minY = min(from.y, to.y)
        val maxY = max(from.y, to.y)
        generateArea(map, Point(minX, minY), maxX - minX + 1, maxY - minY + 1)
    }

    /**
     * Written by generateArea and read by generateResource and generateWater, so those helpers
     * only cover the area set by the latest generateArea call.
     */
    private var origin: Point = Point(0, 0)
    private var width: Int = 0
    private var height: Int = 0

    init {
        Noise.init(seed)
    }

    fun generateArea(map: Map, topLeftCorner: Point, width: Int, height: Int) {
        this.origin = topLeftCorner
        this.width = width
        this.height = height

        var min = 0.0
        var max = 0.0

        for (y in 0 until height) {
            for (x in 0 until width) {
                // Noise is sampled at world coordinates, so adjacent areas join up.
                val rand = Noise.noise((x + origin.x) / 10.0, (y + origin.y) / 10.0)
                if(rand < min) min = rand
                if(rand > max) max = rand
                // Noise bands: below -0.41 is water, -0.41 to -0.15 is plain, -0.15 to 0 is
                // forest, 0 to 0.25 is plain again, and 0.25 or more is mountain.
                if(rand < -0.41) {
                    map.set(x + origin.x, y + origin.y, Tile.Water)
                } else if(rand < -0.15){
                    generatePlainTile(map, origin, x, y)
                } else if(rand < 0) {
                    generateForestTile(map, x + topLeftCorner.x, y + topLeftCorner.y)
                } else if(rand < 0.25) {
                    generatePlainTile(map, origin, x, y)
                } else {
                    generateMountainTile(map, x + origin.x, y + origin.y)
                }

                // Oil is placed with setIfEmpty after the base tile, so it can only land on cells
                // left Empty, which here means plain cells that fell into the Empty branch.
                generateResource(map, x, y, Tile.Oil, oilParam)
            }
        }
    }

    private fun generateMountainTile(map: Map, x: Int, y: Int) {
        // setIfEmpty leaves any cell that already holds a non-empty tile unchanged.
        map.setIfEmpty(x, y, Tile.Rock, 6)
    }

    private fun generateForestTile(map: Map, x: Int, y: Int) {
        // A second, finer noise sample splits forest into food (quantity 4) below -0.25 and wood
        // (quantity 5) otherwise.
        val rand = Noise.noise(x / 5.0, y / 5.0)
        if(rand < -0.25) {
            map.setIfEmpty(x, y, Tile.Food, 4)
        } else {
            map.setIfEmpty(x, y, Tile.Wood, 5)
        }
    }

    private fun generatePlainTile(map: Map, origin: Point, x: Int, y: Int,
                                  param: ResourceParameters = foodParam) {
        val rand = Noise.noise((x + origin.x) / 5.0, (y + origin.y) / 5.0)

        // With threshold t and maxQuantity m, quantity is round(m/t * min(t/2 + 1.5(rand - t),
        // t)). At rand = t this gives round(m/2), and it reaches m once rand is at least t + t/3.
        // It is only used when rand > t.
        val quantityScale = param.maxQuantity / param.threshold
        val proportion = min((param.threshold / 2) + (rand - param.threshold) * 1.5, param.threshold)
        val quantity = min(param.maxQuantity, (quantityScale * proportion).roundToInt())
        if(rand > param.threshold) {
            // Food uses setIfEmpty, while the rock, wood and Empty branches use set and overwrite
            // the cell.
            map.setIfEmpty(x + origin.x, y + origin.y, Tile.Food, quantity.toShort())
        } else if(rand > 0.2) {
            map.set(x + origin.x, y + origin.y, Tile.Rock, 5)
        } else if(rand > 0.1) {
            map.set(x + origin.x, y + origin.y, Tile.Wood, 5)
        } else {
            map.set(x + origin.x, y + origin.y, Tile.Empty)
        }
    }

    private fun generateOilTile(map: Map, origin: Point, x: Int, y: Int,
                                  param: ResourceParameters = oilParam) {
        val rand = Noise.noise(x / param.zoom, y / param.zoom)

        // Same quantity formula as for plain food, applied only when noise is above the oil
        // threshold.
        if(rand > param.threshold) {
            val quantityScale = param.maxQuantity / param.threshold
            val proportion = min((param.threshold / 2) + (rand - param.threshold) * 1.5, param.threshold)
            val quantity = min(param.maxQuantity, (quantityScale * proportion).roundToInt())
            map.setIfEmpty(x + origin.x, y + origin.y, Tile.Oil, quantity.toShort())
        }
    }

    private fun generateWater(map: Map) {
        for (y in 0 until height) {
            for (x in 0 until width) {
                val rand = Noise.noise(x / waterParam.zoom, y / waterParam.zoom)
                // Cells whose noise is below the negated threshold become water, overwriting
                // whatever they held.
                if(rand < -waterParam.threshold) {
                    map.set(origin.x + x, origin.y + y, Tile.Water)
                }
            }
        }
    }

    private fun generateResource(map: Map, x: Int, y: Int, type: Tile, param: ResourceParameters) {
        // Because proportion never exceeds the threshold, quantityScale * proportion never exceeds
        // maxQuantity, so no explicit cap is needed.
        val quantityScale = param.maxQuantity / param.threshold

        val rand = Noise.noise((origin.x + x) / param.zoom, (origin.y + y) / param.zoom)
        if(rand > param.threshold) {
            val proportion = min((param.threshold / 2) + (rand - param.threshold) * 1.5, param.threshold)
            map.setIfEmpty(origin.x + x, origin.y + y, type, (quantityScale * proportion).roundToInt().toShort())
        }
    }

    fun setParameters(type: Tile, param: ResourceParameters) {
        // Tile types other than these five are ignored.
        when(type) {
            Tile.Water -> this.waterParam = param
            Tile.Rock -> this.rockParam = param
            Tile.Wood -> this.woodParam = param
            Tile.Food -> this.foodParam = param
            Tile.Oil -> this.oilParam = param
            else -> {}
        }
    }

}
