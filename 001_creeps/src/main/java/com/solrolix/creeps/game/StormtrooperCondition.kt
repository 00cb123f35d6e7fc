/*
 * Counts fire reports with no kills in player.nbShotsMissed and passes once misses reach
 * Achievement.STORMTROOPER_NB_SHOTS; with 3, the third miss passes.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report

internal object StormtrooperCondition : (Player, Report?) -> Boolean by { player, report ->
    if ((report as Fire.FireReport).killedUnits.isEmpty()) ++player.nbShotsMissed >= Achievement.STORMTROOPER_NB_SHOTS else false
}
