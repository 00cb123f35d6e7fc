/*
 * Runs the game clock with a Vert.x periodic timer that publishes an ever-growing tick count on
 * /tick. startLoop replaces any running timer, then announces /start. A KillCommand on the event
 * bus cancels the timer.
 */
package com.solrolix.creeps.server

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.game.GameVerticle
import com.solrolix.creeps.utils.getLogger

import io.vertx.core.AbstractVerticle

class GameClockVerticle(
        private val configuration: CreepsConfiguration,
        private val game: GameVerticle,
        private var ticksMsLength: Double = 1000.0 / configuration.ticksPerSecond)
    : AbstractVerticle() {

    private var tick: Int = 0;
    private var periodicId: Long? = null

    fun startLoop(ticksMsLength: Double = this.ticksMsLength) {
        getLogger(this).info("Starting clock with tick duration {}ms", ticksMsLength.toLong())
        this.ticksMsLength = ticksMsLength
        stopTheClock()
        periodicId = vertx.setPeriodic(ticksMsLength.toLong()) {
            tick++
            getLogger(this).debug("Tick #{}", tick)
            vertx.eventBus().publish("/tick", tick)
        }
        vertx.eventBus().publish("/start", 0)
    }

    private fun stopTheClock(): Boolean? {
        val realId = periodicId
        // Returns null when no timer was ever started. periodicId is kept afterwards, so a
        // repeated cancel just returns false.
        return if (realId != null) vertx.cancelTimer(realId) else null
    }

    override fun start() {
        vertx.eventBus().consumer<KillCommand>(KillCommand::class.java.name, {
            getLogger(this).info("Kill signal caught, stopping the clock.")
            stopTheClock()
        })
        startLoop()
    }
}
