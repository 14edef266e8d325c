/*
 * On every resume this activity opens the launcher activity through TheRouter and finishes itself,
 * so it only relays. XLAppComponentFactory substitutes it for launcher or splash launches when
 * live activities already exist.
 */
package com.bellarix.user.view.homemerge.custom

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.therouter.TheRouter
import com.bellarix.user.view.homemerge.homeMergeLog

class EmptyActivity : Activity() {
    override fun onResume() {
        super.onResume()
        homeMergeLog("EmptyActivity onResume：解决多实例问题" , isForceShow = true)
        val launcherActivity = Intent().apply {
            component = ComponentName(
                PREFIX_FULL_NAME_OF_LAUNCHER_ACTIVITY,
                FULL_NAME_OF_LAUNCHER_ACTIVITY
            )
        }
        TheRouter.build(launcherActivity).navigation(context = this)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Forwards the new intent to the analytics push-tracking helper.
        PushAutoTrackHelper.onNewIntent(this,intent);
    }
}
