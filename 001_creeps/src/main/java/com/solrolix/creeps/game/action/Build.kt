/*
 * Implements building actions: a unit spends its player's resources to place a structure of a
 * given tile type on the tile it stands on. Each nested object fixes a building name, a tile and a
 * cost, and the opcode is "build:" followed by the name. execute first checks the unit, then that
 * the tile is empty, then that the player can pay. Only after that does it create, pay for and
 * register the building, so a rejected attempt changes nothing. BuildReport combines the context,
 * the building and up to two spawned unit ids.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.dto.BuildingResponse
import com.solrolix.creeps.dto.toResponse
import com.solrolix.creeps.game.Building
import com.solrolix.creeps.game.Resources
import com.solrolix.creeps.game.action.Action.EmptyParameter
import com.solrolix.creeps.game.exceptions.ActionException
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile

/**
 * Sealed, so the only building kinds are the objects declared inside this class.
 */
sealed class Build(
    private val building: String,
    private val type: Tile,
    private val cost: Costs.Cost
) : Action.NoParameterAction(
    "build:$building",
    cost
) {
    override fun execute(unit: Unit, ctx: ExecutionContext<EmptyParameter>): Report {
        checkUnit(unit, ctx)

        // The structure goes on the unit's own position, so that tile must be empty on the
        // player's map.
        if (!unit.player.map.isEmpty(unit.position.x, unit.position.y)) {
            throw ActionException.TileOccupiedException(ctx)
        }

        // Checked before paying, so a build the player cannot afford throws and leaves resources
        // untouched.
        if (!unit.player.resources.canBuy(Resources(cost)))
            throw ActionException.InsufficientFundsException(ctx)

        // This local hides the name property of the same name; the constructor receives the name
        // string, while the report later receives this Building.
        val building = Building(building, type, unit.position, unit.player.id)
        unit.player.pay(Resources(cost))
        // build returns the units spawned by the new building; the report keeps at most the first
        // two ids.
        val spawnedUnits = unit.player.build(building)

        return BuildReport(ctx, building, spawnedUnits)

    }

    data class BuildReport(
        override val reportId: ReportId,
        override val tick: Int,
        override val login: PlayerId,
        override val opcode: Opcode,
        override val unitId: UnitId?,
        override val unitPosition: Point?,
        val building: BuildingResponse,
        val spawnedCitizen1Id: UnitId?,
        val spawnedCitizen2Id: UnitId?,
        override val status: Report.Status = Report.Status.SUCCESS
    ) : Report {

        /**
         * Fills a success report from the context. For example, one spawned unit sets
         * spawnedCitizen1Id and leaves spawnedCitizen2Id null, and an empty list leaves both null.
         */
        constructor(
            ctx: ExecutionContext<EmptyParameter>,
            building: Building,
            units: List<Unit>,
        ) : this(
            reportId = ctx.reportId,
            tick = ctx.tick,
            login = ctx.login,
            opcode = ctx.opcode,
            unitId = ctx.unitId,
            unitPosition = ctx.unitPosition,
            building = building.toResponse(),
            spawnedCitizen1Id = if (units.isEmpty()) null else units[0].id,
            spawnedCitizen2Id = if (units.size < 2) null else units[1].id,
            status = Report.Status.SUCCESS
        )
    }

    /**
     * Each object is a single shared action whose cost comes from the shared Costs.INSTANCE.
     */
    object BuildTownHall : Build("town-hall", Tile.TownHall, Costs.INSTANCE.buildTownHall)
    object BuildHousehold : Build("household", Tile.Household, Costs.INSTANCE.buildHousehold)
    object BuildSawmill : Build("sawmill", Tile.Sawmill, Costs.INSTANCE.buildSawmill)
    object BuildSmeltery : Build("smeltery", Tile.Smeltery, Costs.INSTANCE.buildSmeltery)
    object BuildRoad : Build("road", Tile.Road, Costs.INSTANCE.buildRoad)
}
