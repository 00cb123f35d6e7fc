/*
 * Moves a unit one step in a fixed direction and reports what it can see from there. Each
 * direction is a singleton subclass that holds a Point offset and the opcode "move:" plus its
 * name. execute checks the unit and rejects any destination the map flags with isOOB. It then
 * moves the unit and collects the map tiles, other units and raiders within citizenViewDistance of
 * the unit's position into a MoveReport.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.dto.UnitResponse
import com.solrolix.creeps.dto.toResponse
import com.solrolix.creeps.game.exceptions.ActionException
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Point

sealed class Move(direction: String, private val movement: Point) : Action.NoParameterAction("move:$direction", Costs.INSTANCE.move) {


    override fun execute(unit: Unit, ctx: ExecutionContext<Action.EmptyParameter>): Report {
        checkUnit(unit,ctx)
        val destination = unit.position + this.movement
        // The bounds check runs before moveTo, so a rejected move leaves the unit where it was.
        if (unit.player.game.map.isOOB(destination)) throw ActionException.LocationOutOfBoundsException(ctx)
        unit.moveTo(destination)

        val viewDistance = CreepsConfiguration.configuration.citizenViewDistance
        val tiles = unit.player.game.map.getTileList(unit.position, viewDistance)
        // These are the positions within the view radius; both the unit list and the raider list
        // keep only entries whose position is in this set.
        val allUnitsAroundUnit = unit.position.getPointsInRadius(viewDistance)
        val unitsResponse = unit.player.game.units.values
                .filter{allUnitsAroundUnit.contains(it.position)}
                .filterNot { it.id == unit.id }
                .map(Unit::toResponse)

        // Raiders are gathered from every player's generators, not only the mover's, and each one
        // gets the fixed labels "Raiders" and "raider".
        val raiderResponse = unit.player.game.players().flatMap { player ->
            player.raidersGenerators.flatMap { generator ->
                generator.raiders
            }
        }.filter {
            allUnitsAroundUnit.contains(it.position)
        }.map {
            UnitResponse("Raiders","raider",it.position)
        }
        return MoveReport(ctx, unit.position,tiles, unitsResponse+raiderResponse)
    }

    data class MoveReport(override val reportId: String,
                          override val tick: Int,
                          override val login: String,
                          override val opcode: String,
                          override val unitId: String?,
                          override val unitPosition: Point?,
                          val newPosition: Point,
                          val tiles: List<Short>,
                          val units: List<UnitResponse>,
                          override val status: Report.Status = Report.Status.SUCCESS) : Report{
        constructor(ctx: ExecutionContext<Action.EmptyParameter>,
                    newPosition: Point,
                    tiles:  List<Short>,
                    units: List<UnitResponse>): this(ctx.reportId, ctx.tick, ctx.login,ctx.opcode,ctx.unitId,ctx.unitPosition,newPosition,tiles,units,Report.Status.SUCCESS)
    }

    /**
     * Up adds (0, 1) and down adds (0, -1), so y grows upward; for example, MoveUp has the opcode
     * "move:up".
     */
    object MoveUp: Move("up", Point(x = 0, y = 1))
    object MoveDown: Move("down", Point(x = 0, y = -1))
    object MoveRight: Move("right", Point(x = 1, y = 0))
    object MoveLeft: Move("left", Point(x = -1, y = 0))
}
