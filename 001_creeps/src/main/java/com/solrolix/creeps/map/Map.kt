package com.solrolix.creeps.map

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.game.exceptions.OutOfBoundsException
import java.util.LinkedList
import java.util.Queue
import kotlin.math.sqrt

/**
 * Creeps Map class.
 * This class is responsible for holding all the map information and
 * providing getters and setters for the different tiles.
 *
 * Each tile is stored as a 16-bit value, of which we use:
 *      - 6 bits to store the tile type
 *      - 10 bits to store the quantity or other information (such as a building owner's id)
 */
class Map(val width: Int, val height: Int)
{
    /**
     * Indexed as map[y][x], so every access below swaps the coordinate order.
     */
    private val map = Array(height) { ShortArray(width) }

    fun getMap() = map

    /**
     * Wraps coordinates onto the torus, e.g. with width 10, x = -3 becomes 7 and x = 23 becomes 3.
     */
    private fun unboundCoords(x: Int, y: Int): Point
    {
        var new_x = x
        var new_y = y

        // toroidal topology - unbound coordinates
        while (new_x < 0) new_x += width
        new_x %= width

        while (new_y < 0) new_y += height
        new_y %= height

        return Point(new_x, new_y)
    }

    private fun checkOOB(x: Int, y: Int)
    {
        if (x !in 0 until width || y !in 0 until height)
            throw OutOfBoundsException("Trying to access outside the map's boundaries: $x $y")
    }

    fun isOOB(p: Point): Boolean = p.x !in 0 until width || p.y !in 0 until height

    fun get(x: Int, y: Int): Short
    {
        val p = unboundCoords(x, y)
        checkOOB(p.x, p.y)
        return map[p.y][p.x]
    }

    fun getTile(p: Point): Pair<Tile, Int>
    {
        val tile = get(p.x, p.y).toInt()
        // The top bits hold the tile code and the low 10 bits (0x03FF) hold the quantity or owner
        // id.
        return Pair(Tile.toTile(tile.shr(10)), tile.and(0x03FF))
    }

    fun set(x: Int, y: Int, type: Tile, quantity: Short = 0.toShort())
    {
        val p = unboundCoords(x, y)
        checkOOB(p.x, p.y)
        // The quantity is added without masking, so it must stay within 0..1023 or it spills into
        // the type bits.
        map[p.y][p.x] = (Tile.toCode(type).shl(10) + quantity.toInt()).toShort()
    }

    fun set(x: Int, y: Int, tile: Short)
    {
        val p = unboundCoords(x, y)
        checkOOB(p.x, p.y)
        map[p.y][p.x] = tile
    }

    fun setIfEmpty(x: Int, y: Int, type: Tile, quantity: Short = 0.toShort())
    {
        val p = unboundCoords(x, y)
        checkOOB(p.x, p.y)
        if(isEmpty(p.x, p.y))
        {
            map[p.y][p.x] = (Tile.toCode(type).shl(10) + quantity.toInt()).toShort()
        }
    }

    fun setQuantity(x: Int, y: Int, quantity: Int)
    {
        val p = unboundCoords(x, y)
        checkOOB(p.x, p.y)
        // A quantity of 0 resets the whole tile, type included, to the raw value 0.
        if (quantity == 0)
            map[p.y][p.x] = 0
        else
        {
            // Replaces only the low 10 bits and keeps the type. For example, stored quantity 6 and
            // new quantity 4 give change 2, leaving type and 4.
            val change = map[p.y][p.x].toInt().and(0x03FF).minus(quantity)
            map[p.y][p.x] = map[p.y][p.x].minus(change).toShort()
        }
    }

    fun isEmpty(x: Int, y: Int): Boolean
    {
        val p = unboundCoords(x, y)
        checkOOB(p.x, p.y)
        return map[p.y][p.x].toInt().shr(10) == Tile.toCode(Tile.Empty)
    }

    fun isOfType(p: Point, type: Tile): Boolean
    {
        val code = get(p.x, p.y).toInt().shr(10)
        return Tile.toTile(code) == type
    }

