/*
 * Builds the lookup from a key class to the set of achievements tied to it: the player, the
 * report, each action class, the Hector and RaiderGeneratorGenerator bots, and Achievement itself.
 * Dismantle, Farm, Unload, RaiderGeneratorGenerator and Achievement map to empty sets, so a lookup
 * by those classes finds an entry with nothing in it rather than no entry. The Build key holds
 * Civilization, which matches the key CivilizationCondition passes to disableAchievement. Callers
 * use the object like a function, AchievementsList(), through its invoke operator.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.Achievement.*
import com.solrolix.creeps.game.action.Build
import com.solrolix.creeps.game.action.Dismantle
import com.solrolix.creeps.game.action.Farm
import com.solrolix.creeps.game.action.Fire
import com.solrolix.creeps.game.action.Gather
import com.solrolix.creeps.game.action.Move
import com.solrolix.creeps.game.action.Refine
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.action.SendMessage
import com.solrolix.creeps.game.action.Spawn
import com.solrolix.creeps.game.action.Unload
import com.solrolix.creeps.game.action.Upgrade
import com.solrolix.creeps.game.bot.Hector
import com.solrolix.creeps.game.bot.RaiderGeneratorGenerator
import kotlin.reflect.KClass

object AchievementsList {
    /**
     * Each call creates a new map and new sets, so changes made to one returned map never show in
     * another. The sets are built mutable but typed as read-only Set.
     */
    operator fun invoke() : HashMap<KClass<*>, Set<Achievement>> {
            // No key repeats here; if one did, hashMapOf would keep only the last pair for it.
            return hashMapOf(
            // All creeps
            Player::class to mutableSetOf(HelloWorld, DeadCells, GoodPlayer, NiceTry),
            Report::class to  mutableSetOf(LetsGo),

            // Move class related achievements
            Move::class to mutableSetOf(OscarMike, Jesus, HowdyNeighbour),

            // No achievements
            Dismantle::class to mutableSetOf<Achievement>(),
            Farm::class to mutableSetOf(),
            Unload::class to mutableSetOf(),

            // Spawn class related achievements
            Spawn::class to mutableSetOf(ItsAlive, Metropolis),

            // Build class related achievements
            Build::class to mutableSetOf(BobTheBuilder, ManifestDestiny, Civilization, Settlers, CommandAndConquer,
                BuildRoad, CountryRoads),

            // Gather class related achievements
            Gather::class to mutableSetOf(GatherAResource, TheDwayne, StoneEdge, MineAndCraft, LumberJack,
                LetThemEatCake, BigMom, KnockKnockItsTheUS, ClimateChange),

            // Refine class related achievements
            Refine::class to mutableSetOf(ARefinedAddition, Chalcolithic, Carpenter),

            // Upgrade class related achievement
            Upgrade::class to mutableSetOf(HarderBetterFasterStronger),

            // Message class related achievements
            SendMessage::class to mutableSetOf(MakingFriends, ClownToClownConversation, NotAlone, Gossips,
                WannaEnlargeYourMailbox, TheNegotiator),

            // Fire class related achievements
            Fire::class to mutableSetOf(FireAtWill, Literally1984, EpicFail, Butchery, IsPVPActivated, Spawnkill, Breach,
                AlertedTheHorde, NeverGonnaGiveYouUp, RipAndTear, MutuallyAssuredDestruction, MhhWhatchaSay, Stormtrooper,
                Kaboom, ThatsALotOfDamage, TheArtOfWar),

            // Hector class related achievements
            Hector::class to mutableSetOf(CleanMemory, Tidy),

            // Raider class related achievements
            RaiderGeneratorGenerator::class to mutableSetOf(),

            Achievement::class to mutableSetOf()
        )
    }
}
