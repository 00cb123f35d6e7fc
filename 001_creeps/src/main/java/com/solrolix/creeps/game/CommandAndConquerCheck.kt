/*
 * Reports true once the player's buildings, of any tile type, reach the command-and-conquer count
 * threshold.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

internal object CommandAndConquerCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        return player.buildings().size >= Achievement.COMMAND_AND_CONQUER_NB_TILES
    }
}
