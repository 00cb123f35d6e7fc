package com.solrolix.creeps

import com.xenomachina.argparser.ArgParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.concurrent.TimeUnit

class StartTest {

    @Test
    fun `options parse into the configuration, defaults where left out`() {
        val configuration = CreepsConfiguration(ArgParser(arrayOf("--gamePort", "1700", "--ticksPerSecond", "4",
            "--enableEasyMode", "TRUE", "--enableGC", "yes", "--webRoot", "web", "--costs", "other.json")))
        assertEquals(1700, configuration.gamePort)
        assertEquals(250, configuration.tickDuration)
        assertTrue(configuration.enableEasyMode)
        assertFalse(configuration.enableGC)
        assertEquals("web", configuration.webRoot)
        assertEquals("other.json", configuration.costsPath)
        assertEquals(1337, configuration.webPort)
        assertEquals(-1, configuration.timeLimit)
        assertEquals("viewer", CreepsConfiguration(ArgParser(arrayOf())).webRoot)
    }

    @Test
    fun `help prints the usage and an unknown option is a usage error`() {
        val help = TestServer.start("--help").start()
        assertTrue(help.inputStream.bufferedReader().readText().contains("--enemiesDifficulty ENEMIESDIFFICULTY"))
        assertTrue(help.waitFor(30, TimeUnit.SECONDS))
        assertEquals(0, help.exitValue())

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
            while (!server.log.contains("Game starts now!")) Thread.sleep(10)
            assertTrue(server.get("/status")["running"].asBoolean())

            val alice = server.join("alice")
            assertTrue(alice.first.id != alice.second.id)
            val response = server.post("/command/alice/${alice.first.id}/noop")
            assertEquals("SUCCESS", response["report"]["status"].asText())
            assertEquals(response["reportId"], server.get("/report/${response["reportId"].asText()}")["reportId"])
        }
    }
}
