package com.solrolix.creeps.game.action

import com.solrolix.creeps.game.Resources
import com.solrolix.creeps.game.exceptions.ActionException
import com.solrolix.creeps.game.units.Citizen
import com.solrolix.creeps.game.units.Turret
import com.solrolix.creeps.game.units.Unit

/**
 *  Upgrades the unit.
 *  Units can upgrade only once.
 *
 *  The upgrade cost differs between Citizen, Turret and BomberBot.
 *
 *  @see ExecutionContext
 */
object Upgrade : Action.NoParameterAction(
    "upgrade",
    Costs.Cost.DEFAULT.copy(cast = 1)
) {
    /**
     * Executes the action
     *
     * @param unit the unit
     * @param ctx the context
     *
     * @throws ActionException.UnitAlreadyUpgradedException when the unit is already upgraded
     * @throws ActionException.InsufficientFundsException when the player cannot pay the upgrade
     */
    override fun execute(unit: Unit, ctx: ExecutionContext<Action.EmptyParameter>): Report {
        checkUnit(unit, ctx)

        // Checked before the cost lookup and payment, so a rejected repeat upgrade never charges
        // the player.
        if (unit.upgraded)
            throw ActionException.UnitAlreadyUpgradedException(ctx)

        // Any unit that is neither a Citizen nor a Turret pays the BomberBot price.
        val cost = when (unit) {
            is Citizen -> Costs.INSTANCE.upgradeCitizen
            is Turret -> Costs.INSTANCE.upgradeTurret
            else -> Costs.INSTANCE.upgradeBomberBot
        }

        if (!unit.player.resources.canBuy(Resources(cost)))
            throw ActionException.InsufficientFundsException(ctx)

        // Payment happens only after the affordability check, and the flag is set only after
        // payment.
        unit.player.pay(Resources(cost))
        unit.upgraded = true

        return Report.Success(ctx)
    }
}
