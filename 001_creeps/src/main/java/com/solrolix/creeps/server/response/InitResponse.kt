package com.solrolix.creeps.server.response

import com.solrolix.creeps.game.Resources
import com.solrolix.creeps.game.action.Costs
import com.solrolix.creeps.map.Point

/**
 * Represents the response that will contain indications as to where the player's buildings will be located, and
 * the informations about his VillageSystem.
 */
data class InitResponse(
        var login: String,

        var playerId: Short? = null,
        var townHallCoordinates: Point? = null,
        var householdCoordinates: Point? = null,

        var citizen1Id: String? = null,
        var citizen2Id: String? = null,

        var error: String? = null,

        var costs: Costs? = null    ,
        var resources: Resources? = null,
        var setup: SetupResponse? = null,

        var tick: Int? = null
) : Response
