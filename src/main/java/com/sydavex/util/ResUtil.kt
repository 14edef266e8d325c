/*
 * Resolves resources through the application from Utils.getApp(), so callers need no Context of
 * their own. Theme-aware lookups use the application's theme, never an activity's, and pick the
 * themed or older call by API level.
 */
package com.sydavex.util

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.bellarix.llandroidutilcode.util.Utils

object ResUtil {
    fun getString(@StringRes resId: Int): String {
        return resources().getString(resId)
    }

    fun getString(@StringRes resId: Int, vararg objects: Any?): String {
        return resources().getString(resId, *objects)
    }

    fun getArray(@ArrayRes resId: Int): Array<String> {
        return resources().getStringArray(resId)
    }

    /**
     * Behaves exactly like the vararg getString overload.
     */
    fun getStringFormat(resId: Int, vararg args: Any?): String {
        return resources().getString(resId, *args)
    }

    @Suppress("DEPRECATION")
    @ColorInt
    fun getColor(@ColorRes resId: Int): Int {
        // The themed getColor exists from M; earlier versions use the unthemed call.
        return if (AndroidVersion.hasM()) {
            resources().getColor(resId, Utils.getApp().theme)
        } else {
            resources().getColor(resId)
        }
    }

    fun getColorStateList(resId: Int): ColorStateList {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resources().getColorStateList(resId, Utils.getApp().theme)
        } else {
            resources().getColorStateList(resId)
        }
    }

    @Suppress("DEPRECATION")
    fun getDrawable(@DrawableRes resId: Int): Drawable {
        // From LOLLIPOP the themed overload is used.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resources().getDrawable(resId, Utils.getApp().theme)
        } else {
            resources().getDrawable(resId)
        }
    }

    private fun resources(): Resources {
        return Utils.getApp().resources
    }

    @DrawableRes
    fun drawable(name: String): Int {
        return identifier(name, "drawable")
    }

    /**
     * 根据参数name, 以及类型, 获得id值
     */
    private fun identifier(name: String, type: String): Int {
        return resources().getIdentifier(name, type, Utils.getApp().packageName)
    }

    fun getDimen(resId: Int): Int {
        // Truncates the pixel value: 12.7 becomes 12.
        return resources().getDimension(resId).toInt()
    }
}
