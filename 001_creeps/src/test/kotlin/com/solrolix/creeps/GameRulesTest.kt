/*
 * Runs the game inside the test JVM and advances ticks by hand. It checks rules through the game's
 * own objects: cast durations, feeding and starvation, misses, village placement, refusals before
 * the start, and fire. Commands go through executeCommand with executeAsync, so a report is read
 * once its ticks have passed. CreepsConfiguration.init changes options for the running game
 * mid-test.
 */
package com.solrolix.creeps

import com.solrolix.creeps.game.Player
import com.solrolix.creeps.game.Resources
import com.solrolix.creeps.game.action.Build
import com.solrolix.creeps.game.action.Farm
import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.action.Spawn
import com.solrolix.creeps.game.bot.RaiderGenerator
import com.solrolix.creeps.game.exceptions.CommandException
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile
import com.solrolix.creeps.server.response.CommandResponse
import com.solrolix.creeps.server.response.ErrorResponse
import com.xenomachina.argparser.ArgParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import kotlin.math.abs

/**
 * The rules of the game's ticks and actions, run in this JVM with ticks given by the test.
 */
class GameRulesTest {

    /**
     * Runs a command that is expected to be refused and returns the error code carried by the
     * thrown CommandException.
     */
    private fun TestGame.refusal(player: Player, unitId: String, opcode: String) =
        (assertThrows<CommandException> { game.executeCommand<Any>(player.name, unitId, opcode, "", game::executeAsync) }
            .response as ErrorResponse).errorCode

    @Test
    fun `actions land after their cast, and an upgrade halves the casts of its own unit only`() {
        val test = TestGame()
        test.game.startTheGame()
        val player = test.join("p")
        val (first, second) = player.units()
        // Ticks from sending the command to its report's tick.
        fun castOf(unit: Unit, opcode: String) = test.game.tick.let { start -> test.report(player, unit.id, opcode).tick - start }

        // A farm lands 5 ticks after it is cast, and a move 1 tick after.
        assertEquals(listOf(5, 1), listOf(castOf(first, "farm"), castOf(first, "move:up")))
        assertEquals(1, castOf(first, "upgrade"))
        assertTrue(first.upgraded)
        // Once upgraded, the first unit farms in 3 ticks (5 halved and rounded up), while the
        // second still takes 5; Farm.castDuration itself stays 5.
        assertEquals(listOf(3, 5, 3), listOf(castOf(first, "farm"), castOf(second, "farm"), castOf(first, "farm")))
        assertEquals(5, Farm.castDuration)
    }

    @Test
    fun `citizens eat on their feeding rate and starve, and a player without citizens or town hall dies`() {
        val test = TestGame("--food", "3", "--citizenFeedingRate", "10")
        val hungry = test.join("hungry")
        val homeless = test.join("homeless")
        // Threads outside the vert.x pool, compared before and after the death so that a dead
        // player leaves no extra thread behind.
        fun threads() = Thread.getAllStackTraces().keys.filter { !it.name.startsWith("vert.x-") }.toSet()
        val threads = threads()
        // Removing its one town hall kills the player at once.
        homeless.removeBuilding(homeless.buildings(Tile.TownHall).single())
        assertTrue(homeless.isDead)
        assertEquals(threads, threads())

        test.advance(9)
        assertEquals(listOf(2, 3), listOf(hungry.units().size, hungry.resources.food))
        test.advance(1)
        // At tick 10 both citizens eat one food each: 3 - 2 = 1.
        assertEquals(listOf(2, 1), listOf(hungry.units().size, hungry.resources.food))
        test.advance(10)
        // At tick 20 one food feeds one citizen, and the other starves.
        assertEquals(listOf(1, 0), listOf(hungry.units().size, hungry.resources.food))
        test.advance(10)
        // At tick 30 nothing is left, so the last citizen starves and the player dies.
        assertTrue(hungry.isDead)
        assertEquals(listOf("DEAD", "DEAD"), test.game.statistics.players.map { it.status })
    }

    @Test
    fun `a household spawns as many citizens as the option says`() {
        val test = TestGame("--citizenPerHousehold", "1")
        test.game.startTheGame()
        val player = test.join("single")
        // With this option the village also starts with one citizen, as single() requires.
        val citizen = player.units().single()
        // Moved off its starting building, since building needs a free tile.
        citizen.moveTo(citizen.position + Point(1, 0))
        val built = test.report(player, citizen.id, "build:household") as Build.BuildReport
        assertEquals(listOf(true, false), listOf(built.spawnedCitizen1Id != null, built.spawnedCitizen2Id != null))
        assertEquals(2, player.units().size)
    }