    fun isTerrain(x: Int, y: Int): Boolean
    {
        val p = unboundCoords(x, y)
        checkOOB(p.x, p.y)
        val code = map[p.y][p.x].toInt().shr(10)
        return code == Tile.toCode(Tile.Rock) || code == Tile.toCode(Tile.Water)
    }

    fun isBuilding(x: Int, y: Int): Boolean
    {
        val p = unboundCoords(x, y)
        checkOOB(p.x, p.y)
        val code = map[p.y][p.x].toInt().shr(10)
        // Relies on building tile codes being contiguous from TownHall to Road.
        return code >= Tile.toCode(Tile.TownHall) && code <= Tile.toCode(Tile.Road)
    }

    fun isResource(x: Int, y: Int): Boolean
    {
        val p = unboundCoords(x, y)
        checkOOB(p.x, p.y)
        val code = map[p.y][p.x].toInt().shr(10)
        // Relies on resource tile codes being contiguous from Rock to Oil.
        return code >= Tile.toCode(Tile.Rock) && code <= Tile.toCode(Tile.Oil)
    }

    fun isBuildingOfPlayer(p: Point, playerId: Short): Boolean
    {
        val point = unboundCoords(p.x, p.y)
        try {
            checkOOB(point.x, point.y)
        } catch(e: OutOfBoundsException) {
            return false
        }
        // For buildings the low 10 bits hold the owner's id. Points that fail the bounds check
        // give false instead of throwing.
        return isBuilding(point.x, point.y) && (get(point.x, point.y).toInt().and(0x03FF)).toShort() == playerId
    }
    fun isBuildingOfEnemy(p: Point): Boolean
    {
        val point = unboundCoords(p.x, p.y)
        try {
            checkOOB(point.x, point.y)
        } catch (e: OutOfBoundsException) {
            return false
        }
        val tile = Tile.toTile(map[point.y][point.x].toInt().shr(10))
        return tile == Tile.RaiderCamp || tile == Tile.RaiderBorder
    }

    fun getTileList(origin: Point, radius: Int): List<Short>
    {
        val tiles = mutableListOf<Short>()
        for (p in origin.getPointsInRadius(radius))
        {
            // Points outside the map are reported as 0 rather than wrapped, because isOOB is
            // checked before get. The list follows the order of getPointsInRadius.
            if (isOOB(p))
                tiles += 0.toShort()
            else
                tiles += get(p.x, p.y)
        }
        return tiles
    }

    fun getTileList(from: Point, to: Point): List<Short>
    {
        val tiles = mutableListOf<Short>()
        // Both corners are inclusive and rows come first. Coordinates wrap through get, and from
        // greater than to on an axis gives an empty list.
        for (y in from.y .. to.y)
            for (x in from.x .. to.x)
                tiles += get(x, y)
        return tiles
    }

    /**
     * Generates one village with the given id.
     *  If the village couldn't be fit in the map, the function tries to generate for
     *  the next ids, up to 100 times.
     * returns Pair(Int, Point): the next id to use, the village position.
     */
    fun generateNthVillage(n: Int): Pair<Int, Point> {
        val maxTries = 100
        var tries = 0
        // start at the center of the map
        val center = Point(width / 2, height / 2)
        while (tries < maxTries)
        {
            try {
                // tries is incremented inside the call, so n + tries is the first id not yet used.
                // For example, success on the first try with n = 3 returns 4.
                val villageCenter = getVillageCenter(n + tries++)
                val res = getVillage(center.plus(villageCenter))
                if (res.second)
                    return Pair(n + tries, res.first)
            } catch (e: OutOfBoundsException) {
                System.err.println("Village is too close to the map's border.\n" +
                                        "Please change the map for the next players.")
                throw e
            }
        }
        System.err.println("Tried generating a village for the next $maxTries n values but couldn't.\n" +
                                "Try using a bigger spawn radius or check if any problem occurred.")
        // After maxTries failures the next id is n + maxTries and the position (-1, -1) marks the
        // failure.
        return Pair(n + maxTries, Point(-1, -1))
    }

