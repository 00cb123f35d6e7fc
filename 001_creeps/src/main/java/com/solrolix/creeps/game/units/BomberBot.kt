package com.solrolix.creeps.game.units

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.game.Player
import com.solrolix.creeps.game.action.Action
import com.solrolix.creeps.game.action.Dismantle
import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Move
import com.solrolix.creeps.game.action.NoOp
import com.solrolix.creeps.game.action.Upgrade
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.utils.Utils

/**
 * The bomber bot is a unit that attacks enemy units.
 *
 * @property player the player who owns the unit
 * @property position current position of the unit
 * @constructor Create a bomber bot belonging to given player, with a unique id and in a given position.
 */
class BomberBot(player: Player, position: Point) : Unit(
        Utils.randomId(),
        player,
        "bomber-bot",
        position
), Unit.Attacker {

    /**
     * Only these actions can be cast by a bomber bot. Unlike the turret, it includes the four
     * moves, so it can change position.
     */
    override val actions: List<Action<*>> = listOf(
            NoOp,
            Dismantle,
            Upgrade,
            Fire.FireBomberBot,
            Move.MoveUp,
            Move.MoveDown,
            Move.MoveLeft,
            Move.MoveRight
    )

    /**
     * Upgrading adds 1 to the configured base range. For example, a base range of 3 gives 4 once
     * upgraded.
     */
    override val attackRange: Int
        get() = CreepsConfiguration.configuration.bomberBotBaseRange + if (upgraded) 1 else 0
}
