/*
 * Starts the game server. The command line becomes a configuration, and from it a seeded map of
 * the configured size is generated and wrapped in a GameVerticle. A Vert.x instance then gets JSON
 * codecs for the event-bus message types and deploys the game verticle along with web, client and
 * clock verticles that share that one game instance. A KillCommand on the event bus writes the
 * game statistics as JSON to the output file and exits the process. A timer publishes that command
 * when a positive time limit is set.
 */
package com.solrolix.creeps

import com.solrolix.creeps.dto.UpdateResponse
import com.solrolix.creeps.dto.toResponse
import com.solrolix.creeps.game.Definitions
import com.solrolix.creeps.game.GameVerticle
import com.solrolix.creeps.map.Map
import com.solrolix.creeps.map.MapGenerator
import com.solrolix.creeps.server.GameClientVerticle
import com.solrolix.creeps.server.GameClockVerticle
import com.solrolix.creeps.server.GameWebVerticle
import com.solrolix.creeps.server.KillCommand
import com.solrolix.creeps.server.Tick
import com.solrolix.creeps.utils.jsonCodec
import com.solrolix.creeps.utils.publish
import com.solrolix.creeps.utils.toPrettyJson
import com.xenomachina.argparser.ArgParser
import com.xenomachina.argparser.DefaultHelpFormatter
import com.xenomachina.argparser.mainBody
import io.vertx.core.DeploymentOptions
import io.vertx.core.Vertx
import io.vertx.core.VertxOptions
import io.vertx.core.file.FileSystemOptions
import io.vertx.core.logging.LoggerFactory
import java.io.File

fun main(args: Array<String>) {
    mainBody {
        // Enable SLF4J logging of Vertx
        System.setProperty("vertx.logger-delegate-factory-class-name", "io.vertx.core.logging.SLF4JLogDelegateFactory")
        val logger = LoggerFactory.getLogger("Main")

        val configuration = CreepsConfiguration.init(ArgParser(args, helpFormatter = DefaultHelpFormatter()))

        if (configuration.printAchievements) {
            logger.info("Available achievements:")
            // Two stable sorts give category order, with names alphabetical within each category:
            // (B,x),(A,z),(A,y) becomes (A,y),(A,z),(B,x).
            Definitions.achievements
                    .sortedBy { it.name }
                    .sortedBy { it.category }
                    .map { String.format("%-16s | %-32s | %s", it.category, it.name, it.description) }
                    .forEach { logger.info(it) }
            logger.info("")
        }

        logger.info("Initializing launch sequence")
        val generator = MapGenerator(configuration.seed)
        val map: Map = generator.generate(configuration.worldWidth, configuration.worldHeight)

        val vertxOptions = VertxOptions().setFileSystemOptions(FileSystemOptions().setFileCachingEnabled(false))
        val vertx: Vertx = Vertx.vertx(vertxOptions)
        // Done before any verticle is deployed, so these message types are set up before the
        // verticles exchange them.
        vertx.eventBus().jsonCodec(Tick::class.java)
        vertx.eventBus().jsonCodec(KillCommand::class.java)
        vertx.eventBus().jsonCodec(UpdateResponse::class.java)
        val game = GameVerticle(map)
        val gameWebVerticle = GameWebVerticle(configuration, game)
        val gameClientVerticle = GameClientVerticle(configuration, game)
        val gameClockVerticle = GameClockVerticle(configuration, game)

        vertx.deployVerticle(game)
        vertx.deployVerticle(gameWebVerticle)
        // Worker deployment runs this verticle on the Vert.x worker pool, so blocking work there
        // does not stall the event loop.
        vertx.deployVerticle(gameClientVerticle, DeploymentOptions().setWorker(true))
        vertx.deployVerticle(gameClockVerticle)
        vertx.eventBus().consumer<KillCommand>(KillCommand::class.java.name) {
            logger.info("Kill signal caught, saving results and exiting")
            val file = File(configuration.output)
            // writeText replaces any existing file content, and System.exit then ends the JVM
            // without undeploying the verticles.
            file.writeText(game.statistics.toResponse().toPrettyJson())
            System.exit(0)
        }
        // Past the time limit the game is over; -1 keeps the server running.
        if (configuration.timeLimit > 0)
            // Seconds become milliseconds in Long arithmetic, so 300 gives 300000; a limit of 0
            // also sets no timer.
            vertx.setTimer(configuration.timeLimit * 1000L) { vertx.eventBus().publish(KillCommand()) }
    }
}
