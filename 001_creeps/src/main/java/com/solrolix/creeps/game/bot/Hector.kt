/*
 * Hector runs a periodic garbage collection of every player's units and buildings. On qualifying
 * ticks, execute calls collect, which works through each player in turn. From the player's
 * safe-root buildings it walks outward through adjacent tiles that hold that player's buildings.
 * Buildings and living units outside that connected set are removed or killed, and the result is
 * reported for achievement checks. Buildings queued in abandonedBuildings are then cleared from
 * the map. The counters and the queue persist across calls, and initialize must run before execute
 * because game is lateinit.
 */
package com.solrolix.creeps.game.bot

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.dto.BuildingResponse
import com.solrolix.creeps.dto.UnitResponse
import com.solrolix.creeps.dto.toResponse
import com.solrolix.creeps.game.Achievement
import com.solrolix.creeps.game.Building
import com.solrolix.creeps.game.GameVerticle
import com.solrolix.creeps.game.Mutation
import com.solrolix.creeps.game.Player
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile
import com.solrolix.creeps.utils.logger
import java.util.LinkedList

/**
 * Object to represent the garbage collector bot: Hector.
 *
 * Hector checks the units and buildings of each player for safety and destroys the ones that are not connected to a safe root.
 *
 */
object Hector : Bot {

    /**
     * Passed to kill for every unit removed by a collection.
     */
    private const val causeOfDeath = "Garbage callHectored."

    /**
     * Tick of the last collection.
     */
    var lastCollection = -1
        /**
         * Written only at the end of a completed collection, so a second collect call in the same
         * tick returns early.
         */
        private set

    /**
     * Stores the number of times Hector was summoned (ie. collection event occurred).
     */
    var collections = 0
        private set

    /**
     * Store abandoned buildings that will be destroyed during the next Hector call.
     */
    val abandonedBuildings = mutableListOf<Building>()

    /**
     * The game Hector should manage.
     */
    lateinit var game: GameVerticle
        /**
         * Reading this before initialize throws UninitializedPropertyAccessException, so execute
         * and the report constructor both depend on initialize having run.
         */
        private set


    /**
     * Initializes the Bot with the provided game.
     *
     * @param game the game Hector should manage
     */
    override fun initialize(game: GameVerticle) {
        Hector.game = game
    }

    /**
     * Executes the action of Hector.
     *
     * @see collect
     */
    override fun execute() {
        // A rate of zero or below turns scheduled collection off.
        if (CreepsConfiguration.configuration.gcTickRate > 0)
            // With a rate of 10, collection runs at ticks 0, 10, 20 and so on.
            if (game.tick % CreepsConfiguration.configuration.gcTickRate == 0)
                collect()
    }

    private fun collect() {
        // When GC is disabled this returns before anything is touched, so abandonedBuildings keeps
        // growing until a collection actually runs.
        if (!CreepsConfiguration.configuration.enableGC || lastCollection == game.tick) {
            return
        }

        logger.info("Starting garbage collection.")

        var nbBuildings = 0
        var nbUnits = 0

        // Iterates over a copied list of players, since killing units and removing buildings
        // happens during the loop.
        game.players().toList().forEach { player ->
            val townHalls = player.buildings().filter { it.isSafeRoot }.map { it.position }.toList()
            // Root positions count as safe even though they are not checked against the map.
            val safe = getSafeTiles(player.id, townHalls)

            val buildings = collectBuildings(player, safe)
            val units = collectUnits(player, safe)

            Achievement.AchievementStatic.checkForAchievements(
                player,
                Hector::class,
                HectorReport(units, buildings)
            )

            nbBuildings += buildings.size
            nbUnits += units.size
        }

        // Only entries whose tile still holds a building that is not an enemy's are cleared. Each
        // one is overwritten with an empty tile through a map mutation.
        val abandoned = abandonedBuildings
            .filter {
                game.map.isBuilding(it.position.x, it.position.y) &&
                    !game.map.isBuildingOfEnemy(it.position)
            }

        abandoned.forEach { game.mutate(Mutation(Tile.Empty, 0, it.position)) }
        nbBuildings += abandoned.size
        // Clears every queued entry, including ones the filter skipped, so they are not retried.
        abandonedBuildings.clear()

        logger.info("Collected ${nbUnits} units and $nbBuildings buildings.")

        ++collections
        lastCollection = game.tick
    }

    private fun getSafeTiles(playerId: Short, townHalls: List<Point>): Set<Point> {
        val safeTiles = mutableSetOf<Point>()
        // A breadth-first search seeded with all roots. A neighbour is queued only the first time
        // it enters safeTiles. With a root at (0,0) and player buildings at (1,0) and (3,0), (1,0)
        // is safe, but (3,0) is not, because (2,0) breaks the chain.
        val toCheck = LinkedList(townHalls)
        val adjacentTiles = listOf(Point(1, 0), Point(-1, 0), Point(0, -1), Point(0, 1))

        while (toCheck.isNotEmpty()) {
            val tile = toCheck.remove()
            safeTiles.add(tile)

            adjacentTiles.forEach { p ->
                val nextTile = tile + p
                if (game.map.isBuildingOfPlayer(nextTile, playerId)) {
                    if (safeTiles.add(nextTile)) {
                        toCheck.add(nextTile)
                    }
                }
            }
        }

        return safeTiles
    }

    private fun collectBuildings(player: Player, safeTiles: Set<Point>): List<Building> {
        val buildings = player
            .buildings()
            .filter { it.position !in safeTiles }

        // filter produced a separate list, so removing from the player while iterating does not
        // disturb that iteration.
        buildings.forEach { player.removeBuilding(it) }

        return buildings
    }

    private fun collectUnits(player: Player, safeTiles: Set<Point>): List<Unit> {
        val units = player
            .units()
            .filter { it.isAlive }
            .filter { it.position !in safeTiles }

        // Units that are already dead were filtered out above, so they are neither killed again
        // nor counted in the report.
        units.forEach { it.kill(causeOfDeath) }

        return units
    }

    data class HectorReport(
        override val reportId: String,
        override val tick: Int,
        override val login: String,
        override val opcode: String,
        override val unitId: String?,
        override val unitPosition: Point?,
        val killedUnits: List<UnitResponse>,
        val destroyedBuildings: List<BuildingResponse>,
        override val status: Report.Status
    ) : Report {

        /**
         * Reads game.tick, so it needs an initialized game. It converts units and buildings to
         * response objects at the moment the report is built.
         */
        constructor(killedUnits: List<Unit>, destroyedBuildings: List<Building>) : this(
            "no-id",
            game.tick,
            "Hector",
            "hector",
            null,
            null,
            killedUnits.map { unit -> unit.toResponse() },
            destroyedBuildings.map { building -> building.toResponse() },
            Report.Status.SUCCESS
        )
    }
}
