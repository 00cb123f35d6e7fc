/*
 * Reports true once enough ticks have passed since login, the player has enough successful
 * commands and there are zero misses.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

internal object GoodPlayerCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        return player.game.tick - player.loginAt >= Achievement.GOODPLAYER_NB_CYCLES && player.successes >= Achievement.GOODPLAYER_NB_COMMANDS && player.misses == 0
    }
}
