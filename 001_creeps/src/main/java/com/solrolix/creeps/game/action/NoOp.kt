/*
 * A "noop" action that runs checkUnit and then returns Report.Success for the context.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.game.units.Unit

object NoOp : Action.NoParameterAction("noop", Costs.INSTANCE.noop) {
    override fun execute(unit: Unit, ctx: ExecutionContext<Action.EmptyParameter>): Report {
        checkUnit(unit,ctx)
        return Report.Success(ctx)
    }
}
