/*
 * Passes once player.totalGatheredRock reaches Achievement.HALF_NB_RESOURCES.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

internal object StoneEdgeCondition : (Player, Report?) -> Boolean by { player, _ ->
    player.totalGatheredRock >= Achievement.HALF_NB_RESOURCES
}
