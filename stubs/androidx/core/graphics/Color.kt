// Stand-in for androidx.core.graphics color extensions (core-ktx).
package androidx.core.graphics

import android.graphics.Color

fun String.toColorInt(): Int = Color.parseColor(this)
