/*
 * Drives the game tick by tick through TestGame and checks the scheduled collection of unjoined
 * buildings and the raider camps. CreepsConfiguration.init is global, so a test that reconfigures
 * mid-run changes the options the running game reads from then on.
 */
package com.solrolix.creeps

import com.solrolix.creeps.game.Building
import com.solrolix.creeps.game.bot.RaiderGenerator
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile
import com.xenomachina.argparser.ArgParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.math.abs

/**
 * Hector and the raiders, run by the game's own ticks.
 */
class BotsTest {

    private fun TestGame.untilTick(tick: Int) = advance(tick - game.tick)

    @Test
    fun `Hector collects a building that no building joins to a town hall`() {
        val test = TestGame("--enableGC", "true", "--gcTickRate", "10")
        test.game.startTheGame()
        val player = test.join("p")
        val townHall = player.buildings(Tile.TownHall).single().position
        player.build(Building("road", Tile.Road, townHall + Point(1, 0), player.id))
        player.build(Building("road", Tile.Road, townHall + Point(3, 0), player.id))
        // Moves to the next multiple of 10 after the current tick, by which the collection at rate
        // 10 has run: from tick 23, (23 / 10 + 1) * 10 = 30.
        test.untilTick((test.game.tick / 10 + 1) * 10)
        // The road beside the town hall stays with the two starting buildings; the road at +3 is
        // joined to nothing, so it is gone and its tile is empty.
        assertEquals(listOf(townHall, townHall + Point(0, 1), townHall + Point(1, 0)), player.buildings().map { it.position })
        assertEquals(Tile.Empty, test.game.map.getTile(townHall + Point(3, 0)).first)

        // A rate of zero turns scheduled collection off.
        CreepsConfiguration.init(ArgParser(arrayOf("--gcTickRate", "0")))
        player.build(Building("road", Tile.Road, townHall + Point(3, 0), player.id))
        test.advance(10)
        // With the rate at zero, the lone road survives the next ten ticks.
        assertEquals(4, player.buildings().size)
    }

    @Test
    fun `only a chain of the player's own buildings side by side keeps buildings and units safe`() {
        val test = TestGame("--enableGC", "true", "--gcTickRate", "10")
        test.game.startTheGame()
        val player = test.join("p")
        val neighbour = test.join("neighbour")
        val townHall = player.buildings(Tile.TownHall).single().position
        val chain = listOf(Point(1, 0), Point(2, 0), Point(2, -1)).map { townHall + it }
        chain.forEach { player.build(Building("road", Tile.Road, it, player.id)) }
        // Touches the town hall only at a corner, so it is collected.
        player.build(Building("road", Tile.Road, townHall + Point(-1, -1), player.id))
        neighbour.build(Building("road", Tile.Road, townHall + Point(3, 0), neighbour.id))
        // Joined to the chain only through the neighbour's road at +3, so it is collected too.
        player.build(Building("road", Tile.Road, townHall + Point(4, 0), player.id))
        val (safe, astray) = player.units()
        // This unit stands beside kept buildings but on none of them, and it dies in the
        // collection; the unit standing on the chain lives.
        astray.moveTo(townHall + Point(1, 1))
        safe.moveTo(chain.last())
        val abandoned = neighbour.buildings(Tile.TownHall).single().position
        neighbour.kill()

        test.untilTick((test.game.tick / 10 + 1) * 10)
        assertEquals(listOf(townHall, townHall + Point(0, 1)) + chain, player.buildings().map { it.position })
        assertEquals(listOf(safe), player.units())
        assertFalse(astray.isAlive)
        assertEquals(Tile.Empty, test.game.map.getTile(abandoned).first)
    }

    @Test
    fun `raiders camp near the town hall, walk to it and raid it`() {
        // A feeding rate this high keeps citizens from starving, so only raiders can kill the
        // player.
        val test = TestGame("--enableEnemies", "true", "--enemiesGeneratorBaseSpawnRate", "40", "--enemiesBaseSpawnRate", "3",
            "--citizenFeedingRate", "100000")
        test.game.startTheGame()
        val player = test.join("p")
        val townHall = player.buildings(Tile.TownHall).single().position
        while (player.raidersGenerators.isEmpty()) test.advance(1)
        val camp = player.raidersGenerators.single()
        assertEquals(Tile.RaiderCamp, test.game.map.getTile(camp.position).first)
        // The camp lies more than 10 tiles from the town hall, counted along both axes.
        assertTrue(abs(camp.position.x - townHall.x) + abs(camp.position.y - townHall.y) > 10)

        while (camp.raiders.isEmpty()) test.advance(1)
        val raider = camp.raiders.first()
        fun distance() = abs(raider.position.x - townHall.x) + abs(raider.position.y - townHall.y)
        val start = distance()
        test.advance(20)
        assertTrue(distance() < start)

        // Nothing but raiders kills here: they massacre the citizens or raze the town hall.
        while (player.isAlive && test.game.tick < 5000) test.advance(1)
        // Once the loop ends, the player, its camp and the camp's tile are all gone; tick 5000
        // only bounds the loop.
        assertTrue(player.isDead)
        assertTrue(camp.isDead)
        assertEquals(Tile.Empty, test.game.map.getTile(camp.position).first)
    }

    @Test
    fun `a camp spawns on its own pace, slower once nerfed`() {
        val test = TestGame("--enemiesGeneratorBaseSpawnRate", "150", "--enemiesBaseSpawnRate", "20")
        val player = test.join("p")
        val target = player.buildings(Tile.TownHall).single().position
        // Two camps are added by hand with the same target, and only the second is nerfed.
        val (steady, nerfed) = List(2) { RaiderGenerator("camp$it", target, 1).also(test.game::addBot) }
        nerfed.nerf()
        val start = test.game.tick
        val firstSpawn = HashMap<RaiderGenerator, Int>()
        while (firstSpawn.size < 2) {
            test.advance(1)
            // putIfAbsent keeps only the tick of each camp's first raider, so later spawns change
            // nothing.
            listOf(steady, nerfed).filter { it.raiders.isNotEmpty() }.forEach { firstSpawn.putIfAbsent(it, test.game.tick - start) }
        }
        // With a base raider rate of 20, the steady camp spawns after 19 ticks and the nerfed one
        // after 28.
        assertEquals(mapOf(steady to 19, nerfed to 28), firstSpawn)
    }
}
