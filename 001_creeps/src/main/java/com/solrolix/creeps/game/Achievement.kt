/*
 * Achievements form a closed set of singleton objects, each with a display name, a description, a
 * category and a condition over a Player and an optional Report; the condition passes by default.
 * The companion's checkForAchievements finds the player's still-possible achievements stored under
 * a class key and keeps those whose condition holds. It moves them into the player's achievements,
 * removes them from the possible set and broadcasts them to clients. Any grant triggers a second
 * check under the Achievement class key, so achievements stored there can react to other grants.
 * disableAchievement reuses the same key lookup to drop one achievement without granting it.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.dto.UpdateResponse
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.server.GameClientVerticle
import com.solrolix.creeps.server.response.websocket.AchievementObtainSocket
import com.solrolix.creeps.utils.getLogger
import kotlin.reflect.KClass
import kotlin.reflect.full.superclasses

/**
 * This class represents a player's achievement.
 */
sealed class Achievement(val name: String, val description: String, val category: String, val condition: (Player, Report?) -> Boolean = {_, _ -> true}){

    // Returning the display name makes string templates and log lines show the achievement as
    // players see it.
    override fun toString() = name

    //Basic constant
    companion object AchievementStatic {
        //Constant to store achievements condition value
        const val GOODPLAYER_NB_CYCLES = 25
        /**
         * Thresholds shown to players through the descriptions below; the conditions that test
         * the same amounts read them too.
         */
        const val GOODPLAYER_NB_COMMANDS = 50
        const val TIDY_NB_CYCLES = 2
        const val COMMUNITY_NB_CITIZENS = 10
        const val METROPOLIS_NB_CITIZENS = 50
        const val ENTER_THE_GUNGEON_NB_TURRETS = 10
        const val CIVILIZATION_NB_TOWN_HALLS = 3
        const val COMMAND_AND_CONQUER_NB_TILES = 75
        const val COMMAND_AND_CONQUER_NB_TICKS = 500
        const val COUNTRY_ROADS_NB_ROADS = 10
        const val SCROOGE_NB_RESOURCES = 300
        const val CLIMATE_CHANGE_NB_RESOURCES = 1000
        /**
         * One amount shared by the StoneEdge, LumberJack and BigMom descriptions, each rendering
         * as "Gather 50 ...".
         */
        const val HALF_NB_RESOURCES = 50
        const val LABOR_UNION_NB_CITIZENS = 10
        const val HECTOR_IS_PLEASED_NB_UNITS = 25
        const val GHOST_TOWN_NB_BUILDINGS = 20
        const val THATS_A_LOT_OF_DAMAGE_NB_UNITS = 5
        /**
         * The EpicFail and Spawnkill descriptions count these as tick windows from entering a
         * game: 25 and 60 ticks.
         */
        const val EPIC_FAIL_NB_TICKS = 25
        const val STORMTROOPER_NB_SHOTS = 100
        const val SPAWNKILL_NB_TICKS = 60
        const val RIP_AND_TEAR_NB_UNITS = 150
        const val FAR_FROM_HOME_DISTANCE = 100
        const val GOSSIPS_NB_MESSAGES = 100
        const val ENLARGE_YOUR_MAILBOX_NB_MESSAGES = 2000

        /**
         * lazy runs AchievementsList() once, on the first read of this property, and later reads
         * return the same map; Kotlin's default lazy mode synchronises that first initialisation
         * across threads.
         */
        val achievementsList: HashMap<KClass<*>, Set<Achievement>> by lazy { AchievementsList() }

        /**
         * Check if a player obtained a new achievement.
         * @param player The player to check.
         * @param c The class of the loaded data to encounter an achievement.
         * @param report A true report (seen by the controller) of the data loaded in case it can contain extra information.
         */
        fun checkForAchievements(player: Player, c: KClass<out Any>, report: Report? = null){
            // The lookup runs inside an immediately invoked lambda labelled list, so return@list
            // can end it early with an empty result. When c has no entry of its own, the first
            // KClass listed by superclasses is tried, and that may be an interface. A missing
            // entry there yields a fresh empty set that is not stored in the map, so only a class
            // with no superclasses at all reaches the early return.
            val list = (list@{
                    // Falls back to the first superclass when the class itself has no entry
                    val l = player.possibleAchievements[c]
                            ?: (if (c.superclasses.isNotEmpty()) player.possibleAchievements.getOrDefault(c.superclasses.first(), mutableSetOf()) else null)
                            ?: return@list listOf<Achievement>()

                    // Conditions get the report as passed, which is null on the recursive call,
                    // and they run over a copy of l, so no grant changes the set while it is still
                    // being tested.
                    val received = l.toSet().filter { achievement -> achievement.condition(player, report) } //List of achievements
                    received.forEach { getLogger(AchievementStatic).info("Player ${player.name} obtained the achievement '${it.name}'.") }
                    // Granting and removing happen only after every condition has run, and the
                    // loop iterates received rather than l, so l is never modified during its own
                    // iteration. Once an achievement is removed, a later check under the same key
                    // cannot grant it again, though the same object stored under another key stays
                    // there.
                    received.forEach {
                        player.achievements.add(it)
                        l.remove(it)
                    }
                    return@list received
            })()


            if(list.isNotEmpty()) {
                // The second pass looks under the Achievement class key, or its first superclass
                // when that key is absent, with a null report. It recurses only while it grants
                // something, and each grant removes an entry from that set, so it stops once the
                // set yields nothing new. Because it runs before the broadcast below, achievements
                // it unlocks reach clients before the ones that caused them.
                checkForAchievements(player, Achievement::class, null)
                // One update of type "achievement" carries an AchievementObtainSocket per grant,
                // pairing the player name with the achievement name; two grants in one call
                // produce a single message with two entries.
                GameClientVerticle.broadcast(UpdateResponse("achievement", list.map { AchievementObtainSocket(player.name, it.name) }, mutableListOf()))
            }

        }

        /**
         * Change the possible achievement of a player.
         * @param player The player to change.
         * @param c The class of the loaded data to encounter an achievement.
         * @param achievement The Achievement to delete.
         */
        fun disableAchievement(player: Player, c: KClass<out Any>, achievement: Achievement){
            (list@{
                // Falls back to the first superclass when the class itself has no entry
                val l = player.possibleAchievements[c]
                        ?: (if (c.superclasses.isNotEmpty()) player.possibleAchievements.getOrDefault(c.superclasses.first(), mutableSetOf()) else null)
                        ?: return@list
                // If neither c nor its first superclass has an entry, this removes from a
                // throwaway empty set and nothing stored changes; an achievement already absent
                // from the set is likewise left as it was.
                l.remove(achievement)
            })()
        }
    }

