package com.solrolix.creeps.game.units

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.game.Player
import com.solrolix.creeps.game.UnitMutation
import com.solrolix.creeps.game.action.Action
import com.solrolix.creeps.map.Point
import com.solrolix.creeps.utils.logger

/**
 * A unit is an entity of the Creeps universe, emulating to some extent its physics.
 *
 */
abstract class Unit(val id: String, val player: Player, val opcode: String, startPosition: Point) {

    var position: Point = startPosition
        /**
         * Only moveTo changes the position, so every move is recorded as a unit mutation.
         */
        private set

    var status: Status = Status.Idling
        /**
         * Status changes only through cast, ready and kill.
         */
        private set

    var upgraded: Boolean = false

    var misses: Int = 0
        /**
         * Only miss() increments this, and nothing here resets it.
         */
        private set

    private var safeRoot: Boolean = false

    abstract val actions: List<Action<*>>

    /**
     * Quick check of agent availability
     *
     * @return true if the agent can perform an action; false otherwise.
     */
    val available get() = status.available

    /**
     * Check whether or not the unit is a safe root
     */
    open val isSafeRoot get() = safeRoot

    /**
     * A unit current x position
     */
    val x: Int get() = position.x

    /**
     * A unit current y position
     */
    val y: Int get() = position.y

    /**
     * Short function to easily check wether an agent is alive or not.
     *
     * @return the boolean state of the agent life (alive  or dead) is returned
     */
    val isAlive get() = status !is Status.Dead

    /**
     * Move the unit to a given position on the map.
     */
    fun moveTo(destination: Point) {
        position = destination
        player.game.unitMutations.add(UnitMutation(id, player.name, position, opcode))
    }

    /**
     * Add a miss to the agent's counter.
     * If the agent's misses exceed maxMissesPerUnit upon adding the miss,
     * the agent kill() function is called.
     */
    fun miss() {
        // Misses on a dead unit are ignored, so kill is not repeated.
        if (isAlive) {
            misses++
            if (misses > CreepsConfiguration.configuration.maxMissesPerUnit)
                // The check is strictly greater, so a unit survives exactly maxMissesPerUnit
                // misses. With a limit of 3, the fourth miss kills it.
                kill("Maximum unit misses exceeded")
        }
    }

    /**
     * Kill the agent for a given reason.
     * The agent state is switched to dead.
     * And the agent is removed from its owner agent list, if not already the case.
     *
     * @param epitaph the reason of the death of the agent
     */
    fun kill(epitaph: String) {
        // Dead is set first, so a later ready() leaves the unit dead.
        status = Status.Dead(epitaph)
        player.game.units.remove(id)
        logger.info("$opcode $id is dead: $epitaph")
        player.removeUnit(this)
        // Point(-1, -1) records in the mutation list that the unit has left the map.
        player.game.unitMutations.add(UnitMutation(id, player.name, Point(-1, -1), opcode))
    }

    /**
     * Ask for the casting of a given action
     * Succeeds if the agent is available; else records a miss
     * The single cast policy avoids multi-tasking.
     *
     * @param action the agent is asked to execute
     */
    fun cast(action: Action<*>) {
        // A busy or dead unit gets a miss instead of starting the action, and repeated misses can
        // kill it.
        if (!available) {
            logger.debug("Agent $id is not available, recording miss.")
            miss()
            return
        }
        // Casting makes the unit unavailable until ready(), so only one action runs at a time.
        status = Status.Casting
        logger.debug("Agent $id is working on ${action.opcode}.")
    }

    /**
     * Informs the agent that its casting is over.
     * If the agent was dead (ex: by dismantling) this function can be called in the casting loop. But should not switch it out of dead state.
     */
    fun ready() {
        if (status !is Status.Dead) {
            status = Status.Idling
            logger.debug("Agent $id is ready.")
        }
    }

    /**
     * Agent status describes basic possible states of the agent.
     * more complex combination of states can be deduced by the agent itself with a local state.
     */
    sealed class Status(val status: String, val available: Boolean, val causeOfDeath: String = "N/A") {
        object Idling : Status("IDLE", true)
        object Casting : Status("CASTING", false)
        /**
         * Only Dead carries a cause of death. Idling and Casting report "N/A".
         */
        class Dead(message: String) : Status("DEAD", false, message)
    }

    /**
     * Specifies that the unit is able to fire a projectile
     */
    interface Attacker {
        val attackRange: Int
    }
}
