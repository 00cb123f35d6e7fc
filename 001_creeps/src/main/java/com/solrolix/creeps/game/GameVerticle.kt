/*
 * Runs one game on a map as a Vert.x verticle, driven by "/start" and numbered "/tick" messages on
 * the event bus. Player commands pass through executeCommand's checks and then run now
 * (executeSync) or at a later tick through Scheduler (executeAsync); either way the resulting
 * reports go into the reports map. Each tick runs due scheduled actions, bots and citizen feeding,
 * then rebuilds statistics, publishes the collected mutations to "/updateresponse" and drops
 * expired reports. Commands are refused until startTheGame has set running.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.dto.UpdateResponse
import com.solrolix.creeps.game.action.Action
import com.solrolix.creeps.game.action.Costs
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.bot.Bot
import com.solrolix.creeps.game.bot.Hector
import com.solrolix.creeps.game.bot.RaiderGeneratorGenerator
import com.solrolix.creeps.game.exceptions.CommandException
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Map
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile
import com.solrolix.creeps.server.GameClientVerticle
import com.solrolix.creeps.server.response.CommandResponse
import com.solrolix.creeps.server.response.InitResponse
import com.solrolix.creeps.server.response.InvalidParameterResponse
import com.solrolix.creeps.server.response.NoSuchPlayerResponse
import com.solrolix.creeps.server.response.NoSuchReportResponse
import com.solrolix.creeps.server.response.NoSuchUnitResponse
import com.solrolix.creeps.server.response.NotEnoughResources
import com.solrolix.creeps.server.response.NotRunningResponse
import com.solrolix.creeps.server.response.Response
import com.solrolix.creeps.server.response.UnitDeadResponse
import com.solrolix.creeps.server.response.UnitUnavailableResponse
import com.solrolix.creeps.server.response.UnrecognizedOpcodeResponse
import com.solrolix.creeps.server.response.websocket.PlayerJoinSocket
import com.solrolix.creeps.utils.Utils
import com.solrolix.creeps.utils.logger
import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.databind.JsonMappingException
import io.vertx.core.AbstractVerticle

class GameVerticle(val map: Map) : AbstractVerticle() {
    /**
     * Stays -1 until startTheGame records the tick on which the game began.
     */
    var startedOn = -1
    var running = false
        private set
    /**
     * Set only by tick(); executeAsync schedules from it, and flushOldReports and report ages are
     * measured against it.
     */
    var tick = 0
        private set
    /**
     * Initial snapshot says not running, tick 0, with the map size; tick() replaces it each tick.
     */
    var statistics: Statistics = Statistics(
            CreepsConfiguration.configuration.serverId,
            false,
            0,
            Point(map.width, map.height))
        private set

    private val bots = ArrayList<Bot>()
    private val players = ArrayList<Player>()
    /**
     * Next candidate player id, kept in the range 1..1023 by getPlayerId.
     */
    private var playerId: Short = 1
    /**
     * Passed to map.generateNthVillage and replaced by the first element of its result, so each
     * join gets a new village spot.
     */
    private var playerIndex = 0

    /**
     * Keyed by unit id; executeScheduledActions looks up each report's unitId here to make the
     * unit ready again.
     */
    var units: MutableMap<String, Unit> = HashMap()
        private set

    // Reports are ordered by their insertion date.
    val reports = LinkedHashMap<String, Report>()

    /**
     * Filled by mutate and applied at once, but only sent to clients in the next flushMutations;
     * unitMutations is read and cleared there too.
     */
    val mutations = ArrayList<Mutation>()
    val unitMutations = ArrayList<UnitMutation>()

    override fun start() {
        // The "/tick" body is the tick number, which tick() adopts as the current tick.
        vertx.eventBus().consumer<Int>("/tick") { tick(it.body()) }
        vertx.eventBus().consumer<Any>("/start") { startTheGame() }
    }

    /**
     * The bot is initialized with this game before it joins the list that tick() runs every tick.
     */
    fun addBot(bot: Bot) {
        bot.initialize(this)
        bots.add(bot)
    }

    fun removeBot(bot: Bot) {
        bots.remove(bot)
    }

    fun players(): List<Player> {
        return players
    }

    fun removePlayer(player: Player) = players.remove(player)

    /**
     * The running check makes repeat calls no-ops, so the configured bots are added only once.
     */
    fun startTheGame() {
        if (running) return
        if (CreepsConfiguration.configuration.enableGC)
            addBot(Hector)
        if (CreepsConfiguration.configuration.enableEnemies)
            addBot(RaiderGeneratorGenerator)
        running = true
        startedOn = tick
        logger.info("Game starts now!")
    }

    /**
     * Records the change for clients and applies it to the game straight away.
     */
    fun mutate(mutation: Mutation) {
        mutations.add(mutation)
        mutation.execute(this)
    }

    /**
     * Refusals come first: new players disallowed, then a login already taken. On success the town
     * hall sits at the village point and the household one tile below it; the first two citizens
     * the household yields (or null) are returned with the starting costs and resources.
     */
    fun createPlayer(login: String): InitResponse {
        val setup = CreepsConfiguration.configuration.setup()
        if (!CreepsConfiguration.configuration.allowNewPlayers)
            return InitResponse(login, null, null, null, null, null, "new players not allowed to enter while a game is in progress", null, null, null, null)
        else if (players.any { it.name == login })
            return InitResponse(login, null, null, null, null, null, "login unavailable", null, null, null, null)
        else {
            val player = Player(login, getPlayerId(), this)
            val res = map.generateNthVillage(playerIndex)
            playerIndex = res.first
            val householdCoords = res.second.plus(Point(0, 1))

            player.build(Building("town-hall", Tile.TownHall, res.second, player.id))
            val citizens = player.build(Building("household", Tile.Household, householdCoords, player.id))
            player.initialTownHallPosition = res.second

            // Every non-terrain tile within radius 2, other than the two building tiles, is set to
            // Tile.Empty through mutate so clients also receive the change.
            res.second.getPointsInRadius(2)
                    .filter { it != res.second && it != res.second.plus(Point(0, 1)) }
                    .filter { !map.isTerrain(it.x, it.y) }
                    .forEach {
                        mutate(Mutation(Tile.Empty, 0, it))
                    }

            players.add(player)
            logger.info("Player $login has joined the game.")

            GameClientVerticle.broadcast(UpdateResponse(
                    "join",
                    listOf(PlayerJoinSocket(player.name, listOf(player.initialTownHallPosition))),
                    ArrayList()))
            Achievement.checkForAchievements(player, player::class)

            // With autoStart the first successful join starts the game; later joins hit the
            // running check.
            if (CreepsConfiguration.configuration.autoStart)
                startTheGame()
            return InitResponse(
                login, player.id, res.second, householdCoords, citizens.getOrNull(0)?.id, citizens.getOrNull(1)?.id, null, Costs.INSTANCE, Resources(
                CreepsConfiguration.configuration.startRock,
                CreepsConfiguration.configuration.startWood,
                CreepsConfiguration.configuration.startFood
            ), setup, tick
            )
        }
    }

    /**
     * Returns the current id, then advances the counter past ids held by players, wrapping 1023 to
     * 1. Example: counter 1023 returns 1023; the counter moves to 1, and to 2 if a player already
     * has 1.
     */
    private fun getPlayerId(): Short {
        val id = playerId
        playerId = if (playerId == 1023.toShort()) 1
        else (playerId + 1).toShort()
        while (players.map { it.id }.contains(playerId))
            playerId = if (playerId == 1023.toShort()) 1
            else (playerId + 1).toShort()
        return id
    }

    /**
     * Reports stay only reportsLifespan ticks; after that this answers NoSuchReportResponse.
     */
    fun report(reportId: String): Response {
        return reports[reportId] ?: NoSuchReportResponse(reportId)
    }

    /**
     * The report does not exist until executeScheduledActions runs the action at its tick, stores
     * the report and readies the unit; until then only the returned report id is known.
     */
    fun <PARAMETER_TYPE : Any> executeAsync(
            unit: Unit,
            action: Action<PARAMETER_TYPE>,
            parameter: PARAMETER_TYPE): Response {
        // An upgraded unit casts in half the time, rounded up and never below one tick: 5
        // gives 3, 4 gives 2, 1 gives 1. The halved value holds for this cast only.
        val castDuration = if (unit.upgraded) Math.max(1, action.castDuration.plus(1).div(2)) else action.castDuration
        unit.cast(action)
        val reportId = Scheduler.schedule(
                tick + castDuration,
                unit, action, parameter)
        logger.debug("${unit.player.name}/${action.opcode} scheduled on ${unit.id} with reportId $reportId")
        return CommandResponse(action.opcode, reportId, unit.player.name, unit.id,unit.misses)
    }

    /**
     * Runs the action now and stores its report, but the unit stays unavailable until a timer of
     * tickDuration (Vert.x milliseconds) fires, not until a tick number.
     */
    fun <PARAMETER_TYPE : Any> executeSync(
            unit: Unit,
            action: Action<PARAMETER_TYPE>,
            parameter: PARAMETER_TYPE): Response {
        unit.cast(action)
        val reportId = Utils.randomId()
        // Runs like a scheduled action, so a refused action answers its error report and
        // achievements are checked.
        val report = Scheduler.ScheduledAction(unit, action, parameter, reportId).execute()
        reports[reportId] = report
        logger.debug("${unit.player.name}/${action.opcode} executed on ${unit.id} with reportId $reportId")
        vertx.setTimer(CreepsConfiguration.configuration.tickDuration) { unit.ready() }
        return CommandResponse.Sync(action.opcode, reportId, unit.player.name, unit.id,unit.misses, report)
    }

    /**
     * Checks run in this order: game running, opcode known, alive player with this login, unit
     * owned, unit alive, unit offers the opcode, unit available, parameter parses, resources
     * suffice. Each refusal is thrown as a CommandException carrying its response.
     * player.success() is counted before parsing and the resource check, so a later refusal still
     * counts as a success. Resources are only checked here, not spent.
     */
    @Suppress("UNCHECKED_CAST")
    fun <PARAMETER_TYPE : Any> executeCommand(
            login: String,
            unitId: String,
            opcode: String,
            json: String,
            consumer: (unit: Unit, action: Action<PARAMETER_TYPE>, parameter: PARAMETER_TYPE) -> Response): Response {
        logger.info("$login sent the $opcode command on unit $unitId")
        if (!running)
            throw CommandException(NotRunningResponse(login, unitId, opcode))

        val action = Definitions
                .actions.find { it.opcode == opcode }
                ?: throw CommandException(UnrecognizedOpcodeResponse(login, unitId, opcode))

        val player = players.filter { it.status == Player.Status.ALIVE }.find { it.name == login }
                ?: throw CommandException(NoSuchPlayerResponse(login))

        val unit = player.unit(unitId)
                ?: throw CommandException(NoSuchUnitResponse(login, unitId, opcode))

        if (!unit.isAlive)
            throw CommandException(UnitDeadResponse(login, unitId, opcode, unit.status.causeOfDeath))

        if (unit.actions.none { it.opcode == opcode })
            throw CommandException(UnrecognizedOpcodeResponse(login, unitId, opcode))

        // A busy unit counts a miss on both the unit and the player; the count is returned in the
        // refusal.
        if (!unit.available) {
            unit.miss()
            player.miss(unit)
            throw CommandException(UnitUnavailableResponse(login, unitId, opcode, unit.misses))
        } else
            player.success()

        // A blank body becomes an empty JSON object, so actions whose parameter has no required
        // fields still parse.
        val jsonParameter = json.ifBlank { "{}" }
        try {
            val parameter = Utils.mapper.readValue(jsonParameter, action.parameterClass)
            if (!player.resources.canBuy(action.resources)) {
                throw CommandException(NotEnoughResources(login, unitId, opcode))
            }
            return consumer(unit, action as Action<PARAMETER_TYPE>, parameter as PARAMETER_TYPE)
        } catch (e: JsonParseException) {
            throw CommandException(InvalidParameterResponse(login, unitId, opcode))
        } catch (e: JsonMappingException) {
            throw CommandException(InvalidParameterResponse(login, unitId, opcode))
        }
    }

    /**
     * Lists are cleared only when something was published; both kinds go out together in one
     * UpdateResponse.
     */
    private fun flushMutations() {
        val mus = mutations.map { it.toWebClientResponse() }
        val units = unitMutations.map { it.toWebClientResponse() }
        val items = mus + units
        if (items.isNotEmpty()) {
            val updates = UpdateResponse(
                    items = items
            )
            mutations.clear()
            unitMutations.clear()
            vertx.eventBus().publish("/updateresponse", updates)
        }
    }

    /**
     * Relies on insertion order meaning oldest first and stops at the first unexpired report.
     * Example: lifespan 10 at tick 25 removes a report from tick 15 (15+10<=25) and stops at one
     * from tick 16.
     */
    private fun flushOldReports() {
        val iterator = reports.iterator()
        while (iterator.hasNext() && iterator.next()
                        .run { value.tick + CreepsConfiguration.configuration.reportsLifespan <= tick })
            iterator.remove()
    }

    /**
     * Reports of actions due this tick are stored and their units readied before the scheduled
     * callbacks for the same tick run.
     */
    private fun executeScheduledActions() {
        Scheduler.popActionsAtTickNb(tick).forEach {
            val report = it.execute()
            reports[report.reportId] = report
            val unit = units[report.unitId]
            unit?.ready()
        }
        Scheduler.popAnyAtTickNb(tick).forEach {
            it()
        }
    }

    /**
     * Scheduled actions run first so bots and feeding see their results; statistics and the flush
     * come after every change of the tick, and old reports are dropped last.
     */
    fun tick(tick: Int) {
        this.tick = tick
        logger.debug("Start of tick.")

        logger.trace("Execute scheduled actions.")
        executeScheduledActions()

        logger.trace("Executes bots.")
        // Iterating copies lets a bot or player be removed during its own step without breaking
        // the loop.
        bots.toList().forEach { it.execute() }

        logger.trace("Feeding citizens")
        players.toList().forEach {
            it.checkFeedCitizens()
        }

        logger.trace("Update Statistics.")
        statistics = computeStatistics(tick)

        logger.trace("Refresh UI")
        flushMutations()

        logger.trace("Flush old reports.")
        flushOldReports()
    }

    /**
     * Takes a fresh copy of the player list and gathers each player's stats for the current tick.
     */
    private fun computeStatistics(tick: Int): Statistics {
        return Statistics(
                CreepsConfiguration.configuration.serverId,
                running,
                tick,
                Point(map.width, map.height),
                players.toList().map { it.getStats() })
    }
}
