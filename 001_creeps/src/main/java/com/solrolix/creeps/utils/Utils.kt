/*
 * Holds a shared Random and Jackson mapper, plus helpers for short random hex ids and
 * tick-to-millisecond conversion.
 */
package com.solrolix.creeps.utils

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import java.math.BigInteger
import java.util.Random

class Utils {
  companion object {
    val RANDOM = Random()
    val mapper: ObjectMapper = jacksonObjectMapper()

    // First 9 hex digits of a 130-bit random number
    fun randomId(): String = BigInteger(130, RANDOM).toString(16).substring(0..8)

    /**
     * Integer division truncates per tick: rate 30 gives 33 ms, so 3 ticks give 99.
     */
    fun ticksToMs(ticks: Int, rate: Int): Int =
            (1000 / rate) * ticks
  }
}
