/*
 * Resolves a fire action from an attacking unit at a target point and reports what it destroyed.
 * The execute method checks the unit and the range, builds the set of blast points, then kills
 * player units, raiders and, for a bomber-bot only, raider camps on those points. Each kill is
 * also recorded in the players' shared state: who last killed a unit, and kill streaks. FireTurret
 * and FireBomberBot are the only two variants, and they differ only in their type string and cost.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.dto.UnitResponse
import com.solrolix.creeps.dto.toResponse
import com.solrolix.creeps.game.bot.RaiderGenerator
import com.solrolix.creeps.game.bot.RaiderGenerator.Raider
import com.solrolix.creeps.game.exceptions.ActionException
import com.solrolix.creeps.game.units.Turret
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Point

/**
 * The type string becomes part of the action name ("fire:turret" or "fire:bomber-bot") and also
 * picks the behaviour inside execute.
 */
sealed class Fire(
    private val type : String,
    cost : Costs.Cost
) : Action.Abstract<Fire.FireParameter>("fire:$type", cost) {
    data class FireParameter(val destination: Point)

    override val parameterClass = FireParameter::class.java

    /**
     * Merges the three kinds of victims into one killedUnits list, with raiders and camps labelled
     * under the "Raiders" owner name.
     */
    data class FireReport(
        override val reportId: String,
        override val tick: Int,
        override val login: String,
        override val opcode: String,
        override val unitId: String?,
        override val unitPosition: Point?,
        val target: Point,
        val killedUnits: List<UnitResponse>,
        override val status: Report.Status
    ) : Report {
        // Secondary constructor to factorize stuff
        constructor(ctx: ExecutionContext<FireParameter>, target: Point, killedUnits: List<Unit>, killedEnemies: List<Raider>, killedGenerators: List<RaiderGenerator>) : this(
            reportId=ctx.reportId,
            tick=ctx.tick,
            login =ctx.login,
            opcode=ctx.opcode,
            unitId =ctx.unitId,
            unitPosition =ctx.unitPosition,
            target=target,
            killedUnits=killedUnits.map(Unit::toResponse) +
                killedEnemies.map { raider -> UnitResponse("Raiders", "raider", raider.position) } +
                killedGenerators.map { g -> UnitResponse("Raiders", "raider-camp", g.position) },
            status=Report.Status.SUCCESS)
    }

    /**
     * Expects the unit to be a Unit.Attacker, because it reads attackRange through a cast.
     */
    override fun execute(unit: Unit, parameter: FireParameter, ctx: ExecutionContext<FireParameter>): Report {
        checkUnit(unit, ctx)

        // A turret may not fire on its own square.
        if(type == "turret" && parameter.destination == unit.position){
            throw ActionException.TurretMinimumRangeException(ctx)
        }

        // Range is the larger axis difference. For example, from (5,5) to (7,4) the difference is
        // (-2,1), so dist is 2 and needs attackRange of at least 2.
        val (x, y) = unit.position - parameter.destination
        val dist = Math.max(Math.abs(x), Math.abs(y))
        if(dist > (unit as Unit.Attacker).attackRange){
            throw ActionException.TargetOutOfRangeException(ctx)
        }

        // A turret hits only the destination point, while other attackers blast the area within
        // their attackRange.
        val radius = if (unit is Turret) 0 else (unit as Unit.Attacker).attackRange
        val points = parameter.destination.getPointsInRadius(radius)

        // Kill all units
        val shotUnits = ArrayList<Unit>()
        // Units are hit only if they are the shooter's own and harmOwnUnits is on, or belong to
        // another player and friendlyFire is on; with both flags off, no unit is hit.
        shotUnits.addAll(
            unit.player.game.units
                .values
                .filter { u -> u.position in points }
                .filter { u ->
                    (CreepsConfiguration.configuration.harmOwnUnits && unit.player.equals(u.player))
                        || (CreepsConfiguration.configuration.friendlyFire && !u.player.equals(
                        unit.player
                    ))
                }
                .filter(Unit::isAlive)
        )
        shotUnits
            .forEach {
                it.kill("Shot by ${unit.player.name}, with $opcode.")
                it.player.lastUnitKilledByPlayer = unit.player
                // The kill streak grows only when the victim is actually dead after kill and
                // belongs to another player, compared by id.
                if (!it.isAlive && !it.player.id.equals(unit.player.id)) {
                    unit.player.playerKillStreak = unit.player.playerKillStreak + 1
                }
            }

        // Get the raiders from all sources and kill them
        val enemies = ArrayList<Raider>()
        // Raiders from every player's generators are gathered regardless of owner, so the shot can
        // hit any raider on the blast points.
        for (player in unit.player.game.players()) {
            for (gen in player.raidersGenerators) {
                enemies.addAll(gen.raiders)
            }
        }
        val killedEnemies = ArrayList<Raider>()
        killedEnemies.addAll(
            enemies
                .filter { raider -> raider.position in points }
        )

        killedEnemies
            .forEach {
                it.kill("Shot by ${unit.player.name}, with $opcode.")
            }
        // A bomber-bot also destroys the raider camps in the blast

        val killedGenerators = ArrayList<RaiderGenerator>()
        // Only bomber-bots destroy raider camps; a turret leaves killedGenerators empty.
        if(type == "bomber-bot") {
            val genAll = ArrayList<RaiderGenerator>()
            for (player in unit.player.game.players()) {
                genAll.addAll(player.raidersGenerators)
            }
            killedGenerators.addAll(
                genAll.filter { gen -> gen.position in points }
            )

            killedGenerators.forEach{
                    g -> g.kill("Destroyed by ${unit.player.name}, with $opcode.")
            }
        }

        return FireReport(
            ctx,
            parameter.destination,
            shotUnits,
            killedEnemies,
            killedGenerators
        )
    }

    object FireTurret : Fire("turret", Costs.INSTANCE.fireTurret)
    object FireBomberBot : Fire("bomber-bot", Costs.INSTANCE.fireBomberBot)

}
