/*
 * Always returns true for any player or report, null included, through the same invoke signature
 * the other conditions use.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report

object DefaultCondition {
    operator fun invoke(player: Player, report: Report?): Boolean { return true }
}
