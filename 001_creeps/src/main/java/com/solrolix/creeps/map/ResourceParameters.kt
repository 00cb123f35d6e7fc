/*
 * Groups a maximum quantity, threshold, zoom and an offset defaulting to (0,0).
 */
package com.solrolix.creeps.map

data class ResourceParameters(
        val maxQuantity: Int,
        val threshold: Double,
        val zoom: Double,
        val offset: Point = Point(0, 0))
