/*
 * Turns the acting unit's empty tile into food when water touches it orthogonally, applying the
 * change as a game mutation. Failed checks throw ActionExceptions instead of returning reports,
 * and success returns a FarmReport with the rolled quantity.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.game.Mutation
import com.solrolix.creeps.game.exceptions.ActionException
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.map.Tile
import com.solrolix.creeps.utils.Utils

object Farm :
    Action.NoParameterAction(
        "farm",
        Costs.INSTANCE.farm
    ) {

    override fun execute(unit: Unit, ctx: ExecutionContext<Action.EmptyParameter>): Report {
        checkUnit(unit, ctx)
        val map = unit.player.map

        // Checked before the water test, so an occupied tile fails as occupied even with no water
        // nearby.
        if (!map.isEmpty(unit.position.x, unit.position.y))
            throw ActionException.TileOccupiedException(ctx)
        // a farm needs at least one adjacent water tile
        if (
            listOf(
                Point(-1, 0),
                Point(+1, 0),
                Point(0, -1),
                Point(0, +1)
            )
                .none {
                    map.isOfType(
                        unit.position + it,
                        Tile.Water
                    )
                }
        )
            throw ActionException.NoWaterNearbyException(ctx)

        // yes, there is water, exploit
        val maxQuantity = CreepsConfiguration.configuration.farmMaxFoodQuantity
        // With maxQuantity 10, nextInt(5) gives 0 to 4, so foodQuantity is 10 to 14.
        val foodQuantity = Utils.RANDOM.nextInt(maxQuantity / 2) + maxQuantity
        // The quantity is narrowed to Short for the mutation, while the report keeps the Int
        // value.
        unit.player.game.mutate(
            Mutation(
                Tile.Food,
                foodQuantity.toShort(),
                unit.position
            )
        )
        return FarmReport(ctx, foodQuantity)
    }

    data class FarmReport(
        override val reportId: String,
        override val tick: Int,
        override val login: String,
        override val opcode: String,
        override val unitId: String?,
        override val unitPosition: Point?,
        val foodQuantity: Int,
        override val status: Report.Status = Report.Status.SUCCESS
    ) : Report {
        /**
         * Copies every context field except the parameter, and status keeps its SUCCESS default.
         */
        constructor(ctx: ExecutionContext<Action.EmptyParameter>, quantity: Int) : this(
            ctx.reportId,
            ctx.tick,
            ctx.login,
            ctx.opcode,
            ctx.unitId,
            ctx.unitPosition,
            quantity
        )
    }
}
