// Stand-in for Yoga (com.facebook.yoga.YogaJustify): main-axis alignment of flexbox children.
package com.facebook.yoga

enum class YogaJustify {
    FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN
}
