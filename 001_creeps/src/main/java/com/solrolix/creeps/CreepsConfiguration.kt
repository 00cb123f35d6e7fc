/*
 * Turns command-line options into one game-server configuration, where each option is a property
 * delegated to the ArgParser with its own string conversion and a default. A few derived values,
 * the world size and the tick length in milliseconds, are computed from the parsed values.
 * `setup()` copies a chosen subset into a `SetupResponse`. The companion object holds one shared
 * instance. `init` must run before the companion's `configuration` or `setup()` is read, or the
 * lateinit access throws.
 */
package com.solrolix.creeps

import com.solrolix.creeps.map.Point
import com.solrolix.creeps.server.response.SetupResponse
import com.solrolix.creeps.utils.Utils
import com.xenomachina.argparser.ArgParser
import com.xenomachina.argparser.default

/**
 * Built from an ArgParser that already holds the raw arguments; each `by args.storing` delegate
 * registers its option with that parser.
 */
class CreepsConfiguration(args: ArgParser) { // @formatter:off

	/**
	 * The argument to `default` is evaluated when the delegate is built, so `Utils.randomId()`
	 * runs even when `--serverId` is passed; the result is then simply unused.
	 */
	val serverId		by args.storing	("--serverId"			    	, help = "id of the server.").default(Utils.randomId())
	val webRoot			by args.storing ("--webRoot"					, help = "root folder of web content.").default("viewer")
	val output			by args.storing	("--output"					    , help = "output file.").default("output.json")
	/**
	 * Numeric options go through `String.toInt()`, so text such as "80a" fails to convert instead
	 * of silently falling back to the default.
	 */
	val webPort			by args.storing	("--httpPort"					, help = "HTTP server port, defaults tp 1337.") { toInt() }.default(1337)
	val gamePort		by args.storing ("--gamePort"					, help = "Game server port, defaults to 1664.") { toInt() }.default(1664)
	/**
	 * Boolean options use Kotlin's `String.toBoolean()`, which gives true only for "true" in any
	 * letter case, so "yes" or "1" become false.
	 */
	val enableWebClient	by args.storing ("--enableWebClient"		  	, help = "Enable web client, defaults to true.") { toBoolean() }.default(true)
	/**
	 * The value is stored as parsed; interpreting -1 as "no limit" is left to whoever reads it.
	 */
	val timeLimit		by args.storing ("--timeLimit"					, help = "server run time limit, in seconded, defaults to -1 (no timeLimit).") { toInt() }.default(-1)
	val allowNewPlayers	by args.storing ("--allowNewPlayers"	  		, help = "Allow new players to enter while a game is in progress.") { toBoolean() }.default(true)
	val reportsLifespan	by args.storing ("--reportsLifespan"  			, help = "The number of ticks a report is able to be fetched before being destroyed, defaults to 20") { toInt() }.default(20)
	val playerSpawnDistance by args.storing("--playerSpawnDistance"		,	 help = "Rough distance between players when spawning in the world, defaults to 30.") { toInt() }.default(50)
	val playerSpawnRadius by args.storing	("--playerSpawnRadius"			,	help = "Radius where players are allowed to spawn around their assigned spawn area, defaults to 10.") { toInt() }.default(10)
	val playerSpawnMaxBuildings by args.storing	("--playerSpawnMaxBuildings"	,	help = "Maximum number of buildings allowed in the area where a player spawn to avoid spawning on an already claimed area, defaults to 5.") { toInt() }.default(5)
	val maxMissesPerUnit by args.storing("--maxMissesPerUnit"			,	help = "Number of misses allowed on a unit before it is destroyed, defaults to 5.") { toInt() }.default(5)
	val maxMissesPerPlayer by args.storing("--maxMissesPerPlayer"		,	help = "Total number of misses allowed for a player before any further infraction automatically kills the unit, defaults to 42.") { toInt() }.default(42)

	val map				by args.storing ("--map"						, help = "Load custom map.").default("")
	val seed			by args.storing ("--seed"						, help = "Seed for the generation algorithm, defaults to 1337.") { toInt() }.default(1337)

