// Stand-in for Yoga (com.facebook.yoga.YogaAlign): cross-axis alignment of flexbox children.
package com.facebook.yoga

enum class YogaAlign {
    AUTO, FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN
}
