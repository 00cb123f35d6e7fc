/*
 * Exposes the game over HTTP: each route reads its path parameters, calls the GameVerticle and
 * writes a JSON-encoded body. start opens the server before it subscribes to /server, whose
 * messages close it, so the server exists before shutdown can be triggered.
 */
package com.solrolix.creeps.server

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.dto.StatusResponse
import com.solrolix.creeps.dto.toResponse
import com.solrolix.creeps.game.GameVerticle
import com.solrolix.creeps.game.action.Action
import com.solrolix.creeps.game.exceptions.CommandException
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.server.response.InitResponse
import com.solrolix.creeps.server.response.Response
import com.solrolix.creeps.utils.getLogger
import com.solrolix.creeps.utils.json

import io.vertx.core.AbstractVerticle
import io.vertx.core.http.HttpServer
import io.vertx.core.http.HttpServerResponse
import io.vertx.core.json.Json
import io.vertx.ext.web.Router
import io.vertx.ext.web.RoutingContext
import io.vertx.ext.web.handler.BodyHandler

class GameWebVerticle(private val configuration: CreepsConfiguration, private val game: GameVerticle)
    : AbstractVerticle() {

    private lateinit var server: HttpServer

    init {
        getLogger(this).info("Starting game controller")
    }

    private fun listen() {
        server = vertx.createHttpServer()

        val router = Router.router(vertx);
        // Registered first on every route so that request bodies are read before the handlers run;
        // command relies on it for bodyAsString.
        router.route().handler(BodyHandler.create())

        router.get("/status").handler { status(it); }
        router.get("/statistics").handler { statistics(it); }
        router.post("/init/:login").handler { init(it) }
        router.get("/report/:reportId").handler { report(it) }
        // Login, unit id and opcode come from the path, and the command text comes from the
        // request body.
        router.post("/command/:login/:unitId/:opcode").handler { command(it) }


        server.requestHandler(router).listen(configuration.gamePort)
    }

    private fun shutdown() {
        server.close()
    }

    override fun start() {
        super.start()
        listen()
        // Any message on this address, whatever its content, closes the HTTP server, while the
        // verticle itself stays deployed.
        vertx.eventBus().consumer<Any?>("/server") {
            shutdown()
        }
    }

    private fun init(ctx: RoutingContext) {
        val login = ctx.request().getParam("login");
        val initResponse = game.createPlayer(login)
        // Any error in the init response, whatever its kind, maps to 401; otherwise the status is
        // 200.
        val returnCode = if (initResponse.error == null) 200 else 401;

        ctx.response().json().setStatusCode(returnCode).end(Json.encode(initResponse))
    }

    private fun statistics(ctx: RoutingContext) {
        // Always answers 200, with the statistics converted by toResponse before encoding.
        ctx.response().json().setStatusCode(200).end(Json.encode(game.statistics.toResponse()))
    }

    private fun status(ctx: RoutingContext) {
        // Reports only whether the game is running.
        ctx.response().json().setStatusCode(200).end(Json.encode(StatusResponse(game.running)))
    }

    fun report(ctx: RoutingContext) {
        val reportId = ctx.request().getParam("reportId");
        ctx.response().json().setStatusCode(200).end(Json.encode(game.report(reportId)))
    }

    private fun command(ctx: RoutingContext) {
        val login = ctx.request().getParam("login");
        val unitId = ctx.request().getParam("unitId");
        val opcode = ctx.request().getParam("opcode");
        val command = ctx.bodyAsString

        // Easy mode runs actions through executeSync and otherwise through executeAsync;
        // executeCommand receives whichever one is picked.
        val executor: (Unit, Action<Any>, Any) -> Response =
                if (configuration.enableEasyMode) { unit, action, parameter -> game.executeSync(unit, action, parameter) }
                else { unit, action, parameter -> game.executeAsync(unit, action, parameter)}

        try {
            val result = game.executeCommand(login, unitId, opcode, command, executor)
            ctx.response().json().setStatusCode(200).end(Json.encode(result))
        } catch (exception: CommandException) {
            getLogger(this).info("exception while executing command: {}", exception.log())
            ctx.response().json().setStatusCode(200).end(Json.encode(exception.response))
        }
    }

}
