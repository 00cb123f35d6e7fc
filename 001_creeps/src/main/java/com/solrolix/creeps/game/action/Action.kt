/*
 * Defines what every unit action has: an opcode, a cast duration, a resource cost and the runtime
 * class of its parameter, with execute returning a Report. Abstract fills these fields from a
 * Costs.Cost entry. It also gives subclasses a checkUnit guard, which throws the matching
 * ActionException at the first check that fails. NoParameterAction fixes the parameter type to
 * EmptyParameter and routes the general execute to a two-argument one, so actions such as Build
 * implement only that one.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.game.Player
import com.solrolix.creeps.game.Resources
import com.solrolix.creeps.game.exceptions.ActionException
import com.solrolix.creeps.game.units.Unit

interface Action<PARAMETER_TYPE> {

    val opcode: Opcode
    /**
     * The only mutable property here; the secondary constructors set its starting value from
     * cost.cast.
     */
    var castDuration: Int
    val resources: Resources
    /**
     * Makes the parameter type available at runtime, since generic type arguments are erased.
     */
    val parameterClass: Class<PARAMETER_TYPE>

    /**
     * Marker type for actions that take no input.
     */
    class EmptyParameter

    abstract class Abstract<PARAMETER_TYPE>(
        override val opcode: Opcode,
        override var castDuration: Int,
        override val resources: Resources
    ) : Action<PARAMETER_TYPE> {

        /**
         * Builds both the cast duration and the resources from a single cost entry, so the two
         * always come from the same source.
         */
        constructor(op: Opcode, cost: Costs.Cost) : this(
            opcode = op,
            castDuration = cost.cast,
            resources = Resources(cost)
        )

        /**
         * Checks run in a fixed order, so a caller sees the earliest failure: a dead player is
         * reported before an ownership mismatch, and a dead unit before an opcode the unit lacks.
         */
        protected fun checkUnit(unit: Unit, ctx: ExecutionContext<PARAMETER_TYPE>) {
            assertPlayerLiveliness(unit, ctx)
            assertSamePlayer(unit, ctx)
            assertUnitLiveliness(unit, ctx)
            assertOperationValidity(unit, ctx)
            assertReadiness(unit, ctx)
        }


        protected fun assertUnitLiveliness(unit: Unit, ctx: ExecutionContext<PARAMETER_TYPE>) {
            if (unit.status is Unit.Status.Dead) throw ActionException.UnitDeadException(ctx)
        }

        protected fun assertPlayerLiveliness(unit: Unit, ctx: ExecutionContext<PARAMETER_TYPE>) {
            if (unit.player.status == Player.Status.DEAD) throw ActionException.PlayerDeadException(ctx)
        }

        protected fun assertSamePlayer(unit: Unit, ctx: ExecutionContext<PARAMETER_TYPE>) {
            // Ownership is decided by comparing the owning player's name with the login in the
            // context.
            if (unit.player.name != ctx.login) throw ActionException.UnitOfAnotherPlayerException(ctx)
        }

        protected fun assertOperationValidity(unit: Unit, ctx: ExecutionContext<PARAMETER_TYPE>) {
            // An action may run only if the unit's own action list contains an action with the
            // same opcode; the match is by opcode, not by instance.
            if (!unit.actions.any { it.opcode == opcode }) throw ActionException.OperationInvalidException(ctx)
        }

        protected fun assertReadiness(unit: Unit, ctx: ExecutionContext<PARAMETER_TYPE>) {
            if (unit.status !is Unit.Status.Casting) throw ActionException.UnitUnavailableException(ctx)
        }
    }

    abstract class NoParameterAction(
        opcode: Opcode,
        castDuration: Int,
        resources: Resources
    ) : Abstract<EmptyParameter>(opcode, castDuration, resources) {

        constructor(op: Opcode, cost: Costs.Cost) : this(
            opcode = op,
            castDuration = cost.cast,
            resources = Resources(cost)
        )

        override val parameterClass: Class<EmptyParameter> = EmptyParameter::class.java
        /**
         * Drops the EmptyParameter argument, which carries no data, and hands off to the
         * two-argument form.
         */
        override fun execute(unit: Unit, parameter: EmptyParameter, ctx: ExecutionContext<EmptyParameter>): Report =
            execute(unit, ctx)

        abstract fun execute(unit: Unit, ctx: ExecutionContext<EmptyParameter>): Report
    }

    /**
     * In the implementations shown, a failure is thrown as an ActionException rather than returned
     * as a report.
     */
    fun execute(unit: Unit, parameter: PARAMETER_TYPE, ctx: ExecutionContext<PARAMETER_TYPE>) : Report
}
