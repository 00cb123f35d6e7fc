package com.solrolix.creeps.game.units

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.game.Player
import com.solrolix.creeps.game.action.Action
import com.solrolix.creeps.game.action.Dismantle
import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.NoOp
import com.solrolix.creeps.game.action.Upgrade
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.utils.Utils

/**
 * The turret is a static unit that attacks enemy units.
 *
 * @property player the player who owns the unit
 * @property position current position of the unit
 * @constructor Create a turret belonging to given player, with a unique id and in a given position.
 */
class Turret(player: Player, position: Point) : Unit(
        Utils.randomId(),
        player,
        "turret",
        position
), Unit.Attacker {

    /**
     * No Move actions are offered, so a turret cannot be ordered to change position.
     */
    override val actions: List<Action<*>> = listOf(
            NoOp,
            Dismantle,
            Upgrade,
            Fire.FireTurret
    )

    /**
     * Upgrading adds 2 to the configured base range, twice the bomber bot's bonus. For example,
     * base 4 gives 6.
     */
    override val attackRange: Int
        get() = CreepsConfiguration.configuration.turretBaseRange + if (upgraded) 2 else 0
}
