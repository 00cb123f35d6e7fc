/*
 * Reports true when a fire report killed any unit that belongs to neither this player nor the
 * Raiders.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report

internal object IsPVPActivatedCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        return (report as Fire.FireReport).killedUnits.any { it.player != player.name && it.player != "Raiders" }
    }
}
