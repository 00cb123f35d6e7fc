/*
 * Observe collects the map tiles and nearby units around the acting unit and returns them in an
 * ObserveReport. It checks the unit, derives a radius, reads tiles from the game map, then gathers
 * other units and every player's raiders whose positions fall inside that radius.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.dto.UnitResponse
import com.solrolix.creeps.dto.toResponse
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Point

/**
 * Takes no parameters and is charged the configured observe cost.
 */
object Observe : Action.NoParameterAction("observe", Costs.INSTANCE.observe) {
    /**
     * The radius adds 4 to citizenViewDistance for upgraded units and 2 otherwise. With a view
     * distance of 3 that gives 7 or 5, and the same radius limits both the tiles and the unit
     * filtering.
     */
    override fun execute(unit: Unit, ctx: ExecutionContext<Action.EmptyParameter>): Report {
        checkUnit(unit, ctx)

        // Determine the radius of observation based on whether the unit is upgraded
        val range: Int = CreepsConfiguration.configuration.citizenViewDistance +
                (if (unit.upgraded) 2 else 1) * 2

        // Retrieve the tiles in the specified range from the player's game map
        val tiles: List<Short> = unit.player.game.map.getTileList(unit.position, range)

        // Precompute adjacent positions
        val adjacent = unit.position.getPointsInRadius(range)

        // Filter and map units within the map (excluding the unit itself)
        val unitResponses = unit.player.game.units.values
            .filter { it.position in adjacent }
            .filter { it.id != unit.id }
            .map { it.toResponse() }

        // Raiders are gathered from every player's raider generators, not from game.units. Each is
        // reported under fixed labels rather than its own identity.
        val raiderResponses = unit.player.game.players()
            .flatMap { it.raidersGenerators }
            .flatMap { it.raiders }
            .filter { it.position in adjacent }
            .map { UnitResponse("Raiders", "raider", it.position) }

        // Regular units come first in the list, followed by raiders.
        val units = unitResponses + raiderResponses

        return ObserveReport(ctx, tiles, units)
    }

    data class ObserveReport(
        override val reportId: String,
        override val tick: Int,
        override val login: String,
        override val opcode: String,
        override val unitId: String?,
        override val unitPosition: Point?,
        val tiles: List<Short>,
        val units: List<UnitResponse>,
        override val status: Report.Status = Report.Status.SUCCESS,
    ) : Report {
        /**
         * Copies the report id, tick, login, opcode, unit id and position from the context, and
         * always sets the status to SUCCESS.
         */
        constructor(ctx: ExecutionContext<Action.EmptyParameter>, tiles: List<Short>, units: List<UnitResponse>) : this(
            ctx.reportId,
            ctx.tick,
            ctx.login,
            ctx.opcode,
            ctx.unitId,
            ctx.unitPosition,
            tiles,
            units,
            Report.Status.SUCCESS
        )
    }
}
