/*
 * Parses signed decimal text to Int; blanks, letters or overflow throw NumberFormatException.
 */
package com.solrolix.creeps

internal object CitizenViewDistanceParser: (String) -> Int {
    override fun invoke(text: String): Int {
        return Integer.parseInt(text)
    }
}
