/*
 * Describes text appearance. The defaults are black, 18sp and the default typeface, so callers
 * override only the values that differ.
 */
package libraries.components.litho.theming

import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.facebook.litho.Dimen
import com.facebook.litho.sp

data class TextStyle constructor(
    @get:ColorInt
    val fontColor: Int = Color.BLACK,
    @get:Px
    val fontSize: Dimen = 18.sp,
    val typeface: Typeface = Typeface.DEFAULT
)
