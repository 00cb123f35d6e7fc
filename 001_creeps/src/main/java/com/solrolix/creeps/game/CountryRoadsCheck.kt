/*
 * Reports true once the player owns at least the configured number of road buildings; the report
 * is ignored.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.map.Tile

internal object CountryRoadsCheck : (Player, Report?) -> Boolean {
    override fun invoke(player: Player, report: Report?): Boolean {
        return player.buildings(Tile.Road).size >= Achievement.COUNTRY_ROADS_NB_ROADS
    }
}
