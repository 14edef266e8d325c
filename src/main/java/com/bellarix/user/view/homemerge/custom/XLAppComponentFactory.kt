/*
 * Intercepts activity instantiation. When a live activity is already tracked and the system asks
 * for the launcher or splash activity, it rewrites the intent component and instantiates
 * EmptyActivity. EmptyActivity then routes to the launcher and finishes. Every other request is
 * delegated unchanged. The decision repeats newActivity's rule inline.
 */
package com.bellarix.user.view.homemerge.custom

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import androidx.core.app.AppComponentFactory
import com.bellarix.user.view.homemerge.homeMergeLog

class XLAppComponentFactory:AppComponentFactory() {

    override fun instantiateActivityCompat(
        cl: ClassLoader,
        className: String,
        intent: Intent?
    ): Activity {

        homeMergeLog("XLAppComponentFactory.newActivity(), className=$className", isForceShow = true)
        homeMergeLog("newActivity, VERSION_CODE=${Build.VERSION.SDK_INT}, className=$className", isForceShow = true)
                val singleTaskAfterCloseApp =
                    XLActivityCallbacks.hasActivity
                        && (FULL_NAME_OF_LAUNCHER_ACTIVITY == className || FULL_NAME_OF_SPLASH_ACTIVITY == className)
                return if (singleTaskAfterCloseApp) {
                    homeMergeLog("外部启动：开启一个空Activity->finish->LauncherActivity", isForceShow = true)
                    intent?.component = ComponentName(PREFIX_FULL_NAME_OF_EMPTY_ACTIVITY, FULL_NAME_OF_EMPTY_ACTIVITY)
                    // Both the instantiated class and the intent's component are switched, so the
                    // new instance receives an intent naming EmptyActivity; a null intent still
                    // yields EmptyActivity.
                    super.instantiateActivityCompat(cl, FULL_NAME_OF_EMPTY_ACTIVITY, intent)
                } else {
                    homeMergeLog("内部启动/使用外部应用首次打开app", isForceShow = true)
                    // First launches and launches of any other class go through the default
                    // factory unchanged.
                    super.instantiateActivityCompat(cl, className, intent)
                }

    }
}
