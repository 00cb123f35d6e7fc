/*
 * Checks the server's start-up. Options must reach the configuration, and defaults must fill in
 * those left out. Help and unknown options must end the process with the usage text. A server
 * started as its own process must list its achievements, start its game and serve a player's first
 * command. The last two tests go through TestServer, so they read the process's merged output and
 * exit code.
 */
package com.solrolix.creeps

import com.xenomachina.argparser.ArgParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.concurrent.TimeUnit

class StartTest {

    @Test
    fun `every option parses into the configuration, defaults where left out`() {
        // Every option gets a value other than its default, so each assertion below shows that
        // option was parsed. enableEasyMode given as TRUE reads true, while enableGC given as yes
        // reads false.
        val configuration = CreepsConfiguration(ArgParser(arrayOf("--serverId", "s1", "--webRoot", "web", "--output", "o.json",
            "--httpPort", "1400", "--gamePort", "1700", "--enableWebClient", "false", "--timeLimit", "60",
            "--allowNewPlayers", "false", "--reportsLifespan", "9", "--playerSpawnDistance", "40", "--playerSpawnRadius", "8",
            "--playerSpawnMaxBuildings", "3", "--maxMissesPerUnit", "4", "--maxMissesPerPlayer", "7", "--map", "m",
            "--seed", "-5", "--costs", "other.json", "--rock", "1", "--wood", "2", "--food", "3", "--maxLoad", "9",
            "--rockGatherRate", "4", "--woodGatherRate", "4", "--foodGatherRate", "4", "--oilGatherRate", "1",
            "--farmMaxFoodQuantity", "12", "--citizenPerHousehold", "3", "--citizenViewDistance", "1",
            "--citizenFeedingRate", "30", "--worldName", "w", "--worldHeight", "80", "--worldWidth", "90",
            "--ticksPerSecond", "4", "--enableEasyMode", "TRUE", "--harmOwnUnits", "false", "--friendlyFire", "true",
            "--turretBaseRange", "6", "--bomberBotBaseRange", "3", "--trackAchievements", "false", "--enableGC", "yes",
            "--enableEnemies", "false", "--enemiesGeneratorBaseSpawnRate", "100", "--enemiesBaseSpawnRate", "10",
            "--enemiesDifficulty", "2", "--gcTickRate", "50", "--autoStart", "true", "--printAchievements", "true",
            "--traces", "true")))
        assertEquals(listOf(1700, 1400, 60, -5, 3), with(configuration) { listOf(gamePort, webPort, timeLimit, seed, citizenPerHousehold) })
        // Four ticks per second give a tick of 1000 / 4 = 250.
        assertEquals(250, configuration.tickDuration)
        assertTrue(configuration.enableEasyMode && configuration.friendlyFire && configuration.traces)
        assertFalse(configuration.enableGC || configuration.enableWebClient)
        assertEquals(listOf("web", "other.json", "s1"), listOf(configuration.webRoot, configuration.costsPath, configuration.serverId))
        // The dimension is built width first: --worldWidth 90 and --worldHeight 80 give Point(90,
        // 80).
        assertEquals(com.solrolix.creeps.map.Point(90, 80), configuration.setup().worldDimension)

        // With no arguments the ports are 1664 and 1337, the time limit is -1 and the world is
        // 3000 wide.
        val defaults = CreepsConfiguration(ArgParser(arrayOf()))
        assertEquals(listOf(1664, 1337, -1, 3000), with(defaults) { listOf(gamePort, webPort, timeLimit, worldWidth) })
        assertEquals(listOf("viewer", "output.json", "costs.json"), listOf(defaults.webRoot, defaults.output, defaults.costsPath))
    }

    @Test
    fun `help prints the usage and an unknown option is a usage error`() {
        // --help prints every option with its value name in capitals and exits with code 0.
        val help = TestServer.start("--help").start()
        assertTrue(help.inputStream.bufferedReader().readText().contains("--enemiesDifficulty ENEMIESDIFFICULTY"))
        assertTrue(help.waitFor(30, TimeUnit.SECONDS))
        assertEquals(0, help.exitValue())

        // readText returns only once the process closes its output, so waitFor then only collects
        // the exit code, here 2.
        val unknown = TestServer.start("--bogus", "1").start()
        assertTrue(unknown.inputStream.bufferedReader().readText().contains("unrecognized option '--bogus'"))
        assertTrue(unknown.waitFor(30, TimeUnit.SECONDS))
        assertEquals(2, unknown.exitValue())
    }

    @Test
    fun `the started server lists the achievements, runs, takes players and answers at once in easy mode`() {
        TestServer("--worldWidth", "128", "--worldHeight", "128", "--printAchievements", "true",
            "--enableEasyMode", "true", "--enableEnemies", "false").use { server ->
            val lines = server.log.lines().filter { it.contains(" | ") }
            assertEquals(54, lines.size)
            assertEquals(lines.sortedBy { it.substringAfter(" - ").substringBefore(" |") }, lines)
            assertTrue(lines.any { it.endsWith("Spatial / PVE    | Jesus                            | Try to walk on water.") })
            // The log is polled for the start message before /status is asked, so running is
            // expected to be true.
            while (!server.log.contains("Game starts now!")) Thread.sleep(10)
            assertTrue(server.get("/status")["running"].asBoolean())

            val alice = server.join("alice")
            assertTrue(alice.first.id != alice.second.id)
            // In easy mode the reply to a command already carries its report, and that same report
            // can then be fetched by its reportId.
            val response = server.post("/command/alice/${alice.first.id}/noop")
            assertEquals("SUCCESS", response["report"]["status"].asText())
            assertEquals(response["reportId"], server.get("/report/${response["reportId"].asText()}")["reportId"])
        }
    }
}
