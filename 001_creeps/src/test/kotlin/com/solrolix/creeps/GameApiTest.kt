/*
 * Starts one real server for the whole class on a 256 by 256 world, with a fixed seed, enemies and
 * collection off, and large stocks. Each test plays as its own player through HTTP calls and reads
 * the JSON that comes back. Tests share that server and its clock, so each joins under a distinct
 * login and checks only its own units and statistics. Walkers keep their units' positions on the
 * test side, so after a move the test updates its copy before relying on it.
 */
package com.solrolix.creeps

import com.fasterxml.jackson.databind.JsonNode
import com.solrolix.creeps.map.Point
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.net.URI
import java.net.http.HttpRequest

/**
 * The game API on the started server, as a player's program uses it.
 */
class GameApiTest {

    companion object {
        lateinit var server: TestServer

        @BeforeAll
        @JvmStatic
        fun start() {
            // 50 ticks per second with a 50-tick report lifespan makes reports last about a
            // second; maxLoad 16 and a farm food cap of 10 are the bounds the gather and farm
            // tests check.
            server = TestServer("--worldWidth", "256", "--worldHeight", "256", "--seed", "2", "--ticksPerSecond", "50",
                "--enableEnemies", "false", "--enableGC", "false", "--rock", "300", "--wood", "300", "--food", "300",
                "--citizenFeedingRate", "1000000", "--reportsLifespan", "50", "--farmMaxFoodQuantity", "10",
                "--maxLoad", "16")
        }

        @AfterAll
        @JvmStatic
        fun stop() = server.close()

        /**
         * The four tiles sharing a side, used to check whether a tile touches a 'b' tile.
         */
        private val neighbours = listOf(Point(1, 0), Point(-1, 0), Point(0, 1), Point(0, -1))
    }

    private fun JsonNode.code() = this["errorCode"].asText()

    /**
     * Finds the player's entry in /statistics by name; first fails if the login never joined.
     */
    private fun stats(login: String) = server.get("/statistics")["players"].first { it["name"].asText() == login }

    private fun achievements(login: String) = stats(login)["achievements"].map { it.asText() }

    /** An empty tile of the village that no other building or unit of the test stands on. */
    private fun TestServer.Citizens.freeTile() =
        server.find('a', townHall) { p, _ -> p != first.position && p != second.position }

    @Test
    fun `a player joins once, with its village, and shows in the statistics`() {
        val alice = server.join("alice")
        // Starting stocks come from the --rock option, here 300.
        assertEquals(300, alice.init["resources"]["rock"].asInt())
        assertEquals(5, alice.init["costs"]["farm"]["cast"].asInt())
        assertEquals(alice.townHall + Point(0, 1), alice.first.position)
        // A second init with the same login is refused with 401.
        val again = server.send(HttpRequest.newBuilder(URI("http://localhost:${server.gamePort}/init/alice"))
            .POST(HttpRequest.BodyPublishers.noBody()))
        assertEquals(401, again.first)
        assertTrue(again.second.contains("\"error\":\"login unavailable\""))

        val statistics = server.get("/statistics")
        assertTrue(statistics["gameRunning"].asBoolean() && statistics["tick"].asInt() > 0)
        assertEquals(256, statistics["dimension"]["x"].asInt())
        val stats = stats("alice")
        // A fresh player shows 2 units, 2 buildings and the 300 wood set by --wood.
        assertEquals(listOf("ALIVE", "2", "2", "300"),
            listOf(stats["status"], stats["units"], stats["buildings"], stats["resources"]["wood"]).map { it.asText() })
        // Joining alone grants exactly this achievement.
        assertEquals(listOf("Hello, World!"), achievements("alice"))
        assertTrue(server.get("/status")["running"].asBoolean())
    }

    @Test
    fun `commands that cannot be run answer their error, and reports expire`() {
        val bob = server.join("bob")
        val id = bob.first.id
        assertEquals("unrecognized", server.post("/command/bob/$id/fly").code())
        // A citizen sending a turret's fire is also answered as unrecognized.
        assertEquals("unrecognized", server.post("/command/bob/$id/fire:turret").code())
        assertEquals("noplayer", server.post("/command/nobody/$id/noop").code())
        assertEquals("nounit", server.post("/command/bob/nothing/noop").code())
        // A body cut off mid-object fails to parse.
        assertEquals("invalidparameter", server.post("/command/bob/$id/message:send", "{\"recipient\": ").code())
        // The starting stocks cannot pay for a bomber.
        assertEquals("noresources", server.post("/command/bob/$id/spawn:bomber-bot").code())
        assertEquals("noreport", server.get("/report/unknown").code())

        val report = bob.first.command("noop")
        assertEquals(listOf("SUCCESS", "noop", id), listOf(report["status"], report["opcode"], report["unitId"]).map { it.asText() })
        // Polls until the report is gone; a 50-tick lifespan at 50 ticks per second takes about
        // one second, well within the 10-second bound.
        val deadline = System.currentTimeMillis() + 10_000
        while (!server.get("/report/${report["reportId"].asText()}").has("errorCode"))
            check(System.currentTimeMillis() < deadline) { "the report did not expire" }
        assertEquals("noreport", server.get("/report/${report["reportId"].asText()}").code())
    }

