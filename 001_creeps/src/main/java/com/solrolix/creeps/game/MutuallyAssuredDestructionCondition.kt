/*
 * Passes when a fire report lists any killed unit whose opcode is exactly "raider-camp".
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report

internal object MutuallyAssuredDestructionCondition : (Player, Report?) -> Boolean by { _, report ->
    (report as Fire.FireReport).killedUnits.any { it.opcode == "raider-camp" }
}
