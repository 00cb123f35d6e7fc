package com.solrolix.creeps.game.action

import com.solrolix.creeps.game.Resources
import com.solrolix.creeps.game.exceptions.ActionException
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Tile

/**
 * The private constructor means only the nested objects below can refine.
 */
abstract class Refine private constructor(resource: String, private val cost: Costs.Cost, private val refinery: Tile, private val newResource: Resources) :
    Action.NoParameterAction("refine:$resource", cost) {
    override fun execute(unit: Unit, ctx: ExecutionContext<Action.EmptyParameter>): Report {
        checkUnit(unit, ctx)

        // Check if the unit is on a suitable refinery
        if (!unit.player.game.map.isOfType(unit.position, refinery)) {
            throw ActionException.NotOnSuitableRefineryException(ctx)
        }

        // Check if enough resources are available to refine
        if (!unit.player.resources.canBuy(Resources(cost))) {
            throw ActionException.InsufficientFundsException(ctx)
        }

        // Pay the cost of refining
        unit.player.pay(Resources(cost))

        // Add the refined resources to the player
        unit.player.credit(newResource)

        return Report.Success(ctx)
    }

    object RefineWoodPlank : Refine("wood-plank", Costs.INSTANCE.refineWoodPlank, Tile.Sawmill,
        Resources(0, 0, 0, 0, 0, 1))

    object RefineCopper : Refine("copper", Costs.INSTANCE.refineCopper, Tile.Smeltery,
        Resources(0, 0, 0, 0, 1, 0))
}
