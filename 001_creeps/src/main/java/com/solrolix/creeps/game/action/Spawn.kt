/*
 * Spawns a new unit for the acting unit's player, charging a fixed cost. The shared execute method
 * calls checkUnit, rejects the action if the player cannot afford the cost, pays, builds the new
 * unit at the acting unit's position through the supplier, registers it with the player, and
 * returns a SpawnReport. Each object subclass supplies the unit name used in the opcode, its cost
 * and a constructor reference as the supplier.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.dto.UnitResponse
import com.solrolix.creeps.dto.toResponse
import com.solrolix.creeps.game.Player
import com.solrolix.creeps.game.Resources
import com.solrolix.creeps.game.exceptions.ActionException
import com.solrolix.creeps.game.units.BomberBot
import com.solrolix.creeps.game.units.Turret
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Point

/**
 * Represents the action of spawning a unit.
 */
sealed class Spawn(unit: String, private val cost: Costs.Cost, private val unitSupplier: (Player, Point) -> Unit) :
    Action.NoParameterAction("spawn:$unit", cost) {

    override fun execute(unit: Unit, ctx: ExecutionContext<Action.EmptyParameter>): Report {
        checkUnit(unit, ctx)
        // Affordability is checked before paying, so an InsufficientFundsException is thrown
        // before any resources are taken.
        if (!unit.player.resources.canBuy(Resources(cost))) {
            throw ActionException.InsufficientFundsException(ctx)
        }
        unit.player.pay(Resources(cost))

        // The new unit belongs to the same player and starts on the spawner's own tile.
        val spawned = unitSupplier(unit.player, unit.position)
        unit.player.spawn(spawned)
        return SpawnReport(ctx, spawned)
    }

    /**
     * The opcode becomes "spawn:turret", and ::Turret serves as the (Player, Point) -> Unit
     * supplier.
     */
    object SpawnTurret : Spawn("turret", Costs.INSTANCE.spawnTurret, ::Turret)

    object SpawnBomberBot : Spawn("bomber-bot", Costs.INSTANCE.spawnBomberBot, ::BomberBot)

    data class SpawnReport(
        override val reportId: String,
        override val tick: Int,
        override val login: String,
        override val opcode: String,
        override val unitId: String?,
        override val unitPosition: Point?,
        val spawnedUnitId: String,
        val spawnedUnit: UnitResponse,
        override val status: Report.Status = Report.Status.SUCCESS
    ) : Report {
        /**
         * Copies the acting unit's context fields and adds the spawned unit's id and response
         * form; the status is always SUCCESS.
         */
        constructor(ctx: ExecutionContext<Action.EmptyParameter>, unit: Unit) : this(
            reportId = ctx.reportId,
            tick = ctx.tick,
            login = ctx.login,
            opcode = ctx.opcode,
            unitId = ctx.unitId,
            unitPosition = ctx.unitPosition,
            spawnedUnitId = unit.id,
            spawnedUnit = unit.toResponse(),
            status = Report.Status.SUCCESS
        )
    }
}
