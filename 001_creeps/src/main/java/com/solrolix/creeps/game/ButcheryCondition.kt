/*
 * True if the fire report's killed units include one of the player's own and one from a player
 * other than this one and "Raiders". Different units may meet each half, and an empty list gives
 * false.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report

object ButcheryCondition {
    operator fun invoke(player: Player, report: Report?): Boolean {
        val killedUnits = (report as Fire.FireReport).killedUnits
        return killedUnits.any { it.player == player.name } && killedUnits.any { it.player != player.name && it.player != "Raiders" }
    }
}