    //Basic Achievements
    object HelloWorld : Achievement("Hello, World!", "Connect to the game.", "Basic" )
    // A condition is passed either as an object directly or as a reference to its invoke member;
    // either way it must fit the (Player, Report?) -> Boolean parameter type.
    object DeadCells : Achievement("Dead Cells", "Die.", "Basic", condition = DeadCellsCheck)
    object LetsGo : Achievement("Let's go!", "Send a valid command.", "Basic", condition = LetsGoCheck)
    // With the constants above this reads "Play a game with at least 25 cycles and send 50
    // commands without missing any."
    object GoodPlayer : Achievement("Good Player!", "Play a game with at least $GOODPLAYER_NB_CYCLES cycles and send $GOODPLAYER_NB_COMMANDS commands without missing any.", "Basic", condition = GoodPlayerCheck)
    object NiceTry : Achievement("Nice try!", "Get killed by the boss.", "Fun", condition = NiceTryCondition)

    //Spatial / PVE achievements
    object OscarMike : Achievement("Oscar Mike", "Move any unit.", "Basic")
    object Jesus : Achievement("Jesus", "Try to walk on water.", "Spatial / PVE", condition = JesusCheck)
    object HowdyNeighbour : Achievement("Howdy neighbour", "Visit someone else's town hall.", "Spatial / PVE", condition = HowdyNeighbourCheck)
    object ItsAlive : Achievement("It's Aliiiiivvvve!", "Spawn any mechanical unit.", "Basic", condition = ItsAliveCheck)

