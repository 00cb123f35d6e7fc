/*
 * Reports whether the player's fire struck one of their own citizens, using one of two rules
 * chosen by configuration.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.units.Citizen

internal object Literally1984Check : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        // When own units can be harmed, exactly one own citizen must die; two deaths give false.
        return if (CreepsConfiguration.configuration.harmOwnUnits) {
            (report as Fire.FireReport).killedUnits.filter { unit -> unit.player == player.name && unit.opcode == "citizen" }.size == 1
        } else {
            // Otherwise the fire target must match the position of one of the player's own
            // citizens.
            player.units(Citizen::class).any { citizen -> citizen.position == (report as Fire.FireReport).target }
        }
    }
}
