// Stand-in for Yoga (com.facebook.yoga.YogaPositionType): relative or absolute placement, with Yoga's int values.
package com.facebook.yoga

enum class YogaPositionType(private val value: Int) {
    STATIC(0), RELATIVE(1), ABSOLUTE(2);

    fun intValue(): Int = value
}
