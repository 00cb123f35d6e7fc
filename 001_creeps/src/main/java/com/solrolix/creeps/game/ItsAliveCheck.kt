/*
 * Reports true when the spawned unit's opcode is turret or bomber-bot; the report must be a
 * SpawnReport.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.action.Spawn

internal object ItsAliveCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        return (report as Spawn.SpawnReport).spawnedUnit.opcode == "turret" || report.spawnedUnit.opcode == "bomber-bot"
    }
}
