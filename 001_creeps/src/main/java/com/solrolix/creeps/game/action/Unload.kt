/*
 * Moves a citizen's carried resources into its player's stock while the citizen stands on that
 * player's town hall. After checkUnit, execute checks the tile under the unit, empties the unit's
 * inventory through unload, credits the result to the player and returns an UnloadReport holding
 * that amount.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.game.Resources
import com.solrolix.creeps.game.exceptions.ActionException
import com.solrolix.creeps.game.units.Citizen
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile

object Unload : Action.NoParameterAction("unload", Costs.INSTANCE.unload) {
    override fun execute(unit: Unit, ctx: ExecutionContext<Action.EmptyParameter>): Report {
        checkUnit(unit, ctx)
        val map = unit.player.map
        // Both checks must pass: a town hall owned by another player, or a player's building of
        // another type, throws NotOnTownHallException.
        if (!map.isBuildingOfPlayer(unit.position, unit.player.id) || !map.isOfType(unit.position, Tile.TownHall))
            throw ActionException.NotOnTownHallException(ctx)

        // The cast assumes a Citizen; any other unit type throws ClassCastException here.
        unit as Citizen
        val unitInventory = unit.unload()
        // The value credited here is the one passed to the report, so the report shows what the
        // player received.
        unit.player.credit(unitInventory)
        return UnloadReport(ctx, unitInventory)
    }

    data class UnloadReport(
        override val reportId: String,
        override val tick: Int,
        override val login: String,
        override val opcode: String,
        override val unitId: String?,
        override val unitPosition: Point?,
        val creditedResources: Resources,
        override val status: Report.Status = Report.Status.SUCCESS
    ) : Report {
        /**
         * Builds the report from the execution context plus the credited resources, always with
         * status SUCCESS.
         */
        constructor(ctx: ExecutionContext<Action.EmptyParameter>, credited: Resources) : this(
            reportId = ctx.reportId,
            tick = ctx.tick,
            login = ctx.login,
            opcode = ctx.opcode,
            unitId = ctx.unitId,
            unitPosition = ctx.unitPosition,
            creditedResources = credited,
            status = Report.Status.SUCCESS
        )
    }
}
