/*
 * Reports true for any successful report; a null report gives null, which is not SUCCESS.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

internal object LetsGoCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        return report?.status == Report.Status.SUCCESS
    }
}
