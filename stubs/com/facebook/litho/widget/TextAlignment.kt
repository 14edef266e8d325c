// Stand-in for Litho (com.facebook.litho.widget.TextAlignment): horizontal alignment of text.
package com.facebook.litho.widget

enum class TextAlignment {
    TEXT_START, CENTER, TEXT_END
}
