/*
 * Fire-report check that adds killed raiders to player.enemyUnitsKilled and passes when the total
 * reaches Achievement.RIP_AND_TEAR_NB_UNITS.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report

internal object RipAndTearCondition : (Player, Report?) -> Boolean by { player, report ->
    player.enemyUnitsKilled += (report as Fire.FireReport).killedUnits.filter { it.opcode == "raider" }.size
    player.enemyUnitsKilled >= Achievement.RIP_AND_TEAR_NB_UNITS
}
