/*
 * Implements the gather action, in which a citizen takes resources from the tile it stands on.
 * execute checks the unit and tile, picks the gather rate for the tile's resource type and calls
 * gather. gather lowers the tile's quantity, makes the tile Empty when it is drained, and returns
 * both the amount taken and the amount that fits in the load. execute then credits the inventory,
 * updates the player's totals and builds a GatherReport.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.game.Mutation
import com.solrolix.creeps.game.Resources
import com.solrolix.creeps.game.action.Action.EmptyParameter
import com.solrolix.creeps.game.exceptions.ActionException
import com.solrolix.creeps.game.units.Citizen
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile
import kotlin.math.min

/**
 *   Gather resources on its current tile
 *     - Citizen' inventory: gathered resources beyond the citizen's remaining load are not accumulated
 *     - Tile: a tile becomes Empty once its remaining quantity is fully gathered
 *     - A GatherReport is returned in case of success
 *   Prerequisite:
 *     - ResourceTile
 * The action takes no parameters.
 *
 * ActionException:
 *   - NotResourceTileException: Tile is not a resource
 */
object Gather : Action.NoParameterAction("gather", Costs.INSTANCE.gather) {

    data class GatherReport(
        override val reportId: String,
        override val tick: Int,
        override val login: String,
        override val opcode: String,
        override val unitId: String?,
        override val unitPosition: Point?,
        val resource: String,
        val gathered: Int,
        val resourcesLeft: Int,
        override val status: Report.Status
        ) : Report {
        /**
         * Copies the report id, tick, login, opcode and unit fields from the execution context, so
         * callers pass only the gather results.
         */
        constructor(ctx: ExecutionContext<EmptyParameter>, resource: String, gathered: Int, resourcesLeft: Int, status: Report.Status) :
            this(ctx.reportId, ctx.tick, ctx.login, ctx.opcode, ctx.unitId, ctx.unitPosition, resource, gathered, resourcesLeft, status)
    }

    override fun execute(unit: Unit, ctx: ExecutionContext<EmptyParameter>): Report {
        checkUnit(unit, ctx)
        if(!unit.player.game.map.isResource(unit.x, unit.y))
            throw ActionException.NotResourceTileException(ctx)

        unit as Citizen
        val tile = unit.player.game.map.getTile(unit.position)

        // Any other tile type falls to the empty else branch: nothing is credited and the report
        // shows zero gathered.
        var gatherResult = Pair(0,0)
        var gatheredResource = ""
        var toCredit = Resources()
        when(tile.first){
            Tile.Rock -> {
                gatherResult = gather(unit, tile.second, CreepsConfiguration.configuration.rockGatherRate)
                // The position of the argument in Resources chooses the slot: rock first, then
                // wood, food and oil.
                toCredit = Resources(gatherResult.second)
                unit.player.run { totalGatheredRock+=toCredit.sum() }
                gatheredResource = "rock"
            }
            Tile.Wood -> {
                gatherResult = gather(unit, tile.second, CreepsConfiguration.configuration.woodGatherRate)
                toCredit = Resources(0,gatherResult.second)
                unit.player.run { totalGatheredWood+=toCredit.sum() }
                gatheredResource = "wood"
            }
            Tile.Food -> {
                gatherResult = gather(unit, tile.second, CreepsConfiguration.configuration.foodGatherRate)
                toCredit = Resources(0,0,gatherResult.second)
                unit.player.run { totalGatheredFood+=toCredit.sum() }
                gatheredResource = "food"
            }
            // Oil adds only to totalGatheredResources, because this branch updates no per-type
            // total.
            Tile.Oil -> {
                gatherResult = gather(unit, tile.second, CreepsConfiguration.configuration.oilGatherRate)
                toCredit = Resources(0,0,0,gatherResult.second)
                gatheredResource = "oil"
            }
            else -> {}
        }

        unit.inventory += toCredit
        unit.player.run { totalGatheredResources+=toCredit.sum() }
        // resourcesLeft uses the amount taken from the tile, not the amount credited, so it equals
        // the quantity gather wrote back to the map.
        return GatherReport(ctx, gatheredResource, gatherResult.second, tile.second-gatherResult.first, Report.Status.SUCCESS)
    }

    /**
     * Returns a pair of the amount taken from the tile and the amount credited. For example, with
     * quantity 7, rate 5, maxLoad 20 and an inventory sum of 18, it sets the tile to 2 and returns
     * (5, 2), so 3 units are lost.
     */
    private fun gather(citizen: Citizen, quantity: Int, gatherRate: Int) : Pair<Int, Int>{
        val toGather = min(quantity, gatherRate)
        val canGather = CreepsConfiguration.configuration.maxLoad - citizen.inventory.sum()
        // The tile loses the full toGather even when the citizen's free space is smaller.
        citizen.player.game.map.setQuantity(citizen.position.x, citizen.position.y, quantity-toGather)

        // If the rate covers everything left (quantity 3, rate 5), the tile reaches 0 and is
        // turned into Empty.
        if(toGather == quantity)
            citizen.player.game.mutate(Mutation(Tile.Empty,0,citizen.position))

        return Pair(toGather, min(canGather, toGather))
    }
}
