/*
 * Maps option text to Boolean; only "true", ignoring case, yields true.
 */
package com.solrolix.creeps

object ParseTrackAchievements : (String) -> Boolean {
    override fun invoke(value: String) = value.toBoolean()
}