    // The description renders as "Have 50 alive citizens."
    object Metropolis : Achievement("Metropolis", "Have $METROPOLIS_NB_CITIZENS alive citizens.", "Fun", condition = MetropolisCondition)
    // No condition is given, so the default always-true lambda grants this the first time its
    // class key is checked for the player; the same holds for the other achievements declared
    // without one.
    object BobTheBuilder : Achievement("Bob the Builder", "Build any building.", "Basic")
    object ManifestDestiny : Achievement("Manifest Destiny", "Build a Town Hall.", "Economy", condition = ManifestDestinyCondition)
    // The description renders as "Own 3 Town Halls without having lost any."
    object Civilization : Achievement("Civilization", "Own $CIVILIZATION_NB_TOWN_HALLS Town Halls without having lost any.", "Fun", condition = CivilizationCondition::invoke)
    object Settlers : Achievement("Settlers", "Build a village composed of at least one of every building.", "Spatial / PVE", condition = SettlersCondition)
    // The description renders as "Expand your territory to 75 tiles."
    object CommandAndConquer : Achievement("Command and Conquer", "Expand your territory to $COMMAND_AND_CONQUER_NB_TILES tiles.", "Fun", condition = CommandAndConquerCheck)
    object BuildRoad : Achievement("Build Road", "Build a road", "Spatial / PVE", condition = BuildRoadCondition::invoke)
    // The description renders as "Have 10 roads at the same time".
    object CountryRoads : Achievement("Country Roads", "Have $COUNTRY_ROADS_NB_ROADS roads at the same time", "Spatial / PVE", condition = CountryRoadsCheck)

    object GatherAResource : Achievement("Gather a resource", "Gather a resource.", "Basic")
    object TheDwayne : Achievement("The Dwayne", "Gather rock.", "Economy", condition = RockGatherCondition)
    object StoneEdge : Achievement("Stone edge", "Gather $HALF_NB_RESOURCES rock.", "Economy", condition = StoneEdgeCondition)
    object MineAndCraft : Achievement("Mine and Craft", "Gather wood.", "Economy", condition = MineAndCraftCondition)
    object LumberJack : Achievement("Lumberjack", "Gather $HALF_NB_RESOURCES wood.", "Economy", condition = LumberJackCheck)
    object LetThemEatCake : Achievement("Let Them Eat Cake!", "Gather food.", "Economy", condition = LetThemEatCakeCheck)
    object BigMom : Achievement("BigMom", "Gather $HALF_NB_RESOURCES food.", "Economy", condition = BigMomCondition::invoke)
    object KnockKnockItsTheUS : Achievement("Knock Knock, it's the United States", "Gather oil.", "Economy", condition = KnockKnockItsTheUSCheck)
    object ClimateChange : Achievement("Climate Change", "Gather $CLIMATE_CHANGE_NB_RESOURCES resources in total.", "Economy", condition = ClimateChangeCondition::invoke)

    object ARefinedAddition : Achievement("A (Re)Fine(d) Addition", "Refine resources.", "Economy")
    object Chalcolithic : Achievement("Chalcolithic", "Refine rock to obtain copper.", "Economy", condition = ChalcolithicCondition::invoke)
    object Carpenter : Achievement("Carpenter", "Refine wood to obtain plank.", "Economy", condition = CarpenterCondition::invoke)

    object HarderBetterFasterStronger : Achievement("Harder, Better, Faster, Stronger!", "Upgrade any unit.", "PVP")

