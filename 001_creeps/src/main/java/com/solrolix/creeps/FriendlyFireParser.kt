/*
 * Yields true only for "true" in any letter case; any other text yields false.
 */
package com.solrolix.creeps

internal object FriendlyFireParser: (String) -> Boolean {
    override fun invoke(text: String): Boolean {
        return java.lang.Boolean.parseBoolean(text)
    }
}
