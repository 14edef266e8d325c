/*
 * An axis-aligned box with min and max bounds on x and y, checked on creation; the R-tree uses its
 * area and intersection test.
 */
package com.bellelor.map.kmp.track.base.match

data class Rectangle(
    val minX: Double, val maxX: Double, val minY: Double,
    val maxY: Double
) {
    /**
     * Reversed bounds, such as minX 5 with maxX 2, throw IllegalArgumentException, while equal
     * bounds are allowed.
     */
    init {
        require(minX <= maxX) { "minX ($minX) must be less than or equal to maxX ($maxX)" }
        require(minY <= maxY) { "minY ($minY) must be less than or equal to maxY ($maxY)" }
    }

    fun area(): Double = (maxX - minX) * (maxY - minY)

    /**
     * Touching edges count as intersecting.
     */
    fun intersects(other: Rectangle): Boolean =
        minX <= other.maxX && other.minX <= maxX && minY <= other.maxY && other.minY <= maxY

    override fun toString(): String {
        return "[$minX,$minY],[$maxX,$maxY],"
    }
}
