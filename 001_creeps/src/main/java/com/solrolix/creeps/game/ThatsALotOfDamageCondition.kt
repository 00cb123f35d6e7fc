/*
 * Passes when a single fire report kills at least Achievement.THATS_A_LOT_OF_DAMAGE_NB_UNITS
 * units, whatever their owner.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report

internal object ThatsALotOfDamageCondition : (Player, Report?) -> Boolean by { _, report ->
    (report as Fire.FireReport).killedUnits.size >= Achievement.THATS_A_LOT_OF_DAMAGE_NB_UNITS
}
