/*
 * Serves a browser client over HTTP and WebSocket. When the web client is enabled, a router
 * answers JSON queries for map tiles, units and players, and serves static files, with an optional
 * on-demand browserify rebuild of bundle.js. Game updates arriving on the event bus address
 * "/updateresponse" are encoded to JSON and written to each WebSocket held in a shared list.
 * Sockets join that list when they connect and leave it when they close. The specific routes are
 * registered before the catch-all static route so they are matched first.
 */
package com.solrolix.creeps.server

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.dto.UnitListResponse
import com.solrolix.creeps.dto.UpdateResponse
import com.solrolix.creeps.dto.toResponse
import com.solrolix.creeps.dto.toUnitListResponse
import com.solrolix.creeps.dto.toWebClientResponse
import com.solrolix.creeps.game.GameVerticle
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.utils.logger
import com.solrolix.creeps.utils.toJson
import io.vertx.core.AbstractVerticle
import io.vertx.core.http.HttpMethod
import io.vertx.core.http.HttpServer
import io.vertx.core.http.ServerWebSocket
import io.vertx.core.http.WebSocketFrame
import io.vertx.core.json.Json
import io.vertx.ext.web.Router
import io.vertx.ext.web.RoutingContext
import io.vertx.ext.web.handler.CorsHandler
import io.vertx.ext.web.handler.StaticHandler
import java.io.File
import java.util.NoSuchElementException

