/*
 * Finds players whose raider-wave interval has elapsed, weakens their existing raider generators,
 * then spawns new RaiderGenerator bots at each of their town halls and checks achievements for
 * those same players. How many generators spawn grows with the wave number and the configured
 * enemy difficulty. The game is stored by initialize, which must run before execute.
 */
package com.solrolix.creeps.game.bot

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.game.Achievement
import com.solrolix.creeps.game.GameVerticle
import com.solrolix.creeps.game.Player
import com.solrolix.creeps.map.Tile
import com.solrolix.creeps.utils.Utils
import com.solrolix.creeps.utils.logger
import kotlin.math.pow
import kotlin.math.roundToInt

object RaiderGeneratorGenerator : Bot {

    lateinit var game: GameVerticle

    override fun initialize(game: GameVerticle) {
        this.game = game
    }

    override fun execute() {
        // A player is due once the ticks since its last wave reach its current wave rate; equality
        // counts as due.
        val targets = game.players().filter {
            it.currentRaidersWaveRate() <= game.tick - it.lastRaidersWaveTick
        }

        // All due players' generators are nerfed before any spawning, so generators added below
        // escape this tick's nerf.
        targets.forEach { player ->
            player.raidersGenerators.forEach {
                it.nerf()
            }
        }

        targets.forEach { player ->
            player.buildings(Tile.TownHall).forEach {
                // Called once per town hall, not once per player.
                val wave = player.nextRaidersWave(game.tick)
                val nbGenerators = getNbGenerators(wave)

                repeat(nbGenerators) { _ ->
                    val raiderGenerator = RaiderGenerator(Utils.randomId(), it.position, wave)
                    game.addBot(raiderGenerator)
                    player.raidersGenerators.add(raiderGenerator)
                    logger.info("Spawned raider camp around player ${player.name} at ${raiderGenerator.position}.")
                }
            }
        }

        // Check for achievement
        targets.forEach { player: Player ->
            Achievement.AchievementStatic.checkForAchievements(player, RaiderGeneratorGenerator::class, null)
        }

    }

    fun getNbGenerators(wave: Int) : Int {
        // Zero or negative waves spawn nothing.
        if (wave <= 0) return 0
        // Example: wave 100 at difficulty 2 gives 1 + 0.005 × 1000 × 2.83 ≈ 15.14, rounded to 15.
        return (1 + 0.005f * wave.toFloat().pow(1.5f) * CreepsConfiguration.configuration.enemiesDifficulty.toFloat().pow(1.5f)).roundToInt()
    }
}
