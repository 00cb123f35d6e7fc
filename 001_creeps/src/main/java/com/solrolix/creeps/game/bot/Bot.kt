package com.solrolix.creeps.game.bot

import com.solrolix.creeps.game.GameVerticle

/**
 * Interface to represent a bot.
 *
 */
interface Bot {

    /**
     * Initializes the Bot with the provided game.
     *
     * @param game the game the bot acts on
     */
    fun initialize(game: GameVerticle)

    /**
     * Executes the action of the bot.
     *
     * @see Hector
     */
    fun execute()
}
