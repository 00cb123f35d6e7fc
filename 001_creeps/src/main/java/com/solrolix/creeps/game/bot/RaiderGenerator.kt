/*
 * Runs one raider camp as a bot: it places a camp near a target point, spawns raiders on a tick
 * timer and walks them toward that target. initialize must run first, because it stores the game,
 * sets the difficulty numbers from the wave, picks a free spot and builds the camp there. After
 * that, each execute call steps every raider, then spawns a new batch once enough ticks have
 * passed. A raider that reaches a unit or a non-enemy building destroys it and removes itself.
 * kill tears down the raiders and the camp tiles together.
 */
package com.solrolix.creeps.game.bot

import com.solrolix.creeps.CreepsConfiguration.Companion.configuration
import com.solrolix.creeps.game.Building
import com.solrolix.creeps.game.GameVerticle
import com.solrolix.creeps.game.Mutation
import com.solrolix.creeps.game.UnitMutation
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile.Empty
import com.solrolix.creeps.map.Tile.RaiderBorder
import com.solrolix.creeps.map.Tile.RaiderCamp
import com.solrolix.creeps.utils.Utils
import com.solrolix.creeps.utils.logger
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

class RaiderGenerator(val id: String, val target: Point, private val wave: Int) : Bot {
    lateinit var game: GameVerticle
    var lastSpawned: Int = 0
    var isDead: Boolean = false
    var causeOfDeath: String = "N/A"
    var position = Point(0, 0)
    /**
     * Number of ticks that must pass between two spawn batches; setDifficulty replaces this
     * default.
     */
    private var spawnRate: Int = configuration.enemiesBaseSpawnRate
    private var raidersPerSpawnWave: Int = 1
    /**
     * Number of ticks a raider waits between steps, so a larger value means slower raiders.
     */
    private var raidersSpeed = 3.0f

    val raiders = mutableListOf<Raider>()
    /**
     * Camp tiles are recorded here so that kill can reset each of them to Empty.
     */
    val buildings = mutableListOf<Building>()

    override fun initialize(game: GameVerticle) {
        this.game = game
        // Starting from the current tick makes the first batch wait a full spawnRate.
        lastSpawned = game.tick
        setDifficulty()
        // The position must be found before buildCamp, which places the camp at it.
        findSuitablePosition()
        buildCamp()
    }

    override fun execute() {
        if (isDead) return

        // The list is copied because a raider that raids calls kill, which removes it from raiders
        // during the loop.
        raiders.toList().forEach { it.move() }

        if (!isDead && spawnRate <= game.tick - lastSpawned) {
            logger.info("Spawned new raiders!")
            repeat(raidersPerSpawnWave) {
                val raider = Raider(Utils.randomId(), this)
                raiders.add(raider)
                game.unitMutations.add(UnitMutation(raider.id, "Raiders", raider.position, "raider"))
            }
            lastSpawned = game.tick
        }
    }

    private fun setDifficulty() {
        // The step value drops by one for every full ten waves past wave 10, with a floor of 1.
        // For example, wave 25 gives 4 - 15/10 = 3.
        val speed = max(1f, 4f - ((max(wave - 10, 0)) / 10).toFloat())
        raidersSpeed = speed

        // At wave 10 with difficulty 1, this is 1 + 0.005 * 10^1.3, about 1.1, which rounds to one
        // raider per batch. The batch size is capped at 5.
        val spawnWaveSize =
            1 + 0.005f * wave.toFloat().pow(1.3f) *
                    configuration.enemiesDifficulty.toFloat().pow(1.3f)
        raidersPerSpawnWave = min(5, spawnWaveSize.roundToInt())

        val equivRaidersPerWave =
            ((configuration.enemiesGeneratorBaseSpawnRate.toFloat() / configuration.enemiesBaseSpawnRate) *
                    wave.toFloat().pow(1 + (configuration.enemiesDifficulty - 1) * 0.1f)).roundToInt()

        // With difficulty 1 the exponent is 1, so rounding aside this works out to
        // enemiesBaseSpawnRate * generators * batchSize / wave. More generators or bigger batches
        // therefore mean longer gaps between spawns.
        spawnRate = (configuration.enemiesGeneratorBaseSpawnRate *
                RaiderGeneratorGenerator.getNbGenerators(wave) * raidersPerSpawnWave).toFloat().div(
            equivRaidersPerWave).roundToInt()

    }


    fun nerf() {
        // Integer math lengthens the gap by half, so 7 becomes 10.
        spawnRate = spawnRate * 3 / 2
    }