    object MakingFriends : Achievement("Making Friends!", "Send a message to another player.", "Communication")
    object ClownToClownConversation : Achievement("Clown to Clown Conversation", "Converse with a fellow student.", "Communication", condition = ClownToClownConversationCheck)
    object NotAlone : Achievement("Not alone", "Receive a message from another player.", "Communication", condition = NotAloneCondition)
    // Two message thresholds sit in the same category: this one at 100 sent messages, and the next
    // one at 2000.
    object Gossips : Achievement("Spreading gossip?", "Send $GOSSIPS_NB_MESSAGES messages to other players.", "Communication", condition = GossipsCheck)
    object WannaEnlargeYourMailbox : Achievement("Wanna Enlarge Your Mailbox?", "Send $ENLARGE_YOUR_MAILBOX_NB_MESSAGES messages to other players.", "Communication", condition = MailboxCondition)
    object TheNegotiator : Achievement("Ah Yes, the Negotiator", "Try bargaining with the Angel of Death.", "Communication", condition = HectorRecipientCondition)

    //Combat achievements
    object FireAtWill : Achievement("Fire at Will!", "Fire with any capable unit.", "Basic")
    object Literally1984 : Achievement("Literally 1984", "Make a single citizen 'disappear'.", "Fun", condition = Literally1984Check)
    // Unlike its tick window, the unit count of 2 is written into the text directly rather than
    // taken from a constant.
    object EpicFail : Achievement("Epic Fail", "Kill 2 of your own units within $EPIC_FAIL_NB_TICKS ticks of entering a game.", "Fun", condition = EpicFailCheck)
    object Butchery : Achievement("Butchery", "Kill at least one enemy unit and one of your own units.", "Fun", condition = ButcheryCondition::invoke)
    object IsPVPActivated : Achievement("Is PVP activated?", "Kill at least one player unit.", "PVP", condition = IsPVPActivatedCheck)
    object Spawnkill : Achievement("Spawnkill", "Kill at least one enemy unit within $SPAWNKILL_NB_TICKS ticks of entering a game.", "PVP", condition = SpawnkillCondition)
    object Breach : Achievement("Breach!", "Destroy a player building.", "PVP", condition = BreachCondition::invoke)
    object AlertedTheHorde : Achievement("You Have Alerted the Horde", "Kill an enemy unit.", "PVP", condition = AlertedTheHordeCondition::invoke)
    object NeverGonnaGiveYouUp : Achievement("Never Gonna Give You Up", "Kill an enemy unit tageting another player.", "Spatial / PVE", condition = NeverGonnaGiveYouUpCondition)
    object RipAndTear : Achievement("Rip & Tear!", "Kill $RIP_AND_TEAR_NB_UNITS enemy units.", "Fun", condition = RipAndTearCondition)
    object MutuallyAssuredDestruction : Achievement("Mutually Assured Destruction", "Destroy an enemy camp.", "PVP", condition = MutuallyAssuredDestructionCondition)

    //Achievement filters
    object MhhWhatchaSay : Achievement("Mhh Whatcha Saaaayy?", "Use a Bomber Bot to fire directly at another player's Town Hall", "PVP", condition = MhhWhatchaSayCondition)
    // The description renders as "Miss 100 shots".
    object Stormtrooper : Achievement("Stormtrooper", "Miss $STORMTROOPER_NB_SHOTS shots", "Fun", condition = StormtrooperCondition)
    object Kaboom : Achievement("Kaboom!", "Fire a bomber.", "PVP", condition = KaboomCheck)
    // The description renders as "Kill 5 units or buildings in one explosion."
    object ThatsALotOfDamage : Achievement("That's a lot of damage!", "Kill $THATS_A_LOT_OF_DAMAGE_NB_UNITS units or buildings in one explosion.","Fun", condition = ThatsALotOfDamageCondition)
    object TheArtOfWar : Achievement("The Art of War", "Kill a player by killing his last citizen or townHall.", "PVP", condition = TheArtOfWarCondition)

    object CleanMemory : Achievement("Clean Memory", "Survive one GC cycle without losing any unit or building.", "Basic", condition = CleanMemoryCondition::invoke)
    // With TIDY_NB_CYCLES at 2 this reads "Survive 2 GC cycles without losing any unit or building
    // to Hector."; CleanMemory above states its single cycle in the text directly.
    object Tidy : Achievement("Tidy", "Survive $TIDY_NB_CYCLES GC cycles without losing any unit or building to Hector.", "Spatial / PVE", condition = HectorWaveCondition)
}