    /**
     * Converts n to a point center reference in a spiral shape.
     */
    private fun getVillageCenter(n: Int): Point
    {
        // Walks square rings outward, ring y holding 8y points. For example, n = 0..3 give (0,1),
        // (1,0), (0,-1), (-1,0), and n = 4 starts ring 2 at (-1,2).
        val d = sqrt(2 * n + 1.0f).toInt()
        val y = (d + 1) / 2
        val pos = n - 2 * y * (y - 1)
        val x = 2 * (pos % y) - y + 1
        return when (pos / y)
        {
            0 -> Point(x, y)
            1 -> Point(y, -x)
            2 -> Point(-x, -y)
            else -> Point(-y, x)
        }.times(CreepsConfiguration.configuration.playerSpawnDistance)
    }

    /**
     * Looks around the given center for the spot farthest from any terrain tile
     *  (rock or water), as long as there are not too many buildings nearby.
     * returns Pair(Point, Boolean): the point where to place the TH,
     *  is the generation valid or not.
     */
    private fun getVillage(center: Point): Pair<Point, Boolean>
    {
        // chunk of the map centered on the given point, with an additional border
        val villageSpawnRadius = CreepsConfiguration.configuration.playerSpawnRadius
        // Chunk cell (x, y) maps to map cell (center.x + x - radius - 5, center.y + y - radius -
        // 5).
        val size = 2 * villageSpawnRadius + 10 + 1
        val chunk = Array(size) { IntArray(size) }
        // queue for flood fill algorithm
        val q: Queue<Pair<Point, Int>> = LinkedList()
        var nbBuildings = 0
        for (y in 0 until size)
        {
            for (x in 0 until size)
            {
                val realX = (center.x + x - villageSpawnRadius - 5)
                val realY = (center.y + y - villageSpawnRadius - 5)
                if (isTerrain(realX, realY))
                    q += Pair(Point(x, y), 1)
                else if (isBuilding(realX, realY))
                    ++nbBuildings
            }
        }

        // Without any terrain there is no distance to maximise, and too many buildings rule out
        // the spot.
        if (q.isEmpty() || nbBuildings >= CreepsConfiguration.configuration.playerSpawnMaxBuildings)
            return Pair(Point(-1, -1), false)

        // flood fill algorithm
        //  here a chunk cell can be:
        //      0 = not visited
        //      1 = terrain
        //      > 1 = (number of cells to the nearest terrain + 1)
        while (q.isNotEmpty())
        {
            // Breadth-first order with equal steps means the first value written to a cell is its
            // smallest distance, so later visits skip it.
            val pair = q.remove()
            val p = pair.first
            if (p.x >= 0 && p.x < size && p.y >= 0 && p.y < size
                && chunk[p.y][p.x] <= 0)
            {
                chunk[p.y][p.x] = pair.second

                q += Pair(Point(p.x - 1, p.y), pair.second + 1)  // left
                q += Pair(Point(p.x + 1, p.y), pair.second + 1)  // right
                q += Pair(Point(p.x, p.y - 1), pair.second + 1)  // top
                q += Pair(Point(p.x, p.y + 1), pair.second + 1)  // bottom
            }
        }

        // now finds the biggest free space
        var best = 0
        var bestPos = Point(0, 0)

        // we start at 5 and end at size - 5 to leave out the additional border
        for (y in 5 until size - 5)
        {
            for (x in 5 until size - 5)
            {
                // The strict comparison keeps the first cell in row order when several share the
                // best distance.
                if (chunk[y][x] > best)
                {
                    best = chunk[y][x]
                    bestPos = Point(x, y)
                }
            }
        }

        val villagePos = Point(center.x + bestPos.x - villageSpawnRadius - 5,
            center.y + bestPos.y - villageSpawnRadius - 5)

        // cannot place the village here
        if (best == 1)
            return Pair(Point(-1, -1), false)

        // make sure we don't overlap a building: we test if there is a building in a 7x7 area
        //  with the center of the village being the middle
        for (y in -3..3)
        {
            for (x in -3..3)
            {
                // isBuilding wraps, so this check also works across the map edges.
                if (isBuilding(villagePos.x + x, villagePos.y + y))
                {
                    return Pair(Point(-1, -1), false)
                }
            }
        }

        return Pair(villagePos, true)
    }


}
