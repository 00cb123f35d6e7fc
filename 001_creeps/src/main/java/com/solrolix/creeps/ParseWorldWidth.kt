/*
 * Parses the world width text as an Int; zero or negative values pass unchecked.
 */
package com.solrolix.creeps

object ParseWorldWidth : (String) -> Int {
    override fun invoke(value: String) = value.toInt()
}
