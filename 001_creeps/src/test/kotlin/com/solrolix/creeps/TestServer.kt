/*
 * Runs the server as a separate JVM process on two free ports and drives it over HTTP.
 * Construction picks the ports and starts the process with its output sent to a temporary log
 * file. It then polls /status until the server answers. From then on get, post and command talk to
 * the game port, while tiles and find read the map from the HTTP port. Citizens wraps a joined
 * player and walks its citizens one move command at a time. close stops the process, so an
 * instance fits a use block.
 */
package com.solrolix.creeps

import com.fasterxml.jackson.databind.JsonNode
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.utils.Utils
import java.io.File
import java.net.ServerSocket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Paths
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The server started as its own process, as players start it, answering over HTTP.
 */
class TestServer(vararg options: String) : AutoCloseable {
    /**
     * Each port is one the system had free when a socket on port 0 was opened and then closed.
     */
    val gamePort = freePort()
    val httpPort = freePort()
    private val logFile = File.createTempFile("creeps", ".log").apply { deleteOnExit() }
    /**
     * The chosen ports are appended to the caller's options, so the test knows where to connect.
     */
    val process: Process = start(*options, "--gamePort", "$gamePort", "--httpPort", "$httpPort")
        .apply { redirectOutput(logFile) }.start()
    private val client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()

    /** What the server has logged so far. */
    val log get() = logFile.readText()

    /**
     * Waits up to 60 seconds for /status to answer. It fails at once, showing the log, if the
     * process has died.
     */
    init {
        val deadline = System.currentTimeMillis() + 60_000
        while (runCatching { get("/status") }.isFailure) {
            check(process.isAlive && System.currentTimeMillis() < deadline) { "server did not start:\n$log" }
            Thread.sleep(50)
        }
    }

    /**
     * Every request times out after 20 seconds. The reply comes back as its status code and raw
     * body text.
     */
    fun send(request: HttpRequest.Builder): Pair<Int, String> =
        client.send(request.timeout(Duration.ofSeconds(20)).build(), HttpResponse.BodyHandlers.ofString()).let { it.statusCode() to it.body() }

    /**
     * The body is parsed as JSON. The port defaults to the game port, and web client endpoints
     * pass httpPort.
     */
    fun get(path: String, port: Int = gamePort) =
        send(HttpRequest.newBuilder(URI("http://localhost:$port$path"))).second.let(Utils.mapper::readTree)

    fun post(path: String, body: String = "") =
        send(HttpRequest.newBuilder(URI("http://localhost:$gamePort$path")).POST(HttpRequest.BodyPublishers.ofString(body)))
            .second.let(Utils.mapper::readTree)

    /**
     * POST /init answers with the town hall and household points and the two citizen ids that
     * Citizens reads.
     */
    fun join(login: String) = Citizens(login, post("/init/$login"))

    /**
     * Sends a command and, when it is scheduled, waits for its report.
     */
    fun command(login: String, unitId: String, opcode: String, body: String = ""): JsonNode {
        val response = post("/command/$login/$unitId/$opcode", body)
        // An error reply, or one that already holds its report as in easy mode, is returned as it
        // is. Otherwise the reply carries a reportId to poll.
        if (response.has("errorCode") || response.has("report")) return response["report"] ?: response
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            val report = get("/report/${response["reportId"].asText()}")
            // Polls every 5 ms for up to 10 seconds. Any answer other than the noreport error is
            // taken as the report.
            if (!report.has("errorCode") || report["errorCode"].asText() != "noreport") return report
            Thread.sleep(5)
        }
        error("no report for $opcode")
    }

    /**
     * The tile letters of a window of the map, by point, as /map sends them.
     */
    fun tiles(from: Point, to: Point): Map<Point, Char> {
        // The map endpoint answers with one string per row, the first one at from.y.
        val rows = get("/map?startX=${from.x}&startY=${from.y}&endX=${to.x}&endY=${to.y}", httpPort)
        val tiles = HashMap<Point, Char>()
        rows.forEachIndexed { y, row ->
            var x = 0
            // Each row is runs of a single-digit count followed by a tile letter, with x advancing
            // on each tile. For example, "3g1h" gives g at from.x to from.x + 2 and then h at
            // from.x + 3.
            Regex("(\\d)([a-z])").findAll(row.asText()).forEach { run ->
                repeat(run.groupValues[1].toInt()) { tiles[Point(from.x + x++, from.y + y)] = run.groupValues[2][0] }
            }
        }
        return tiles
    }

    /**
     * The nearest point around the centre whose tile is the letter and that passes the test.
     */
    fun find(letter: Char, centre: Point, test: (Point, Map<Point, Char>) -> Boolean = { _, _ -> true }): Point {
        // Reads a window reaching 15 tiles each way around the centre, clipped at 0 on the low
        // side. It then takes the matching point with the smallest Manhattan distance.
        val tiles = tiles(Point(maxOf(0, centre.x - 15), maxOf(0, centre.y - 15)), centre + Point(15, 15))
        return tiles.filter { it.value == letter && test(it.key, tiles) }.keys
            .minByOrNull { abs(it.x - centre.x) + abs(it.y - centre.y) } ?: error("no $letter near $centre")
    }

    /**
     * Asks the process to stop, then waits up to ten seconds for it to end.
     */
    override fun close() {
        process.destroy()
        process.waitFor(10, TimeUnit.SECONDS)
    }

    /**
     * A joined player: its login, its town hall and its two citizens, which walk where the test
     * sends them.
     */
    inner class Citizens(val login: String, val init: JsonNode) {
        /**
         * Both citizens start on the household's point, since the init reply gives no separate
         * positions.
         */
        val townHall = point(init["townHallCoordinates"])
        val first = Walker(init["citizen1Id"].asText(), point(init["householdCoordinates"]))
        val second = Walker(init["citizen2Id"].asText(), point(init["householdCoordinates"]))

        inner class Walker(val id: String, var position: Point) {
            fun command(opcode: String, body: String = "") = this@TestServer.command(login, id, opcode, body)

            fun walkTo(target: Point) {
                while (position != target) {
                    // Each step moves one tile: first along x until x matches, then along y.
                    // move:up adds 1 to y and move:down subtracts 1.
                    val (opcode, step) = when {
                        target.x > position.x -> "move:right" to Point(1, 0)
                        target.x < position.x -> "move:left" to Point(-1, 0)
                        target.y > position.y -> "move:up" to Point(0, 1)
                        else -> "move:down" to Point(0, -1)
                    }
                    // The position advances only after the server reports success, so a refused
                    // step ends the walk with an exception.
                    check(command(opcode)["status"].asText() == "SUCCESS")
                    position += step
                }
            }
        }
    }

    companion object {
        /**
         * Reads x and y of a JSON point into a map Point.
         */
        fun point(node: JsonNode) = Point(node["x"].asInt(), node["y"].asInt())

        fun freePort() = ServerSocket(0).use { it.localPort }

        /**
         * Starts the server's main class on the tests' class path, from the server's folder.
         */
        fun start(vararg options: String): ProcessBuilder = ProcessBuilder(
            listOf(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "com.solrolix.creeps.CreepsServerKt") + options
        ).redirectErrorStream(true)
    }
}
