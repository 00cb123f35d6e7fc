/*
 * Reports true when the gather report's resource is oil; any other report type makes the cast
 * throw.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Gather
import com.solrolix.creeps.game.action.Report

internal object KnockKnockItsTheUSCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        return (report as Gather.GatherReport).resource == "oil"
    }
}
