/*
 * Returns the given text unchanged, so any string, empty included, is accepted.
 */
package com.solrolix.creeps

internal object CostsPathParser: (String) -> String {
    override fun invoke(text: String): String {
        return text
    }
}
