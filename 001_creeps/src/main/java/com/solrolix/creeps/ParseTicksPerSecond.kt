/*
 * Parses option text as a Double, so fractional rates such as "0.5" are accepted.
 */
package com.solrolix.creeps

object ParseTicksPerSecond : (String) -> Double {
    override fun invoke(value: String) = value.toDouble()
}
