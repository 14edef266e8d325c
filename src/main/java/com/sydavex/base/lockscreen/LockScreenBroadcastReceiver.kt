/*
 * Reacts to system screen broadcasts for the trip lock screen. When the screen turns off and
 * LockScreenGlobalManager.showLockScreen() agrees, it checks the network asynchronously. Only if
 * the network is available does it route to the lock screen page with the current order fields.
 * When the user unlocks, it finishes any open lock screen activity. LockScreenGlobalManager
 * registers this receiver and decides whether it is active.
 */
package com.sydavex.base.lockscreen

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.NetworkUtils
import java.io.Serializable

class LockScreenBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Reports the broadcast to the Sensors analytics helper before any handling.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        // A null intent is ignored once it has been reported.
        intent?.let { handleScreenAction(context, it) }
    }

    private fun handleScreenAction(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> {
                if (LockScreenGlobalManager.showLockScreen()) {
                    // openLockScreen reads the order fields inside this callback. They therefore
                    // reflect the manager's state when the network check finishes, not when
                    // showLockScreen passed.
                    NetworkUtils.isAvailableAsync { isAvailable -> openLockScreen(context, this, isAvailable) }
                }
            }

            Intent.ACTION_USER_PRESENT -> {
                // 取消页面
                val activityList: List<Activity>? = ActivityUtils.getActivityList()
                if (activityList != null) {
                    for (activity in activityList) {
                        // Matching is by the fully qualified class name string, so moving or
                        // renaming that activity would leave it open after unlock.
                        if ("com.bellarix.module_order.view.lockscreen.LockScreenActivity" ==
                            activity.componentName.className
                        ) {
                            activity.finish()
                        }
                    }
                }
            }
        }
    }

    companion object {
        private fun openLockScreen(
            context: Context?,
            lockScreenBroadcastReceiver: LockScreenBroadcastReceiver, isAvailable: Boolean
        ) {
            if (!isAvailable) return
            // This runs with a receiver context, not an Activity, so FLAG_ACTIVITY_NEW_TASK is
            // needed to start an activity. Any failure while navigating is caught and logged and
            // never leaves this callback.
            try {
                context?.let {
                    // The Int status is cast to Serializable? so that the Serializable form of put
                    // is used; a null status is passed through as null.
                    XlRouterProxy.newInstance("sydavex://order/lockScreen")
                        .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .put("orderUuid", LockScreenGlobalManager.orderUuid())
                        .put("isEpOrder", LockScreenGlobalManager.isEpOrder())
                        .put("epId", LockScreenGlobalManager.epId())
                        .put("isMultiCategory", LockScreenGlobalManager.isMultiCategory())
                        .put("orderStatus", LockScreenGlobalManager.orderStatus() as Serializable?)
                        .navigation(it)
                }
            } catch (t: Throwable) {
                Log.e("LockScreenReceiver", "Failed to open lock screen", t)
            }
        }
    }
}