class GameClientVerticle(
        private val configuration: CreepsConfiguration,
        private val game: GameVerticle
) : AbstractVerticle() {

    companion object {
        /**
         * Lives in the companion object, so one list is shared by every instance of this class;
         * sockets are added in websocketHandler and removed by their close handler.
         */
        private val sockets = ArrayList<ServerWebSocket>()

        fun broadcast(updateResponse: UpdateResponse) {
            sockets.forEach { socket ->
                socket.writeTextMessage(Json.encode(updateResponse))
            }
        }
    }

    /**
     * Time in milliseconds of the last bundle rebuild. Starting at 0, the first request rebuilds
     * whenever index.js exists, since File.lastModified returns 0 for a missing file and 0 > 0 is
     * false.
     */
    private var lastUpdate = 0L
    /**
     * Assigned only when the web client is enabled, so every use must sit behind the same flag or
     * it throws on access.
     */
    private lateinit var server: HttpServer

    init {
        logger.info("Starting client controller")
    }

    override fun start() {
        super.start()
        listen()
    }

    fun listen() {

        // If we also wanna serve web stuff.
        if (configuration.enableWebClient) {
            val router = Router.router(vertx)
            val staticHandler = StaticHandler.create(configuration.webRoot)
                    .setFilesReadOnly(false)
                    .setCachingEnabled(true)
                    .setMaxAgeSeconds(0)

            // The bundle route is added before the static handler, so for a non-default web root
            // /bundle.js is rebuilt and sent here rather than read as a plain file.
            if (configuration.webRoot != "web") {
                router.route("/bundle.js").handler {
                    bundleJsHandler(it)
                }
            }

            router.route().handler(CorsHandler.create("*")
                    .allowedMethod(HttpMethod.GET)
                    .allowedMethod(HttpMethod.GET)
                    .allowedMethod(HttpMethod.POST)
                    .allowedMethod(HttpMethod.OPTIONS)
                    .allowedHeader("Access-Control-Request-Method")
                    .allowedHeader("Access-Control-Allow-Credentials")
                    .allowedHeader("Access-Control-Allow-Origin")
                    .allowedHeader("Access-Control-Allow-Headers")
                    .allowedHeader("Content-Type"))

            // Errors raised through ctx.fail in getMap, such as bad numbers or reversed bounds,
            // reach this failure handler and become a 400 whose body is the exception message.
            router.route("/map").handler {
                getMap(it)
            }.failureHandler {
                val response = it.response()
                response.statusCode = 400
                it.response().end(it.failure().message)
            }

            router.route("/info").handler {
                getPlayersInfo(it)
            }

            // The ":login" segment is read back with getParam("login") in getPlayerInfo. The
            // failure handler turns an unknown login into a 404.
            router.route("/info/:login").handler {
                getPlayerInfo(it)
            }.failureHandler {
                val response = it.response()
                response.statusCode = 404
                it.response().end(it.failure().message)
            }

            router.route("/units").handler {
                getUnits(it)
            }.failureHandler {
                val response = it.response()
                response.statusCode = 400
                it.response().end(it.failure().message)
            }

            // Serve the static files
            router.route("/*").handler(staticHandler)

            server = vertx.createHttpServer()
            server.requestHandler(router)
            logger.info("Starting websocket handler")
            server.websocketHandler { this.websocketHandler(it) }
        }

        // Same guard as above, because server is only initialised inside that block.
        if (configuration.enableWebClient) {
            server.listen(configuration.webPort)
        }

        // Each time the Game sends an update, send it as a string to all clients.
        vertx.eventBus().consumer<UpdateResponse>("/updateresponse") {
            // Each update is broadcast to the sockets that are connected at that moment; a socket
            // that connects later gets only the updates that follow.
            broadcast(it.body())
        }
    }

    private fun getMap(ctx: RoutingContext) {

        try {
            val fromX = ctx.request().getParam("startX").toInt()
            val fromY = ctx.request().getParam("startY").toInt()
            val toX = ctx.request().getParam("endX").toInt()
            val toY = ctx.request().getParam("endY").toInt()

            // Bounds are inclusive, so equal start and end values are allowed and select a single
            // column or row.
            if (fromX > toX || fromY > toY) {
                ctx.fail(NumberFormatException("Error: end parameters must be higher or equal to start parameters."))
                return
            }

            val map = game.map.getTileList(Point(fromX, fromY), Point(toX, toY))
            // The row width is counted inclusively: startX=2 and endX=5 give 5 - 2 + 1 = 4 tiles
            // per row.
            val resp = map.toResponse(toX - fromX + 1)
            ctx.response().end(toJson(resp))

        } catch (e: NumberFormatException) {
            // Drop the "For input string: " prefix to keep only the offending value.
            ctx.fail(NumberFormatException("Error: parameter ${e.message?.substring(18)} " +
                    "should be a positive integer."))
        }
    }

    private fun getUnits(ctx: RoutingContext) {

        try {
            val fromX = ctx.request().getParam("startX").toInt()
            val fromY = ctx.request().getParam("startY").toInt()
            val toX = ctx.request().getParam("endX").toInt()
            val toY = ctx.request().getParam("endY").toInt()
            if (fromX > toX || fromY > toY) {
                ctx.fail(NumberFormatException("Error: end parameters must be higher or equal to start parameters."))
                return
            }

            // Inclusive on both axes: with startX=0 and endX=5, a unit at x=5 is kept.
            val isInBounds = fun(pos: Point): Boolean { return pos.x in fromX..toX && pos.y in fromY..toY }

            // The reply joins two lists. Game units come first and keep their own conversion;
            // every player's raiders follow, labelled with the fixed owner "Raiders" and type
            // "raider".
            val units = game.units.values
                    .filter { isInBounds(it.position) }
                    .map { it.toUnitListResponse() } +
                    game.players().flatMap { player ->  player.raidersGenerators.flatMap {
                        it.raiders
                    }}
                            .filter { isInBounds(it.position) }
                            .map { UnitListResponse("Raiders", "raider",
                                    it.position.x, it.position.y, it.id) }

            ctx.response().end(toJson(units))

        } catch (e: NumberFormatException) {
            // Drop the "For input string: " prefix to keep only the offending value.
            ctx.fail(NumberFormatException("Error: parameter ${e.message?.substring(18)} " +
                    "should be a positive integer."))
        }
    }

    private fun getPlayersInfo(ctx: RoutingContext) {
        val response = ctx.response()
        // Lists every player currently known to the game, with no filtering.
        val infos = game.players().map { it.toWebClientResponse() }
        response.end(toJson(infos))
    }

    private fun getPlayerInfo(ctx: RoutingContext) {
        val login = ctx.request().getParam("login")
        // If several players share a name, the first match is returned. If none matches, the
        // failure handler answers 404.
        val player = game.players().firstOrNull {
            it.name == login
        }

        if (player != null) {
            ctx.response().end(toJson(player.toWebClientResponse()))
        } else {
            ctx.fail(NoSuchElementException("No player with login $login currently in game."))
        }
    }

    private fun bundleJsHandler(routingContext: RoutingContext) {
        val system = System.getProperty("os.name")
        // The os.name check decides whether the browserify.cmd wrapper or the plain browserify
        // command is run.
        val isWindows = system.startsWith("Windows")

        val indexPath = "${configuration.webRoot}/index.js"
        val bundlePath = "${configuration.webRoot}/bundle.js"

        // A rebuild happens only when index.js changed after the last rebuild. lastUpdate is
        // stamped before the rebuild starts, so a single edit triggers one rebuild.
        if (File(indexPath).lastModified() > lastUpdate) {
            lastUpdate = System.currentTimeMillis()
            logger.info("Refreshing bundle.js")
            if (isWindows) {
                // waitFor holds this request until browserify exits, so the file sent below is the
                // freshly built bundle.
                Runtime.getRuntime().exec("browserify.cmd $indexPath -o $bundlePath").waitFor()
            } else {
                Runtime.getRuntime().exec("browserify $indexPath -o $bundlePath").waitFor()
            }
        }

        // Send the bundled file.
        routingContext.response().sendFile(bundlePath)
    }

    private fun websocketHandler(websocket: ServerWebSocket) {
        // Registering the socket here lets broadcast reach it. The close handler removes it so
        // that later updates are not written to a closed socket.
        sockets.add(websocket)

        websocket.closeHandler {
            sockets.remove(websocket)
        }

        websocket.frameHandler {
            frameHandler(websocket, it)
        }
    }

    private fun frameHandler(websocket: ServerWebSocket, frame: WebSocketFrame) {
        val text = frame.textData()

        // Only the frame text is checked, and both branches merely log, so no client frame gets a
        // reply.
        when(text) {
            "world" -> {
                logger.debug("No idea what that does")
            }
            else -> {
                logger.debug("Unknown websocket query: {}", websocket.query())
            }
        }
    }
}
