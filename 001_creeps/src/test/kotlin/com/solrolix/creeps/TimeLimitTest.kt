/*
 * Starts a server with a time limit of 5 and an output file, then joins one player. It checks that
 * the process exits by itself with code 0 after writing the final results: server id, tick, world
 * width and the player's name, rock count and first achievement.
 */
package com.solrolix.creeps

import com.solrolix.creeps.utils.Utils
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File
import java.util.concurrent.TimeUnit

class TimeLimitTest {

    @Test
    fun `the time limit ends the game and writes the final statistics`() {
        // The temporary file is deleted at once, so it exists only if the server writes it.
        val output = File.createTempFile("results", ".json").apply { delete(); deleteOnExit() }
        val server = TestServer("--timeLimit", "5", "--output", output.path, "--worldWidth", "128", "--worldHeight", "128",
            "--serverId", "limited")
        server.join("tim")
        assertTrue(server.process.waitFor(30, TimeUnit.SECONDS))
        assertEquals(0, server.process.exitValue())

        val results = Utils.mapper.readTree(output)
        assertEquals("limited", results["serverId"].asText())
        assertTrue(results["tick"].asInt() > 0)
        assertEquals(128, results["dimension"]["x"].asInt())
        val player = results["players"].single()
        assertEquals(listOf("tim", "30", "Hello, World!"),
            listOf(player["name"], player["resources"]["rock"], player["achievements"][0]).map { it.asText() })
    }
}
