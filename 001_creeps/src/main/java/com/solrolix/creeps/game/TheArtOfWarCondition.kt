/*
 * Passes once the player's playerKillStreak is at least one.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

internal object TheArtOfWarCondition : (Player, Report?) -> Boolean by { player, _ ->
    player.playerKillStreak >= 1
}
