/*
 * Holds what each game action costs in seven resources, parsed from text by the shared
 * Utils.mapper. The companion fills INSTANCE from the configured class path resource when it is
 * first accessed. INSTANCE is a var, so it can be replaced later, for example with a result of
 * fromFile.
 */
package com.solrolix.creeps.game.action

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.utils.Utils
import java.io.File

/**
 * Every field defaults to Cost.DEFAULT, so Costs() built without arguments charges nothing for any
 * action.
 */
data class Costs(
        val move: Cost = Cost.DEFAULT,
        val noop: Cost = Cost.DEFAULT,
        val fireTurret: Cost = Cost.DEFAULT,
        val fireBomberBot: Cost = Cost.DEFAULT,
        val gather: Cost = Cost.DEFAULT,
        val unload: Cost = Cost.DEFAULT,
        val farm: Cost = Cost.DEFAULT,
        val dismantle: Cost = Cost.DEFAULT,
        val observe: Cost = Cost.DEFAULT,
        val sendMessage: Cost = Cost.DEFAULT,
        val fetchMessage: Cost = Cost.DEFAULT,
        val upgradeCitizen: Cost = Cost.DEFAULT,
        val upgradeTurret: Cost = Cost.DEFAULT,
        val upgradeBomberBot: Cost = Cost.DEFAULT,
        val refineCopper: Cost = Cost.DEFAULT,
        val refineWoodPlank: Cost = Cost.DEFAULT,
        val buildTownHall: Cost = Cost.DEFAULT,
        val buildHousehold: Cost = Cost.DEFAULT,
        val buildSawmill: Cost = Cost.DEFAULT,
        val buildSmeltery: Cost = Cost.DEFAULT,
        val buildRoad: Cost = Cost.DEFAULT,
        val spawnTurret: Cost = Cost.DEFAULT,
        val spawnBomberBot: Cost = Cost.DEFAULT
){
    /**
     * All seven amounts are required by this constructor.
     */
    data class Cost(val cast: Int, val rock: Int, val wood: Int, val food: Int, val oil: Int, val copper: Int, val woodPlank: Int) {
        companion object {
            /**
             * One zero-cost instance is shared as the default by every Costs field.
             */
            val DEFAULT = Cost(0, 0, 0, 0, 0, 0, 0)
        }
    }
    companion object {
        // Loaded from the class path resource named in the configuration
        var INSTANCE: Costs = fromClassPath(CreepsConfiguration.configuration.costsPath)
        /**
         * If the resource is absent, getResource yields null and readText throws a
         * NullPointerException.
         */
        fun fromClassPath(filename: String): Costs = Utils.mapper.readValue(Costs::class.java.classLoader.getResource(filename).readText(), Costs::class.java)
        /**
         * Reads from a file system path rather than the class path, and readText throws if the
         * file cannot be opened.
         */
        fun fromFile(filename: String): Costs = Utils.mapper.readValue(File(filename).readText(), Costs::class.java)
    }
}
