/*
 * Passes only for a dead player whose lastUnitKilledByPlayer is named "boss"; a null unit fails.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

internal object NiceTryCondition : (Player, Report?) -> Boolean by { player, _ ->
    if (player.isDead)
        player.lastUnitKilledByPlayer?.name == "boss"
    else
        false
}
