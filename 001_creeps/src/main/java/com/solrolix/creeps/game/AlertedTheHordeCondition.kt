/*
 * True if the fire report lists a killed unit whose opcode is "raider"; a null or non-fire report
 * throws at the cast.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report

object AlertedTheHordeCondition {
    operator fun invoke(player: Player, report: Report?): Boolean {
        return  (report as Fire.FireReport).killedUnits.any { it.opcode == "raider" }
    }
}
