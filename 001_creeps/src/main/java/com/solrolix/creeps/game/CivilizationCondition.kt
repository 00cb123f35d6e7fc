/*
 * Reports whether the player has at least CIVILIZATION_NB_TOWN_HALLS town halls, unless the
 * player's townHallDestroyed flag is set.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Build
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.map.Tile

object CivilizationCondition {
    operator fun invoke(player: Player, report: Report?): Boolean {
        return if (player.townHallDestroyed){
            // While that flag is set, the check always returns false and calls disableAchievement
            // for Civilization under the Build key, the key AchievementsList files it under.
            Achievement.AchievementStatic.disableAchievement(player, Build::class, Achievement.Civilization)
            false}
        else player.buildings(Tile.TownHall).size >= Achievement.CIVILIZATION_NB_TOWN_HALLS
    }
}
