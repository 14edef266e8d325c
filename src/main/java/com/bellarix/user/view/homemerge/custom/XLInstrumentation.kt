/*
 * Swaps the app's Instrumentation through reflection so that activity creation can be redirected.
 * install() replaces ActivityThread's mInstrumentation field, so it only affects activities
 * created after it runs. After that, newActivity creates EmptyActivity in place of
 * LauncherActivity or SplashActivity when XLActivityCallbacks.hasActivity is true. Every other
 * request goes to the default behaviour.
 */
package com.bellarix.user.view.homemerge.custom

import android.app.Activity
import android.app.Instrumentation
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import com.bellarix.user.view.homemerge.homeMergeLog

//hook LauncherActivity
class XLInstrumentation : Instrumentation() {
    //skip to LauncherActivity
    override fun newActivity(cl: ClassLoader?, className: String?, intent: Intent?): Activity {
        "XLInstrumentation.newActivity() -> 少参, className=$className".homeMergeLog(force = true)
        "newActivity, VERSION_CODE=${Build.VERSION.SDK_INT}, className=$className".homeMergeLog(force = true)
        // The redirect needs both conditions; when hasActivity is false, even these two class
        // names are created normally at 26.
        return if (XLActivityCallbacks.hasActivity
            && (className == "com.bellarix.user.view.LauncherActivity" ||
                    className == "com.bellarix.module_base.splash.SplashActivity")
        ) {
            "外部启动：开启一个空Activity->finish->LauncherActivity".homeMergeLog(force = true)
            // The intent's component is rewritten as well as the class name, so the created
            // activity sees EmptyActivity in its intent; with a null intent only the class
            // changes.
            intent?.setComponent(ComponentName("com.bellarix.user.view.homemerge.custom","com.bellarix.user.view.homemerge.custom.EmptyActivity"))
            super.newActivity(cl, "com.bellarix.user.view.homemerge.custom.EmptyActivity", intent)
        } else {
            "内部启动/使用外部应用首次打开app".homeMergeLog(force = true)
            super.newActivity(cl, className, intent)
        }
    }

    companion object {
        /** Puts this instrumentation in the main thread's place (below Android 9, where the manifest's component factory is not used). */
        @JvmStatic
        fun install() {
            try {
                val threadClass = Class.forName("android.app.ActivityThread")
                // If no current ActivityThread is returned, it exits quietly; reflection errors
                // are caught and only logged, leaving the default instrumentation in place.
                val thread = threadClass.getMethod("currentActivityThread").invoke(null) ?: return
                // The previous Instrumentation is dropped rather than wrapped, so this instance's
                // super calls do all the default work.
                threadClass.getDeclaredField("mInstrumentation").apply { isAccessible = true }.set(thread, XLInstrumentation())
            } catch (e: ReflectiveOperationException) {
                "XLInstrumentation.install() failed: $e".homeMergeLog(force = true)
            }
        }
    }
}
