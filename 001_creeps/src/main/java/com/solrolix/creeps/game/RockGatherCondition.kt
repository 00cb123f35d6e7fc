/*
 * Achievement check that passes when a gather report's resource is exactly "rock".
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Gather
import com.solrolix.creeps.game.action.Report

internal object RockGatherCondition : (Player, Report?) -> Boolean {

    override fun invoke(player: Player, report: Report?) =
        (report as Gather.GatherReport).resource == "rock"
}