	val costsPath		by args.storing ("--costs"						, help = "Path to costs .json.").default("costs.json")
	val startRock		by args.storing ("--rock"						, help = "Starting rocks, defaults to 30.") { toInt() }.default(30)
	val startWood		by args.storing ("--wood"						, help = "Starting wood, defaults to 25.") { toInt() }.default(25)
	val startFood		by args.storing ("--food"						, help = "Starting food, defaults to 30.") { toInt() }.default(30)
	val maxLoad			by args.storing ("--maxLoad"					, help = "Maximum resources a citizen can carry at once, defaults to 20.") { toInt() }.default(20)
	val rockGatherRate		    by args.storing ("--rockGatherRate"		    	, help = "Maximum amount of rock gathered each time a resource is mined for it.") { toInt() }.default(5)
	val woodGatherRate		    by args.storing ("--woodGatherRate"		 	    , help = "Maximum amount of wood gathered each time a resource is mined for it.") { toInt() }.default(5)
	val foodGatherRate		    by args.storing ("--foodGatherRate"		    	, help = "Maximum amount of food gathered each time a resource is mined for it.") { toInt() }.default(5)
	val oilGatherRate		    by args.storing ("--oilGatherRate"		    	, help = "Maximum amount of oil gathered each time a resource is mined for it.") { toInt() }.default(2)
	val farmMaxFoodQuantity		by args.storing ("--farmMaxFoodQuantity"		, help = "Maximum amount of food the farm command can produce, defaults to 20") { toInt() }.default(20)
	val citizenPerHousehold		by args.storing ("--citizenPerHousehold"		, help = "Number of citizens spawned and kept per household, defaults to 2.") { toInt() }.default(2)
	val citizenViewDistance		by args.storing ("--citizenViewDistance"		, help = "View distance of citizens for move and observe actions, defaults to 2.") { toInt() }.default(2)
	val citizenFeedingRate		by args.storing ("--citizenFeedingRate"			, help = "The base tick rate at which citizens have to be fed, defaults to 25.") { toInt() }.default(25)
	val worldName		by args.storing ("--worldName"					, help = "Name of the game's world, defaults to 'default'.").default("default")
	val worldHeight		by args.storing ("--worldHeight"				, help = "Height of the world, in blocks, defaults to 48.") { toInt() }.default(3000)
	val worldWidth		by args.storing ("--worldWidth"					, help = "Width of the world, in blocks, defaults to 64.") { toInt() }.default(3000)
	/**
	 * Parsed as a Double so fractional rates such as 0.5 ticks per second can be given;
	 * `tickDuration` depends on it.
	 */
	val ticksPerSecond	by args.storing ("--ticksPerSecond"				, help = "Number of ticks per second, defaults to 1.") { toDouble() }.default(1.0)
	val enableEasyMode	by args.storing ("--enableEasyMode"				, help = "Enable easy mode: all actions become instant and synchronous, agents are available one tick after casting.") { toBoolean() }.default(false)
    val harmOwnUnits    by args.storing ("--harmOwnUnits"   			, help = "Allow turrets to kill its player's units, defaults to true.") { toBoolean() }.default(true)
    val friendlyFire    by args.storing ("--friendlyFire"   			, help = "Allow turrets to kill other players' units, defaults to false.") { toBoolean() }.default(false)
	val turretBaseRange	by args.storing ("--turretBaseRange"			, help = "The range of level 1 turrets, defaults to 5.") { toInt() }.default(5)
	val bomberBotBaseRange	by args.storing ("--bomberBotBaseRange"			, help = "The range of level 1 bomber bots, defaults to 2.") { toInt() }.default(2)
    val trackAchievements by args.storing("--trackAchievements", help = "Enable achievements tracking, default to true.") { toBoolean() }.default(true)
	val enableGC        by args.storing ("--enableGC"		    		    , help = "Enable the garbage collector, defaults to true.") { toBoolean() }.default(true)
	val enableEnemies    by args.storing ("--enableEnemies"		            , help = "Enable the spawn of enemies, defaults to true.") { toBoolean() }.default(true)
	val enemiesGeneratorBaseSpawnRate by args.storing ("--enemiesGeneratorBaseSpawnRate" , help = "The tick rate at which enemy spawners appear, defaults to 150.") { toInt() }.default(150)
	val enemiesBaseSpawnRate by args.storing ("--enemiesBaseSpawnRate" , help = "The tick rate at which enemies will be generated, defaults to 20.") { toInt() }.default(20)
    /**
     * Any integer is accepted here; nothing in this class clamps the value to the range given in
     * the help text.
     */
    val enemiesDifficulty       by args.storing ("--enemiesDifficulty" , help = "The difficulty of the raiders, from 1 to 10 (1 = linear scaling, 10 = quadratic scaling), defaults to 5.") { toInt() }.default(5)
	val gcTickRate      by args.storing ("--gcTickRate"  				, help = "Trigger GC every XX ticks, default to 150.") { toInt() }.default(150)
	val autoStart 		by args.storing ("--autoStart" 					, help = "Start automatically once a player is connected.") { toBoolean() }.default(false)
    val printAchievements by args.storing("--printAchievements", help = "Print the available achievements.") { toBoolean() }.default(false)
	val traces 			by args.storing ("--traces" 					, help = "Create traces for each player at the end of the Game") { toBoolean() }.default(false)

	// @formatter:on

	val worldDimension get() = Point(worldWidth, worldHeight)
	/**
	 * Computed once when the object is built, in whole milliseconds truncated toward zero. For
	 * example, 1.0 gives 1000 / 1.0 = 1000, and 3.0 gives 333.33, which becomes 333. A rate of 0.0
	 * gives positive infinity, which `toLong()` turns into `Long.MAX_VALUE`.
	 */
	val tickDuration = (1000 / ticksPerSecond).toLong() // 1 seconds per tick by default

	/**
	 * Builds a fresh `SetupResponse` on each call. The arguments are positional, so their order
	 * must match that class's constructor parameters exactly. The world size is passed as a new
	 * `Point(worldWidth, worldHeight)`, which has the same values as `worldDimension`.
	 */
	fun setup() = SetupResponse(serverId, maxMissesPerUnit, maxMissesPerPlayer, maxLoad,
		rockGatherRate, woodGatherRate, foodGatherRate, oilGatherRate,
		Point(worldWidth, worldHeight), ticksPerSecond, trackAchievements,
        citizenFeedingRate, enableGC, gcTickRate, enableEnemies,
		enemiesGeneratorBaseSpawnRate)

	/**
	 * Process-wide access point, so code without a reference to the instance can still reach the
	 * settings.
	 */
	companion object {
		// Stays unset until `init` runs. Any read before that throws
		// `UninitializedPropertyAccessException`.
		lateinit var configuration: CreepsConfiguration

		// Constructs the configuration, stores it as the shared instance and returns it. Calling
		// it again replaces the shared instance for all later readers.
		fun init(args: ArgParser) = CreepsConfiguration(args).also { configuration = it }

		// Delegates to the shared instance, so it needs `init` to have run first, and it reflects
		// whichever instance `init` stored most recently.
		fun setup() = configuration.setup()
	}
}
