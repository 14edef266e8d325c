package com.bellelor.map.kmp.track.base.match

/**
 * A point in the R-tree's plane (x = longitude, y = latitude).
 */
data class Point(val x: Double, val y: Double)
