package com.solrolix.creeps.game

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.dto.UpdateResponse
import com.solrolix.creeps.game.action.Message
import com.solrolix.creeps.game.bot.Hector
import com.solrolix.creeps.game.bot.RaiderGenerator
import com.solrolix.creeps.game.units.Citizen
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Map
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile
import com.solrolix.creeps.server.GameClientVerticle
import com.solrolix.creeps.server.response.websocket.PlayerDiedSocket
import com.solrolix.creeps.utils.getLogger
import java.util.LinkedList
import java.util.Queue
import kotlin.math.max
import kotlin.reflect.KClass

/**
 * This class represents a player. Who is a person playing the game and having units and buildings.
 * @see Unit
 * @see Building
 * @see Status
 */
class Player(
    /**
     * unique name of the player
     */
    val name: String,
    /**
     * unique id of the player
     */
    val id: Short,
    /** The game in which the player is located. */
    val game: GameVerticle
) {

    /**
     * The miss counter, increased when a command from this player cannot be fulfilled.
     */
    var misses = 0
        private set

    /**
     * The success counter of this player.
     */
    var successes = 0
        private set

    var maxScore = 0
        private set

    /**
     * The current status of the player.
     */
    var status = Status.ALIVE
        private set

    /**
     * The map of this game.
     */
    var map : Map = game.map

    /** Achievements still obtainable, grouped by the event class that triggers them */
    val possibleAchievements = Achievement.achievementsList.mapValues { it.value.toMutableSet() }

    /** List of already acquired achievements */
    val achievements : MutableSet<Achievement> = hashSetOf()

    /**
     * Variables Needed for Achievements :
     */
    var townHallDestroyed = false
    var totalGatheredResources = 0
    var totalGatheredRock = 0
    var totalGatheredWood = 0
    var totalGatheredFood = 0
    var ownUnitsKilled = 0
    var enemyUnitsKilled = 0
    var nbHectorWaves = 0
    var unitsKilledByHector = 0
    var nbShotsMissed = 0
    var initialTownHallPosition = Point(0,0)
    val playersThatSentMessages = mutableSetOf<String>()
    var nbMessageSent = 0
    var lastUnitKilledByPlayer: Player? = null
    var playerKillStreak = 0
    val loginAt = game.tick
    var deadAt: Int? = null
        private set


    fun checkFeedCitizens() {
        val feedingRate = CreepsConfiguration.configuration.citizenFeedingRate;
        // Feeding runs once at least feedingRate ticks have passed. With rate 10 and last feeding
        // at tick 5, it triggers at tick 15.
        if (feedingRate <= game.tick - citizensLastFed) {
            feedCitizens()
        }
    }

    /**
     * Citizens are charged in list order. A citizen whose cost no longer fits in the food left
     * starves, but the loop continues, so a cheaper one later can still eat. With 3 food and
     * citizens costing 2, 2, 1, the second starves and 3 food is consumed. The loop walks the
     * filtered list from units(Citizen::class), not the live list itself.
     */
    private fun feedCitizens() {
        var toConsume = 0
        for (unit in units(Citizen::class)) {
            val consumption = if (unit.upgraded) 2 else 1
            if (toConsume + consumption > resources.food) {
                unit.kill("Died of starvation.")
                continue;
            }
            toConsume += consumption;
        }
        // Only the food of the citizens who ate is paid, all at once after the loop.
        pay(Resources(food = toConsume))
        citizensLastFed = game.tick;
    }

    /**
     * The resources of this player.
     */
    var resources = Resources(
        CreepsConfiguration.configuration.startRock,
        CreepsConfiguration.configuration.startWood,
        CreepsConfiguration.configuration.startFood
    )
        private set

    /**
     * This starts at the login tick, so the first feeding comes feedingRate ticks after joining.
     */
    var citizensLastFed = game.tick

    var currentRaidersWave = -1
    var lastRaidersWaveTick = game.tick

    fun currentRaidersWaveRate() : Int {
        val rate = CreepsConfiguration.configuration.enemiesGeneratorBaseSpawnRate;
        if (currentRaidersWave <= 20) {
            return rate;
        }
        // Waves up to 20 use the base rate. After that it drops by 5 per wave, down to 10. With
        // base 100, wave 30 gives 100 - 50 = 50.
        return max(10, rate - ((currentRaidersWave - 20) * 5));
    }


    fun nextRaidersWave(tick: Int) : Int {
        lastRaidersWaveTick = tick;
        // The counter starts at -1, so the first wave returned is 0.
        currentRaidersWave += 1;
        return currentRaidersWave;
    }

    val raidersGenerators : MutableList<RaiderGenerator> = ArrayList()

    /**
     * The units of this player.
     * @see Unit
     * @see unit
     * @see units
     * @see removeUnit
     */
    private val units: MutableList<Unit> = mutableListOf()

    /**
     * Find a unit owned by this player.
     * @param unitId  find this unit by this id.
     */
    fun unit(unitId: String) = units.firstOrNull { it.id == unitId }

    /**
     * Retrieve all possessed units of the player.
     */
    fun units(): List<Unit> = units;

    /**
     * Retrieve all possessed units of the player.
     */
    fun units(type: KClass<out Unit>) = units.filter { type.isInstance(it) }

    /**
     * Remove a unit from the player.
     * If a unit doesn't belong to a player it won't be removed.
     * @param unit  unit to be removed.
     */
    fun removeUnit(unit: Unit) {
        units.remove(unit)
        // Losing the last citizen kills the player even if other units remain.
        if (units(Citizen::class).isEmpty()) {
            kill();
        }
    }

    /**
     * The buildings of this player.
     * @see Building
     * @see buildings
     * @see build
     * @see removeBuilding
     */
    private val buildings: MutableList<Building> = mutableListOf()

    /**
     * Retrieve all possessed buildings of the player.
     */
    fun buildings(): List<Building> = buildings;

    /**
     * Retrieve all possessed buildings of the player.
     */
    fun buildings(type : Tile) = buildings.filter { it.type == type }

    /**
     * Remove a building from the player.
     * @param building  building to be removed.
     */
    fun removeBuilding(building: Building) {
        buildings.remove(building)
        game.mutate(Mutation(Tile.Empty, 0, building.position))
        if (building.type == Tile.TownHall) {
            townHallDestroyed = true
            raidersGenerators.filter { it.target == building.position }.forEach { it.kill("Removed after target got destroyed.") }

            // Only the last town hall's loss is fatal. Raider generators aiming at this hall's
            // position are stopped either way.
            if (buildings.firstOrNull { it.type == Tile.TownHall } == null) {
                kill(); //We lost our town hall - sadly the player is dead notwithstanding how many buildings left.
            }
        }
        getLogger().info("${building.opcode} has been destroyed at ${building.position}")
    }

    fun removeBuilding(position: Point) {
        buildings.find { pos -> pos.position == position }?.let { removeBuilding(it) }
    }

    /**
     * All the incoming messages of the player
     */
    val messages : Queue<Message> = LinkedList()

    /**
     * adds a new message to the queue
     */
    fun addMessage(message: Message) {
        // The queue holds at most 50 messages, and the oldest is dropped first.
        if (messages.size >= 50) {
            messages.poll() // drop off the oldest message to make space for the new one
        }
        messages.add(message)
    }

    /**
     * Give the last 50 messages to the user and reset the list
     */
    fun fetchMessages(): List<Message> {
        val copy = messages.toList()
        messages.clear()
        // Senders are recorded when messages are fetched, not when they arrive.
        copy.forEach {
            playersThatSentMessages.add(it.sender)
        }
        return copy
    }

    /**
     * Eliminate the player.
     */
    fun kill(){
        status = Status.DEAD;
        deadAt = game.tick
        // Achievements are checked before units and buildings are cleared, so they see the player
        // as it was at death.
        Achievement.checkForAchievements(player = this, c = this::class)
        // Each unit is reported at Point(-1,-1) before leaving the game registry, and this must
        // happen before units.clear() empties the list the ids come from.
        units.forEach { game.unitMutations.add(UnitMutation(it.id, name, Point(-1,-1), it.opcode)); }
        units.forEach { game.units.remove(it.id) }
        units.clear();
        // The buildings are handed to Hector rather than removed from the map, so they stay on the
        // map after the player's list is cleared.
        Hector.abandonedBuildings.addAll(buildings);
        buildings.clear();
        raidersGenerators.forEach { it.kill("Removed after targeted player died.") }
        // Removal from the game waits 10 seconds on a timer of the game's Vert.x, while the status
        // is already DEAD.
        game.vertx.setTimer(10_000) { game.removePlayer(this) }
        GameClientVerticle.broadcast(UpdateResponse("died", listOf(PlayerDiedSocket(name)), mutableListOf()))
    }

    val isAlive : Boolean get() = status == Status.ALIVE
    val isDead : Boolean get() = status != Status.ALIVE

    fun getStats() : Statistics.PlayerStats {
        return Statistics.PlayerStats(name, status.name, units.size, buildings.size, resources, achievements.toList());
    }

    /**
     * Spawn an unit.
     * Spawning an unit is like add an unit except it creates a mutation on the map.
     * @param unit  unit to spawn.
     */
    fun spawn(unit: Unit) : Unit {
        units.add(unit)
        // The unit is registered both here and in the game's id map, which kill() later clears.
        game.units[unit.id] = unit;
        game.unitMutations.add(UnitMutation(unit.id, name, unit.position, unit.opcode))
        return unit;
    }

    /**
     * Add a building to the map.
     * @param building
     */
    fun build(building : Building) : List<Unit> {
        buildings.add(building)
        game.mutate(Mutation(building.type, id, building.position))
        val spawnedUnits : MutableList<Unit> = mutableListOf()

        // Only households spawn citizens, at the building's position. For other types the returned
        // list is empty.
        if (building.type == Tile.Household) {
            val citizenPerHousehold = CreepsConfiguration.configuration.citizenPerHousehold;

            for (i in 0 until citizenPerHousehold) {
                spawnedUnits.add(spawn(Citizen(this, building.position)));
            }
        }
        return spawnedUnits;
    }

    /**
     *  Count a failed command; the unit is killed once the player exceeds the allowed misses.
     *
     */

    fun miss(unit: Unit) {
        misses++;
        // The check is strict. With a limit of 3, the fourth miss kills the unit, and every later
        // miss kills the unit it concerns.
        if (misses > CreepsConfiguration.configuration.maxMissesPerPlayer) {
            unit.kill("maximum player misses exceeded")
        }
    }

    fun success() {
        successes++;
    }

    /**
     * Make the player pay.
     * @param cost amount of resources that should be paid by the player.
     */
    fun pay(cost: Resources)  {
        resources -= cost;
    }

    /**
     * Credit the player.
     * @param credit amount of resources that should be credited to the player.
     */
    fun credit(credit: Resources) {
        resources += credit;
    }

    enum class Status {
        ALIVE,
        DEAD
    }

}
