/*
 * Holds the class names used to redirect launches, plus two helpers. newActivity applies the same
 * rule as XLAppComponentFactory: when XLActivityCallbacks tracks a live activity and the launcher
 * or splash is requested, it points the intent at EmptyActivity and runs launchMain. Otherwise it
 * runs launchOther. addFlagsForStartMainAct adds new-task and clear-top flags to a route.
 */
@file:JvmName("EmptyActivityKt")

package com.bellarix.user.view.homemerge.custom

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import com.therouter.router.RouteItem
import com.bellarix.user.view.homemerge.homeMergeLog

const val PREFIX_FULL_NAME_OF_EMPTY_ACTIVITY = "com.bellarix.user.view.homemerge.custom"

//这个包名不能动!!!
const val FULL_NAME_OF_EMPTY_ACTIVITY = "com.bellarix.user.view.homemerge.custom.EmptyActivity"
/**
 * Package and class of the launcher that EmptyActivity opens.
 */
const val PREFIX_FULL_NAME_OF_LAUNCHER_ACTIVITY = "com.bellarix.user.view"
const val FULL_NAME_OF_LAUNCHER_ACTIVITY = "com.bellarix.user.view.LauncherActivity"
const val FULL_NAME_OF_SPLASH_ACTIVITY =
    "com.bellarix.module_base.splash.SplashActivity"



fun newActivity(
    className: String?, intent: Intent?,
    launchMain: () -> Activity,
    launchOther: () -> Activity,
): Activity {
    homeMergeLog("newActivity, VERSION_CODE=${Build.VERSION.SDK_INT}, className=$className" , isForceShow = true)
    // Example: one tracked activity and className equal to the launcher name gives true; with no
    // tracked activities it is false whatever the class name.
    val singleTaskAfterCloseApp =
        XLActivityCallbacks.hasActivity
                && (FULL_NAME_OF_LAUNCHER_ACTIVITY == className || FULL_NAME_OF_SPLASH_ACTIVITY == className)
    return if (singleTaskAfterCloseApp) {
        homeMergeLog("外部启动：开启一个空Activity->finish->LauncherActivity" , isForceShow = true)
        // With a null intent nothing is rewritten, but launchMain is still invoked.
        intent?.component = ComponentName(PREFIX_FULL_NAME_OF_EMPTY_ACTIVITY, FULL_NAME_OF_EMPTY_ACTIVITY)
        launchMain.invoke()
    } else {
        homeMergeLog("内部启动/使用外部应用首次打开app" , isForceShow = true)
        launchOther.invoke()

    }
}


fun addFlagsForStartMainAct(routeItem: RouteItem) {
    // getInt returns 0 when the key is absent, so the flags start from none.
    val oldFlags = routeItem.extras.getInt("therouter_intent_flags")
    // OR keeps any flags already set, and repeating the call leaves the value unchanged.
    val newFlags = oldFlags or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
    routeItem.extras.putInt("therouter_intent_flags",newFlags)
}
