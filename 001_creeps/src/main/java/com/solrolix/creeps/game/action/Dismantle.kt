/*
 * Kills the acting unit once checkUnit has run, then returns a plain success report built from the
 * same context.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.game.units.Unit

object Dismantle :
    Action.NoParameterAction(
        "dismantle",
        Costs.INSTANCE.dismantle
    ) {

    override fun execute(unit: Unit, ctx: ExecutionContext<Action.EmptyParameter>): Report {
        checkUnit(unit, ctx)
        unit.kill("unit " + unit.id + " dismantled by the player")
        return Report.Success(ctx)
    }
}
