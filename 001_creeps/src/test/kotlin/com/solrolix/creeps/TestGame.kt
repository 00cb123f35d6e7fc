package com.solrolix.creeps

import com.solrolix.creeps.dto.UpdateResponse
import com.solrolix.creeps.game.GameVerticle
import com.solrolix.creeps.game.Player
import com.solrolix.creeps.game.Scheduler
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.map.MapGenerator
import com.solrolix.creeps.server.response.CommandResponse
import com.solrolix.creeps.server.response.Response
import com.solrolix.creeps.utils.jsonCodec
import com.xenomachina.argparser.ArgParser
import io.vertx.core.Vertx
import java.util.concurrent.CompletableFuture

/**
 * The game of the program, in this JVM, with the configuration the options give; its ticks are
 * run by the test rather than by the clock.
 */
class TestGame(vararg options: String) {
    val game: GameVerticle

    init {
        CreepsConfiguration.init(ArgParser(arrayOf("--worldWidth", "128", "--worldHeight", "128", "--seed", "2",
            "--enableGC", "false", "--enableEnemies", "false", *options)))
        val configuration = CreepsConfiguration.configuration
        game = GameVerticle(MapGenerator(configuration.seed).generate(configuration.worldWidth, configuration.worldHeight))
        val vertx = Vertx.vertx()
        vertx.eventBus().jsonCodec(UpdateResponse::class.java)
        val deployed = CompletableFuture<String>()
        vertx.deployVerticle(game) { deployed.complete(it.result()) }
        deployed.get()
        // The scheduler is one for the JVM: the game starts at the tick it has reached.
        game.tick(Scheduler.currentTick)
    }

    fun join(login: String): Player {
        game.createPlayer(login)
        return game.players().first { it.name == login }
    }

    fun advance(ticks: Int) = repeat(ticks) { game.tick(game.tick + 1) }

    /**
     * Sends a command as the game API does without easy mode, then runs the ticks until its
     * report comes.
     */
    fun command(player: Player, unitId: String, opcode: String, body: String = ""): Response {
        val response = game.executeCommand<Any>(player.name, unitId, opcode, body, game::executeAsync)
        val reportId = (response as? CommandResponse)?.reportId ?: return response
        repeat(100) {
            game.reports[reportId]?.let { return it }
            advance(1)
        }
        error("no report for $opcode")
    }

    fun report(player: Player, unitId: String, opcode: String, body: String = "") =
        command(player, unitId, opcode, body) as Report
}
