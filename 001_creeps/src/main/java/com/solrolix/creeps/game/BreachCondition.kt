/*
 * True if a killed unit in the fire report belongs to neither this player nor "Raiders" and has
 * one of the five listed opcodes. The report must be a FireReport.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report

object BreachCondition {
    operator fun invoke(player: Player, report: Report?): Boolean {
        return (report as Fire.FireReport).killedUnits.any { it.player != player.name &&
            it.player != "Raiders" &&
            listOf("town-hall", "household", "sawmill", "smeltery", "road").contains(it.opcode) }
    }
}
