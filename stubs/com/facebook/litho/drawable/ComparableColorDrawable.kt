// Stand-in for Litho (com.facebook.litho.drawable.ComparableColorDrawable): a color drawable.
package com.facebook.litho.drawable

import android.graphics.drawable.ColorDrawable

class ComparableColorDrawable private constructor(color: Int) : ColorDrawable(color) {
    companion object {
        @JvmStatic
        fun create(color: Int): ComparableColorDrawable = ComparableColorDrawable(color)
    }
}