    @Test
    fun `moves show the view around the unit and stop at the edge of the world`() {
        val carol = server.join("carol")
        val start = carol.first.position
        for ((opcode, step) in listOf("move:right" to Point(1, 0), "move:up" to Point(0, 1),
                "move:left" to Point(-1, 0), "move:down" to Point(0, -1))) {
            val report = carol.first.command(opcode)
            // The walker keeps its own copy of the position, advanced here to match the move.
            carol.first.position += step
            assertEquals(carol.first.position, TestServer.point(report["newPosition"]))
            // Each move answers with 25 tiles, a 5 by 5 square.
            assertEquals(25, report["tiles"].size())
        }
        assertEquals(start, carol.first.position)
        val view = carol.first.command("move:right")
        // The view lists one unit, on the start tile just left.
        assertEquals(listOf(start), view["units"].map { TestServer.point(it["position"]) })

        carol.first.position += Point(1, 0)
        // x = 255 is the last column of a 256-wide world, so one more step right leaves it.
        carol.first.walkTo(Point(255, start.y))
        assertEquals("out-of-bounds", carol.first.command("move:right").code())
    }

    @Test
    fun `citizens gather each resource within their load and unload it at their town hall`() {
        val dave = server.join("dave")
        assertEquals("not-resource-tile", dave.first.command("gather").code())
        val gathered = LinkedHashMap<String, Int>()
        for ((letter, resource) in listOf('c' to "rock", 'd' to "wood", 'e' to "food", 'f' to "oil")) {
            dave.first.walkTo(server.find(letter, dave.first.position))
            // Space left under --maxLoad 16 after what has been gathered so far.
            val room = 16 - gathered.values.sum()
            val report = dave.first.command("gather")
            assertEquals(resource, report["resource"].asText())
            gathered[resource] = report["gathered"].asInt()
            // Oil comes at most 2 at a time and is cut to the room left; the other resources give
            // 1 to 5.
            if (resource == "oil") assertEquals(minOf(2, room), gathered[resource])
            else assertTrue(gathered[resource]!! in 1..5)
        }
        assertEquals("not-on-town-hall", dave.first.command("unload").code())
        dave.first.walkTo(dave.townHall)
        val credited = dave.first.command("unload")["creditedResources"]
        // Unloading credits each gathered amount, resource by resource, in gathering order.
        assertEquals(gathered.values.toList(), gathered.keys.map { credited[it].asInt() })
        val resources = stats("dave")["resources"]
        assertEquals(300 + gathered["rock"]!!, resources["rock"].asInt())
        // Oil starts at zero, so the stock equals what was gathered.
        assertEquals(gathered["oil"], resources["oil"].asInt())
    }

    @Test
    fun `farms need an empty tile beside water`() {
        val erin = server.join("erin")
        // The citizen starts on a building tile next to the town hall, so it cannot farm there.
        assertEquals("tile-occupied", erin.first.command("farm").code())
        // An empty tile with no 'b' on any side, avoiding the starting tile next to the town hall.
        val dry = server.find('a', erin.townHall) { p, tiles -> neighbours.none { tiles[p + it] == 'b' } && p != erin.townHall + Point(0, 1) }
        erin.first.walkTo(dry)
        assertEquals("no-water-nearby", erin.first.command("farm").code())
        val wet = server.find('a', erin.townHall) { p, tiles -> neighbours.any { tiles[p + it] == 'b' } }
        erin.first.walkTo(wet)
        // Gives 10 to 14 food with --farmMaxFoodQuantity 10.
        assertTrue(erin.first.command("farm")["foodQuantity"].asInt() in 10..14)
        // The farmed tile now reads as 'e', the letter the gather test takes food from.
        assertEquals('e', server.tiles(wet, wet)[wet])
    }

