/*
 * Achievement check that passes when the player's Citizen unit count reaches
 * Achievement.METROPOLIS_NB_CITIZENS.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.units.Citizen

internal object MetropolisCondition : (Player, Report?) -> Boolean by { player, _ ->
    player.units(Citizen::class).size >= Achievement.METROPOLIS_NB_CITIZENS
}
