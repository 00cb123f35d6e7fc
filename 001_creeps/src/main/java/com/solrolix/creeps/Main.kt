/*
 * Only parses command-line arguments into the configuration; no map is generated and no server
 * starts.
 */
package com.solrolix.creeps

import com.xenomachina.argparser.ArgParser
import com.xenomachina.argparser.DefaultHelpFormatter
import kotlin.jvm.JvmStatic

object Main {
    @JvmStatic
    fun main(args: Array<String>) {
        CreepsConfiguration.init(ArgParser(args, helpFormatter = DefaultHelpFormatter()))
    }
}
