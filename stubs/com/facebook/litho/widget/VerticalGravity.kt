// Stand-in for Litho (com.facebook.litho.widget.VerticalGravity): vertical placement of text in its box.
package com.facebook.litho.widget

enum class VerticalGravity {
    TOP, CENTER, BOTTOM
}
