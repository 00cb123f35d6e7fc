/*
 * Fire-report check that compares the raiders this shot killed with the raiders spawned by every
 * player's raider generators.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Report

internal object NeverGonnaGiveYouUpCondition : (Player, Report?) -> Boolean by {
        player, report ->

    val killedRaiders = (report as Fire.FireReport).killedUnits.filter { it.opcode == "raider" }
    val raidersTargets = player.game.players().flatMap { it.raidersGenerators }.flatMap { it.raiders }

    /**
     * Passes if a killed raider stands where a generated raider is, and that raider's generator
     * target is not one of this player's buildings.
     */
    raidersTargets.any { killedRaiders.any { raider -> raider.position == it.position && !player.map.isBuildingOfPlayer(it.generator.target, player.id) } }
}
