package com.solrolix.creeps.game.units

import com.solrolix.creeps.game.Player
import com.solrolix.creeps.game.Resources
import com.solrolix.creeps.game.action.Action
import com.solrolix.creeps.game.action.Build
import com.solrolix.creeps.game.action.Farm
import com.solrolix.creeps.game.action.FetchMessage
import com.solrolix.creeps.game.action.Gather
import com.solrolix.creeps.game.action.Move
import com.solrolix.creeps.game.action.NoOp
import com.solrolix.creeps.game.action.Observe
import com.solrolix.creeps.game.action.Refine
import com.solrolix.creeps.game.action.SendMessage
import com.solrolix.creeps.game.action.Spawn
import com.solrolix.creeps.game.action.Unload
import com.solrolix.creeps.game.action.Upgrade
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.utils.Utils

/**
 * The citizen is the economical unit of the player, it allows resources gathering and builds structures.
 *
 * @property player the player who owns the unit
 * @property position current position of the unit
 * @constructor Create a citizen belonging to given player, with a unique id and in a given position.
 */
class Citizen(player: Player, position: Point) : Unit(
        Utils.randomId(),
        player,
        "citizen",
        position
) {

    /**
     * Actions a citizen may cast. There is no Fire or Dismantle, but it has every build, refine,
     * spawn and message action.
     */
    override val actions: List<Action<*>> = listOf(
            NoOp,
            Farm,
            Observe,
            Unload,
            Upgrade,
            Move.MoveUp,
            Move.MoveDown,
            Move.MoveLeft,
            Move.MoveRight,
            Build.BuildTownHall,
            Build.BuildHousehold,
            Build.BuildSawmill,
            Build.BuildSmeltery,
            Build.BuildRoad,
            Gather,
            Refine.RefineWoodPlank,
            Refine.RefineCopper,
            Spawn.SpawnTurret,
            Spawn.SpawnBomberBot,
            SendMessage,
            FetchMessage
    )

    /**
     * Holds what this citizen has gathered until unload() hands it over to the player.
     */
    var inventory: Resources = Resources()

    /**
     * On unload, the agent transfer all its current resources resulting of one of its actions into its player stacks.
     * NB: this unloading function in effect resets its storage count to 0 in the same continuous bloc.
     *
     * @return the quantities (in a form of Resources object) of resources that were inside the agent.
     */
    fun unload(): Resources {
        // The result is built before the inventory is replaced, so it carries the quantities held
        // at this point.
        val res = Resources(inventory)
        // A fresh Resources replaces the inventory. A second unload with no load in between
        // returns the reset quantities.
        inventory = Resources()
        return res
    }

    /**
     * Manually adds a quantity of resources (in a Resources object) to the agent's inventory
     */
    fun load(resource: Resources) {
        // Adds to what is already held. Nothing is cleared until unload().
        inventory += resource
    }
}