    @Test
    fun `citizens build, refine, spawn and upgrade, turrets fire and are dismantled`() {
        val fred = server.join("fred")
        val citizen = fred.first
        // Building is refused on the starting tile, which is already a building.
        assertEquals("tile-occupied", citizen.command("build:road").code())
        citizen.walkTo(fred.freeTile())
        assertEquals("sawmill", citizen.command("build:sawmill")["building"]["opcode"].asText())
        assertEquals("SUCCESS", citizen.command("refine:wood-plank")["status"].asText())
        assertEquals("not-on-suitable-refinery", citizen.command("refine:copper").code())
        citizen.walkTo(fred.freeTile())
        citizen.command("build:smeltery")
        citizen.command("refine:copper")
        val household = fred.freeTile()
        citizen.walkTo(household)
        val built = citizen.command("build:household")
        assertTrue(built["spawnedCitizen1Id"].isTextual && built["spawnedCitizen2Id"].isTextual)
        citizen.walkTo(fred.freeTile())
        assertEquals("town-hall", citizen.command("build:town-hall")["building"]["opcode"].asText())
        citizen.walkTo(fred.freeTile())
        citizen.command("build:road")
        val resources = stats("fred")["resources"]
        // Each deduction is the cost of one of the steps above, paid in rock or wood; the
        // refinements leave one copper and one wood plank.
        assertEquals(listOf(300 - 10 - 15 - 5 - 15 - 30 - 1, 300 - 15 - 5 - 10 - 15 - 30, 0, 1, 1),
            listOf("rock", "wood", "oil", "copper", "woodPlank").map { resources[it].asInt() })

        val spawned = citizen.command("spawn:turret")
        assertEquals("turret", spawned["spawnedUnit"]["opcode"].asText())
        // The turret starts on the tile of the citizen that spawned it.
        val turret = fred.Walker(spawned["spawnedUnitId"].asText(), citizen.position)
        // 5 units: two citizens, the household's two and the turret. 7 buildings: the starting two
        // plus sawmill, smeltery, household, town hall and road.
        assertEquals(listOf("5", "7"), listOf(stats("fred")["units"], stats("fred")["buildings"]).map { it.asText() })

        assertEquals("SUCCESS", citizen.command("upgrade")["status"].asText())
        assertEquals("unit-already-upgraded", citizen.command("upgrade").code())
        assertEquals(290, stats("fred")["resources"]["food"].asInt())
        // The upgraded citizen sees 13 by 13 tiles, and the other citizen sees 9 by 9.
        assertEquals(13 * 13, citizen.command("observe")["tiles"].size())
        assertEquals(9 * 9, fred.second.command("observe")["tiles"].size())

        // Firing on the turret's own tile is refused for minimum range, and firing six tiles away
        // for maximum range.
        assertEquals("turret-minimum-range", turret.command("fire:turret", "{\"destination\": {\"x\": ${turret.position.x}, \"y\": ${turret.position.y}}}").code())
        assertEquals("out-of-range", turret.command("fire:turret", "{\"destination\": {\"x\": ${turret.position.x + 6}, \"y\": ${turret.position.y}}}").code())
        citizen.walkTo(turret.position + Point(0, 1))
        // The turret's shot kills its own player's citizen, whose id then no longer resolves.
        val fire = turret.command("fire:turret", "{\"destination\": {\"x\": ${citizen.position.x}, \"y\": ${citizen.position.y}}}")
        assertEquals(listOf("citizen"), fire["killedUnits"].map { it["opcode"].asText() })
        assertEquals("nounit", citizen.command("noop").code())

        // Dismantling removes the turret itself, leaving 3 of the 5 units.
        assertEquals("SUCCESS", turret.command("dismantle")["status"].asText())
        assertEquals("nounit", turret.command("noop").code())
        assertEquals(3, stats("fred")["units"].asInt())
    }

    @Test
    fun `messages go to other players only, and are fetched once`() {
        val gina = server.join("gina")
        val hugo = server.join("hugo")
        assertEquals("hugo", gina.first.command("message:send", "{\"recipient\": \"hugo\", \"message\": \"hello\"}")["recipient"].asText())
        // Each refusal checks one rule: no message to oneself, no message of 101 characters, and a
        // recipient that exists.
        assertEquals("message-to-self", gina.first.command("message:send", "{\"recipient\": \"gina\", \"message\": \"me\"}").code())
        assertEquals("message-too-long", gina.first.command("message:send", "{\"recipient\": \"hugo\", \"message\": \"${"a".repeat(101)}\"}").code())
        assertEquals("player-not-found", gina.first.command("message:send", "{\"recipient\": \"nobody\", \"message\": \"hi\"}").code())
        val fetched = hugo.first.command("message:fetch")["fetchedMessages"]
        assertEquals(listOf("gina: hello"), fetched.map { "${it["sender"].asText()}: ${it["message"].asText()}" })
        // Fetching empties the inbox, so a second fetch returns nothing.
        assertEquals(0, hugo.first.command("message:fetch")["fetchedMessages"].size())
    }

    @Test
    fun `achievements are granted by their own conditions`() {
        val ivan = server.join("ivan")
        val citizen = ivan.first
        citizen.walkTo(server.find('a', citizen.position) { p, _ -> p != citizen.position })
        // Walking to another empty tile grants these two beside the one from joining.
        assertEquals(listOf("Hello, World!", "Let's go!", "Oscar Mike"), achievements("ivan").sorted())

        citizen.walkTo(server.find('b', citizen.position))
        assertTrue("Jesus" in achievements("ivan"))
        citizen.walkTo(server.find('d', citizen.position))
        citizen.command("gather")
        citizen.walkTo(server.find('a', citizen.position) { p, _ -> p != citizen.position })
        // Gathering wood and building a road grant the four achievements checked below, but not
        // the four after them.
        citizen.command("build:road")

        val granted = achievements("ivan")
        assertTrue(granted.containsAll(listOf("Mine and Craft", "Gather a resource", "Build Road", "Bob the Builder")))
        assertFalse(granted.any { it in listOf("Howdy neighbour", "The Dwayne", "Country Roads", "Manifest Destiny") })
        // The /info endpoint on the HTTP port lists the same achievements as the statistics.
        assertEquals(granted.sorted(), server.get("/info/ivan", server.httpPort)["achievements"].map { it.asText() }.sorted())
    }
}
