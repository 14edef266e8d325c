/*
 * union returns the smallest rectangle covering both inputs, intersects counts shared edges or
 * corners as overlap, and area multiplies width by height.
 */
package com.bellelor.map.kmp.track.base.match

import kotlin.math.max
import kotlin.math.min

// 辅助函数
fun union(r1: Rectangle, r2: Rectangle): Rectangle {
    return Geometries.rectangle(
        min(r1.minX, r2.minX),
        max(r1.maxX, r2.maxX),
        min(r1.minY, r2.minY),
        max(r1.maxY, r2.maxY)
    )
}

fun intersects(r1: Rectangle, r2: Rectangle): Boolean {
    return r1.minX <= r2.maxX && r1.maxX >= r2.minX &&
            r1.minY <= r2.maxY && r1.maxY >= r2.minY
}

fun area(r: Rectangle): Double {
    return (r.maxX - r.minX) * (r.maxY - r.minY)
}
