/*
 * Reports true when a fire report targets the position of one of the player's own bomber bots.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.units.BomberBot

internal object KaboomCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        return player.units(BomberBot::class).any { unit -> unit.position == (report as Fire.FireReport).target }
    }
}
