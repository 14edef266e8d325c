/*
 * Sets the status bar's color, transparency and icon contrast for an activity, branching on API
 * level. The color setters and transparencyBar write window flags directly. The light-mode methods
 * try MIUI's extra flags and Flyme's meizuFlags by reflection before the stock light-status-bar
 * flag, and return a type code. Passing that code to StatusBarLightMode(activity, type) or
 * StatusBarDarkMode switches the same mechanism later without probing again. Most branches assign
 * systemUiVisibility outright, so each call replaces flags set by earlier ones.
 */
package com.sydavex.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed

object StatusBarUtil {

    /**
     * On API 21+ FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to apply, and the
     * layout flags let content extend behind the now transparent bar. API 19–20 use the
     * translucent flag instead, and below 19 nothing changes.
     */
    fun transparencyBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * On API 19–20 colorId is unused and the bar is made transparent instead. On 21+ the
     * assignment replaces all flags, dropping the LAYOUT_FULLSCREEN set by transparencyBar.
     */
    fun setStatusBarColor(activity: Activity, colorId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.statusBarColor = activity.resources.getColor(colorId)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transparencyBar(activity)
        }
    }

    /**
     * Like setStatusBarColor, but systemUiVisibility is left untouched.
     */
    fun setStatusBColor(activity: Activity, colorId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.statusBarColor = activity.resources.getColor(colorId)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transparencyBar(activity)
        }
    }

    // Returns the mode that was applied: 1 = MIUI, 2 = Flyme, 3 = Android M and above, 0 = none.
    fun StatusBarLightMode(activity: Activity): Int {
        // Flyme is not tried here. The result is 1 for MIUI, 3 on API 23+, and 0 otherwise,
        // including API 20–22 where only translucency is added.
        var result = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (MIUISetStatusBarLightMode(activity, true)) {
                result = 1
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val window = activity.window
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.decorView.fitsSystemWindows = true
                result = 3
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                val window = activity.window
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
        return result
    }

    /**
     * Same order with Flyme included. On API 23+ LAYOUT_FULLSCREEN is kept while the light flag is
     * dropped.
     */
    fun ClearStatusBarLightMode(activity: Activity): Int {
        var result = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (MIUISetStatusBarLightMode(activity, false)) {
                result = 1
            } else if (FlymeSetStatusBarLightMode(activity.window, false)) {
                result = 2
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val window = activity.window
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                result = 3
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                val window = activity.window
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
        return result
    }

    /**
     * Type 0 or any unknown value does nothing, and the vendor calls' results are ignored.
     */
    fun StatusBarLightMode(activity: Activity, type: Int) {
        when (type) {
            1 -> MIUISetStatusBarLightMode(activity, true)
            2 -> FlymeSetStatusBarLightMode(activity.window, true)
            3 -> activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    fun StatusBarDarkMode(activity: Activity, type: Int) {
        when (type) {
            1 -> MIUISetStatusBarLightMode(activity, false)
            2 -> FlymeSetStatusBarLightMode(activity.window, false)
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this also drops LAYOUT_FULLSCREEN, unlike
            // ClearStatusBarLightMode.
            3 -> activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /**
     * Returns true only if both Meizu fields exist on WindowManager.LayoutParams; elsewhere
     * getDeclaredField throws and the result is false. Example: meizuFlags 0b0100 with bit 0b0010
     * becomes 0b0110 when dark, and clearing leaves 0b0100, with other bits untouched.
     */
    fun FlymeSetStatusBarLightMode(window: Window?, dark: Boolean): Boolean {
        var result = false
        if (window != null) {
            try {
                val lp = window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                if (dark) {
                    value = value or bit
                } else {
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Reassigning hands the edited params back so the window applies them.
                window.attributes = lp
                result = true
            } catch (e: Exception) {
                // Not a Flyme system
            }

        }
        return result
    }

    /**
     * Here dark means dark icons, i.e. light mode. setExtraFlags(int, int) is passed to hookInvoke
     * with darkModeFlag as the second argument and either darkModeFlag or 0 as the first; any
     * failed lookup leaves result false.
     */
    fun MIUISetStatusBarLightMode(activity: Activity, dark: Boolean): Boolean {
        val window = activity.window
        var result = false
        if (window != null) {
            val clazz = window.javaClass
            try {
                val darkModeFlag: Int
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE)
                if (dark) {
                    PrivacyInterfaceReplacerHookSeed.hookInvoke(extraFlagField, window, darkModeFlag, darkModeFlag)
                } else {
                    PrivacyInterfaceReplacerHookSeed.hookInvoke(extraFlagField, window, 0, darkModeFlag)
                }
                result = true
            } catch (e: Exception) {
                // Not a MIUI system
            }

            // Runs only after MIUI succeeded on API 23+, so the stock flags match the MIUI state.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (result) {
                        if (dark) {
                            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        } else {
                            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        }
                    }
                }
            } catch (e: Exception) {
                // The MIUI flag is already applied
            }
        }
        return result
    }

    /**
     * If the name is missing, the id is 0 and getDimensionPixelSize throws
     * Resources.NotFoundException.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }
}
