/*
 * Calls each achievement condition directly on a player with hand-built reports. The tests check
 * when a condition holds, when it still fails, and when it drops the achievement from the player's
 * possibleAchievements for good. Player state such as built town halls, kill counts and wave
 * counts carries over between calls on the same player, and the tests rely on that.
 */
package com.solrolix.creeps

import com.solrolix.creeps.dto.UnitResponse
import com.solrolix.creeps.game.Achievement
import com.solrolix.creeps.game.Building
import com.solrolix.creeps.game.CivilizationCondition
import com.solrolix.creeps.game.EpicFailCheck
import com.solrolix.creeps.game.HectorWaveCondition
import com.solrolix.creeps.game.Player
import com.solrolix.creeps.game.SpawnkillCondition
import com.solrolix.creeps.game.action.Build
import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.bot.Hector
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The achievement conditions that count, wait or give up.
 */
class AchievementConditionsTest {
    private val test = TestGame()

    /**
     * Builds a fire report with one killed unit per name, each unit belonging to the named player;
     * the conditions read ownership from that field.
     */
    private fun kills(vararg players: String) = Fire.FireReport("r", 0, "p", "fire:turret", null, null, Point(0, 0),
        players.map { UnitResponse(it, "citizen", Point(0, 0)) }, Report.Status.SUCCESS)

    /**
     * Builds a Hector report with losses citizens of player p in its first unit list and nothing
     * in the second.
     */
    private fun wave(losses: Int) = Hector.HectorReport("no-id", 0, "Hector", "hector", null, null,
        List(losses) { UnitResponse("p", "citizen", Point(0, 0)) }, listOf(), Report.Status.SUCCESS)

    private fun Player.canStillGet(achievement: Achievement) = possibleAchievements.values.any { achievement in it }

    @Test
    fun `Civilization needs three town halls, none of them lost`() {
        val builder = test.join("builder")
        val origin = builder.buildings(Tile.TownHall).single().position
        builder.build(Building("town-hall", Tile.TownHall, origin + Point(5, 0), builder.id))
        assertFalse(CivilizationCondition(builder, null))
        // Joining gives one town hall, so this third one is what fulfils the condition.
        builder.build(Building("town-hall", Tile.TownHall, origin + Point(10, 0), builder.id))
        assertTrue(CivilizationCondition(builder, null))

        builder.removeBuilding(origin + Point(10, 0))
        builder.build(Building("town-hall", Tile.TownHall, origin + Point(10, 0), builder.id))
        // Losing a town hall and building it back does not count: the condition fails, and the
        // achievement leaves the Build list.
        assertFalse(CivilizationCondition(builder, null))
        assertFalse(builder.possibleAchievements[Build::class]!!.contains(Achievement.Civilization))
    }

    @Test
    fun `Epic Fail counts own kills across shots, within its first ticks only`() {
        val clumsy = test.join("clumsy")
        assertFalse(EpicFailCheck(clumsy, kills("clumsy", "other")))
        // The second own kill comes in another shot and still counts toward the condition, which
        // now holds.
        assertTrue(EpicFailCheck(clumsy, kills("clumsy")))

        val late = test.join("late")
        // Past the first ticks, even two own kills in one shot fail, and the achievement is no
        // longer possible.
        test.advance(26)
        assertFalse(EpicFailCheck(late, kills("late", "late")))
        assertFalse(late.canStillGet(Achievement.EpicFail))
    }

    @Test
    fun `Spawnkill needs another player's unit killed within its first ticks`() {
        val hunter = test.join("hunter")
        // Neither the player's own units nor raiders count as kills of another player.
        assertFalse(SpawnkillCondition(hunter, kills("hunter", "Raiders")))
        assertTrue(SpawnkillCondition(hunter, kills("prey")))
        test.advance(61)
        assertFalse(SpawnkillCondition(hunter, kills("prey")))
        assertFalse(hunter.canStillGet(Achievement.Spawnkill))
    }

    @Test
    fun `Tidy needs two collections in a row without losses`() {
        val tidy = test.join("tidy")
        assertFalse(HectorWaveCondition(tidy, wave(0)))
        // A first lossless wave is not enough; the second in a row grants it.
        assertTrue(HectorWaveCondition(tidy, wave(0)))

        val messy = test.join("messy")
        assertFalse(HectorWaveCondition(messy, wave(0)))
        // A wave with a loss ends the chance for good, and nbHectorWaves stays at 1.
        assertFalse(HectorWaveCondition(messy, wave(1)))
        assertFalse(messy.canStillGet(Achievement.Tidy))
        assertEquals(1, messy.nbHectorWaves)
    }
}
