/*
 * Small Android helpers: dp-to-pixel conversion, theme-aware drawable lookup, and formatting a
 * Date as hour and minute.
 */
package com.bellarix.security.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SecUtils {

    @JvmStatic
    fun dp2px(context: Context?, dpValue: Float): Int {
        if (context == null) {
            // With no context the dp value is truncated and returned unscaled, so 10.7f gives 10.
            return dpValue.toInt()
        }
        val scale: Float = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable {
        // API 21 and above use the overload that takes the context theme, so theme attributes in
        // the drawable resolve.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resources(context).getDrawable(resId, context.theme)
        } else {
            resources(context).getDrawable(resId)
        }
    }

    private fun resources(context: Context): Resources {
        return context.resources
    }

    fun dateToStrLong(dateDate: Date?): String {
        // A null date gives an empty string. Otherwise the result is the 24-hour hour and minute,
        // for example 09:05.
        return dateDate?.let { SimpleDateFormat("HH:mm", Locale.CHINA).format(it) } ?: ""
    }
}
