/*
 * Passes once at least one player has sent this player messages.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

internal object NotAloneCondition:  (Player, Report?) -> Boolean by { player, report ->
    player.playersThatSentMessages.size >= 1
}