    private fun findSuitablePosition() {
        var spawnAreaRadius = 5
        var radius = configuration.playerSpawnDistance * 3 / 7

        // The search has no exit other than finding a spot.
        outer@ while (true) {
            var maxNbTries = 20
            // The post-decrement runs the body 21 times, for counter values 20 down to 0.
            while (maxNbTries-- >= 0) {
                val angle = Utils.RANDOM.nextDouble() * PI * 2
                val x = (cos(angle) * radius).roundToInt()
                val y = (sin(angle) * radius).roundToInt()

                // The candidate centre is a random point on a circle of the current radius around
                // the target.
                val pos = this.target + Point(x, y)

                // Find all empty cells in radius
                val possibleSpawns = mutableListOf<Point>()
                for (yl in -spawnAreaRadius..spawnAreaRadius) {
                    for (xl in -spawnAreaRadius..spawnAreaRadius) {
                        possibleSpawns.add(pos + Point(xl, yl))
                    }
                }

                // A cell qualifies only if it is empty on the map and has no pending mutation.
                val filtered = possibleSpawns
                    .filter { point -> game.map.isEmpty(point.x, point.y) }
                    .filter { point -> game.mutations.none { m -> m.point == point } }
                    .toMutableList()

                while (filtered.isNotEmpty()) {
                    val spawn = filtered.random()

                    @Suppress("SpellCheckingInspection")
                    val spawncampsize = 3

                    val area = mutableListOf<Point>()
                    for (yl in -spawncampsize..spawncampsize) {
                        for (xl in -spawncampsize..spawncampsize) {
                            area.add(spawn + Point(xl, yl))
                        }
                    }

                    // A cell is rejected when any non-enemy building lies in the 7x7 square around
                    // it.
                    val anyBuilding = area
                        .any { p -> game.map.isBuilding(p.x, p.y) && !game.map.isBuildingOfEnemy(p) }

                    if (anyBuilding) {
                        filtered.remove(spawn)
                        continue
                    }

                    // Found viable spawn point!
                    this.position = spawn
                    break@outer
                }
            }
            // After 21 failed attempts, both the circle and the search square grow by 5.
            radius += 5
            spawnAreaRadius += 5
        }
    }


    private fun buildCamp() {
        game.mutate(Mutation(RaiderCamp, 0, position))
        buildings.add(Building("raider-camp", RaiderCamp, this.position, 0))

        // A border goes on each of the 8 neighbours of the camp, except resource or terrain tiles.
        for (y in -1..1) {
            for (x in -1..1) {
                if (x == 0 && y == 0)
                    continue

                val pos = this.position + Point(x, y)
                if (game.map.isResource(pos.x, pos.y) || game.map.isTerrain(pos.x, pos.y))
                    continue

                game.mutate(Mutation(RaiderBorder, 0, pos))
                buildings.add(Building("raider-border", RaiderBorder, pos, 0))
            }
        }
    }

    fun kill(epitaph: String) {
        this.isDead = true
        this.causeOfDeath = epitaph
        raiders.toList().forEach { it.kill("Removed after generator's death.") }
        buildings.forEach { game.mutate(Mutation(Empty, 0, it.position)) }
        game.removeBot(this)
    }


    class Raider(val id: String, val generator: RaiderGenerator) {
        /**
         * A raider starts on a random cell of the 3x3 block centred on the camp.
         */
        var position: Point = generator.position +
                Point(Utils.RANDOM.nextInt(3) - 1, Utils.RANDOM.nextInt(3) - 1)
        /**
         * The fractional part of raidersSpeed is the chance of waiting one extra tick.
         */
        var speed = generator.raidersSpeed.toInt() +
                if (Utils.RANDOM.nextFloat() <= (generator.raidersSpeed - generator.raidersSpeed.toInt())) 1 else 0
        var lastMoved = 0
        var isDead: Boolean = false
        var causeOfDeath: String = "N/A"

        fun move() {
            // lastMoved starts at 0, so the first step waits until the tick reaches speed.
            if (isDead || speed > generator.game.tick - lastMoved)
                return

            if (generator.target == position) {
                raid()
                return
            }

            val diff = generator.target - position

            // The x axis is chosen with probability |dx| / (|dx| + |dy|). For example, with diff
            // (3, -1) the raider steps x+1 with chance 3/4, otherwise y-1. The check above keeps
            // the bound of nextInt above zero.
            val direction = if (Utils.RANDOM.nextInt(abs(diff.x) + abs(diff.y)) < abs(diff.x))
                Point(if (diff.x < 0) -1 else 1, 0) else Point(0, if (diff.y < 0) -1 else 1)

            position += direction
            generator.game.unitMutations.add(UnitMutation(id, "Raiders", position, "raider"))
            raid()

            this.lastMoved = generator.game.tick
        }

        private fun raid() {
            // Kill units at this location
            val massacred = generator.game.units.values
                .filter { it.position == position }
                .filter { it.isAlive }

            massacred.forEach { it.kill("Massacred by a raider.") }

            var success = massacred.isNotEmpty()

            // Destroy buildings
            if (generator.game.map.isBuilding(position.x, position.y) && !generator.game.map.isBuildingOfEnemy(position)) {

                generator.game.players().firstOrNull {
                    it.id.toInt() == generator.game.map.getTile(position).second
                }.let { player ->
                    if (player == null) {
                        generator.game.mutate(Mutation(Empty, 0, position))
                    } else {
                        player.removeBuilding(position)
                    }
                }
                success = true
            }

            // Killing anyone or destroying anything uses up the raider.
            if (success)
                kill("Removed after successfully raiding a player.")
        }

        fun kill(epitaph: String) {
            generator.raiders.remove(this)
            this.isDead = true
            this.causeOfDeath = epitaph
            // The position (-1, -1) is sent as this unit's final update after its death.
            generator.game.unitMutations.add(UnitMutation(id, "Raiders", Point(-1, -1), "raider"))
        }
    }
}
