/*
 * Passes when a gather report's resource is exactly "wood"; the player argument is ignored.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Gather
import com.solrolix.creeps.game.action.Report

internal object MineAndCraftCondition : (Player, Report?) -> Boolean by { _, report ->
    (report as Gather.GatherReport).resource == "wood"
}