    @Test
    fun `misses on a busy unit kill it past the unit's limit, then any unit past the player's`() {
        val test = TestGame("--maxMissesPerUnit", "2", "--maxMissesPerPlayer", "3")
        test.game.startTheGame()
        val player = test.join("clumsy")
        val (first, second) = player.units()
        // This noop is accepted and keeps the unit busy, so the next commands miss.
        test.game.executeCommand<Any>(player.name, first.id, "noop", "", test.game::executeAsync)
        // Three misses on a busy unit: the third passes the unit's limit of 2 and kills it.
        assertEquals(List(3) { "unavailable" }, List(3) { test.refusal(player, first.id, "noop") })
        assertFalse(first.isAlive)
        assertEquals("nounit", test.refusal(player, first.id, "noop"))

        test.game.executeCommand<Any>(player.name, second.id, "noop", "", test.game::executeAsync)
        // One miss on the second unit brings the player's total past 3, which kills the whole
        // player.
        assertEquals("unavailable", test.refusal(player, second.id, "noop"))
        assertTrue(player.isDead)
        assertEquals("noplayer", test.refusal(player, second.id, "noop"))
    }

    @Test
    fun `each village lies within the spawn radius around its point of the spiral`() {
        val test = TestGame("--worldWidth", "400", "--worldHeight", "400")
        // Expected spiral points lie 50 tiles up, right, down and left of the centre (200, 200),
        // for the first four players in order.
        val offsets = listOf(Point(0, 50), Point(50, 0), Point(0, -50), Point(-50, 0)).mapIndexed { i, spot ->
            test.join("p$i").initialTownHallPosition - (Point(200, 200) + spot) }
        assertTrue(offsets.all { abs(it.x) <= 10 && abs(it.y) <= 10 }, "$offsets")
        // At least one offset is positive on an axis, so villages are not all placed at or
        // below-left of their point.
        assertTrue(offsets.any { it.x > 0 || it.y > 0 }, "$offsets")
    }

    @Test
    fun `commands wait for the game to run, and players for a game open to them`() {
        val test = TestGame()
        val early = test.join("early")
        // Players may join before the start, but their commands are refused.
        assertEquals("notrunning", test.refusal(early, early.units().first().id, "noop"))
        CreepsConfiguration.init(ArgParser(arrayOf("--allowNewPlayers", "false")))
        // With new players disallowed, createPlayer answers with an error message instead of a
        // player.
        assertEquals("new players not allowed to enter while a game is in progress", test.game.createPlayer("late").error)
    }

    @Test
    fun `fire harms own and other players' units as the options say, and bombs raiders' camps`() {
        val test = TestGame()
        test.game.startTheGame()
        val shooter = test.join("shooter")
        val target = test.join("target")
        // Enough oil, copper and wood planks for the turret and the bomber spawned below.
        shooter.credit(Resources(oil = 10, copper = 5, woodPlank = 5))
        val (own, spare) = shooter.units()
        val turret = (test.report(shooter, own.id, "spawn:turret") as Spawn.SpawnReport).spawnedUnitId
        val bomber = (test.report(shooter, own.id, "spawn:bomber-bot") as Spawn.SpawnReport).spawnedUnitId
        val other = target.units().first()
        val at = own.position
        other.moveTo(at + Point(2, 0))
        spare.moveTo(at + Point(0, 2))
        fun fire(unit: String, weapon: String, point: Point) = (test.report(shooter, unit, "fire:$weapon",
            "{\"destination\": {\"x\": ${point.x}, \"y\": ${point.y}}}") as Fire.FireReport).killedUnits.map { it.player }

        // Under the default options, the turret's shot kills no other player's unit.
        assertEquals(listOf<String>(), fire(turret, "turret", other.position))
        // A spawn is left pending on the spare citizen, which the next shot kills before the spawn
        // lands.
        val dying = test.game.executeCommand<Any>(shooter.name, spare.id, "spawn:turret", "", test.game::executeAsync) as CommandResponse
        assertEquals(listOf("shooter"), fire(turret, "turret", spare.position))
        test.advance(5)
        // After the cast time, the pending spawn reports unit-dead.
        assertEquals("unit-dead", (test.game.reports[dying.reportId] as Report.Error).errorCode)
        // Left standing: the first citizen, the turret and the bomber.
        assertEquals(listOf(3, 20), listOf(shooter.units().size, shooter.resources.rock))
        CreepsConfiguration.init(ArgParser(arrayOf("--friendlyFire", "true", "--harmOwnUnits", "false")))
        // With friendly fire on and own units spared, the blast beside own kills the target's unit
        // two tiles right, while own survives.
        assertEquals(listOf("target"), fire(bomber, "bomber-bot", at + Point(1, 0)))
        assertTrue(own.isAlive)

        val camp = RaiderGenerator("camp", shooter.buildings(Tile.TownHall).single().position, 1)
        test.game.addBot(camp)
        // The camp is added to the game and to the shooter's raidersGenerators by hand.
        shooter.raidersGenerators.add(camp)
        test.game.units[bomber]!!.moveTo(camp.position + Point(1, 0))
        assertEquals(Tile.RaiderCamp, test.game.map.getTile(camp.position).first)
        // Units of the player Raiders are among the kills, and the bombed camp dies with its tile
        // emptied.
        assertTrue("Raiders" in fire(bomber, "bomber-bot", camp.position))
        assertTrue(camp.isDead)
        assertEquals(Tile.Empty, test.game.map.getTile(camp.position).first)
    }
}
