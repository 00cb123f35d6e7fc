/*
 * Checks what the server offers the web client on its HTTP port. This covers map windows as
 * run-length rows, units and player info, error texts for bad requests, websocket event messages,
 * and the viewer page with its script bundle. One server process is shared by every test in the
 * class: it is started before them and closed after. Each test joins a player under a login of its
 * own.
 */
package com.solrolix.creeps

import com.fasterxml.jackson.databind.JsonNode
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.utils.Utils
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.WebSocket
import java.util.concurrent.CompletionStage
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The web client's endpoints, viewer and websocket on the started server.
 */
class WebClientTest {

    companion object {
        lateinit var server: TestServer

        @BeforeAll
        @JvmStatic
        fun start() {
            // Easy mode is on, so a command's reply holds its report, and --maxMissesPerUnit is
            // set to 0.
            server = TestServer("--worldWidth", "128", "--worldHeight", "128", "--enableEnemies", "false",
                "--enableGC", "false", "--enableEasyMode", "true", "--maxMissesPerUnit", "0")
        }

        @AfterAll
        @JvmStatic
        fun stop() = server.close()
    }

    /**
     * Returns the status code and raw text, for replies that are not JSON: error messages and the
     * viewer files.
     */
    private fun page(path: String) = server.send(HttpRequest.newBuilder(URI("http://localhost:${server.httpPort}$path")))

    @Test
    fun `the map comes as run-length rows of the window asked, bad windows are refused`() {
        val wanda = server.join("wanda")
        // A window from three tiles below to three tiles above the town hall on each axis.
        val corner = wanda.townHall - Point(3, 3)
        val rows = server.get("/map?startX=${corner.x}&startY=${corner.y}&endX=${corner.x + 6}&endY=${corner.y + 6}", server.httpPort)
        // One row comes back for each y from startY to endY inclusive. That gives 7 rows, which
        // decode to 7 x 7 = 49 tiles.
        assertEquals(7, rows.size())
        val tiles = server.tiles(corner, corner + Point(6, 6))
        assertEquals(49, tiles.size)
        // The town hall's own tile is letter g, and the tile at y + 1 is h.
        assertEquals(listOf('g', 'h'), listOf(tiles[wanda.townHall], tiles[wanda.townHall + Point(0, 1)]))

        // A window whose end is below its start is refused with 400. So is a coordinate that is
        // not an integer.
        assertEquals(400 to "Error: end parameters must be higher or equal to start parameters.",
            page("/map?startX=5&startY=0&endX=4&endY=3"))
        assertEquals(400 to "Error: parameter \"x\" should be a positive integer.", page("/units?startX=x&startY=0&endX=4&endY=3"))
    }

    @Test
    fun `units and players show to the web client`() {
        val xena = server.join("xena")
        val corner = xena.townHall - Point(2, 2)
        // The 5 by 5 window around the new town hall is expected to hold exactly the player's two
        // citizens.
        val units = server.get("/units?startX=${corner.x}&startY=${corner.y}&endX=${corner.x + 4}&endY=${corner.y + 4}", server.httpPort)
        assertEquals(setOf(xena.first.id, xena.second.id), units.map { it["unitId"].asText() }.toSet())
        assertTrue(units.all { it["player"].asText() == "xena" && it["opcode"].asText() == "citizen" })

        assertTrue(server.get("/info", server.httpPort).any { it["login"].asText() == "xena" })
        val info = server.get("/info/xena", server.httpPort)
        assertEquals(listOf(xena.townHall), info["townHallsCoordinates"].map(TestServer::point))
        // A player who has just joined has exactly one achievement.
        assertEquals(listOf("Hello, World!"), info["achievements"].map { it.asText() })
        assertEquals(404 to "No player with login nobody currently in game.", page("/info/nobody"))
    }

    @Test
    fun `the websocket tells of joins, moves, achievements and deaths`() {
        val messages = LinkedBlockingQueue<JsonNode>()
        // A message may arrive in several parts. text gathers them until last is set, then the
        // whole message is parsed and queued. request(1) asks for the next part.
        val socket = HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(URI("ws://localhost:${server.httpPort}/"),
            object : WebSocket.Listener {
                val text = StringBuilder()
                override fun onText(webSocket: WebSocket, data: CharSequence, last: Boolean): CompletionStage<*>? {
                    text.append(data)
                    if (last) messages.add(Utils.mapper.readTree(text.toString())).also { text.setLength(0) }
                    webSocket.request(1)
                    return null
                }
            }).get(10, TimeUnit.SECONDS)
        val seen = ArrayList<JsonNode>()
        // await keeps every message seen so far, so a message that arrived before the call can
        // still match it. It fails if no new message comes within 10 seconds.
        fun await(type: String, test: (JsonNode) -> Boolean): JsonNode {
            while (seen.none { it["type"].asText() == type && it["items"].any(test) })
                seen.add(messages.poll(10, TimeUnit.SECONDS) ?: error("no $type message"))
            return seen.first { it["type"].asText() == type && it["items"].any(test) }
        }

        val yann = server.join("yann")
        await("join") { it["login"].asText() == "yann" }
        yann.first.command("move:up")
        // A second command to the same citizen just after its move answers with the error code
        // unavailable.
        assertEquals("unavailable", yann.first.command("noop")["errorCode"].asText())
        yann.second.command("noop")
        assertEquals("unavailable", yann.second.command("noop")["errorCode"].asText())
        // The awaits then look for the moved citizen's update, the Oscar Mike achievement and this
        // player's death, in whatever order those messages arrived.
        await("update") { it["type"].asText() == "unit" && it["unitId"].asText() == yann.first.id }
        await("achievement") { it["login"].asText() == "yann" && it["achievement"].asText() == "Oscar Mike" }
        await("died") { it["login"].asText() == "yann" }
        socket.abort()
    }

    @Test
    fun `the viewer page loads its bundle, built from index js`() {
        val (status, html) = page("/")
        assertEquals(200, status)
        // The page loads bundle.js, which must contain the decodeRow function and the text
        // MODULE_NOT_FOUND.
        assertTrue(html.contains("<script src=\"bundle.js\"></script>"))
        val (bundleStatus, bundle) = page("/bundle.js")
        assertEquals(200, bundleStatus)
        assertTrue(bundle.contains("function decodeRow(row)") && bundle.contains("MODULE_NOT_FOUND"))
    }
}
