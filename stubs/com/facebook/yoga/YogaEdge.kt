// Stand-in for Yoga (com.facebook.yoga.YogaEdge): the edge a border or spacing applies to.
package com.facebook.yoga

enum class YogaEdge {
    ALL
}
