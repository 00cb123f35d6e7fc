package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Action
import org.reflections.Reflections

// Every action and achievement object declared in the package, discovered once by classpath scanning
object Definitions {

    /**
     * Only final subtypes are kept, so abstract or open base types never appear; each entry is
     * that class's object instance.
     */
    @Suppress("UNCHECKED_CAST")
    val actions: List<Action<*>> = Reflections("com.solrolix.creeps")
            .getSubTypesOf(Action::class.java)
            .map { it.kotlin }
            .filter { it.isFinal }
            .map { it.objectInstance } as List<Action<*>>

    /**
     * Final classes that are not objects are dropped here by mapNotNull.
     */
    val achievements: List<Achievement> = Reflections("com.solrolix.creeps")
            .getSubTypesOf(Achievement::class.java)
            .map { it.kotlin }
            .filter { it.isFinal }
            .mapNotNull { it.objectInstance }
}
