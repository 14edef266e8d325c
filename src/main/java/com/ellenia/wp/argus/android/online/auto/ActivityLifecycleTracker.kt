/*
 * Records each Activity lifecycle callback through the inherited record, passing the activity's
 * class and the callback's name, under the PageLifecycle tag.
 */
package com.ellenia.wp.argus.android.online.auto

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ellenia.wp.argus.android.hook.lifecycle.HookLifecycleRecorder

internal class ActivityLifecycleTracker : HookLifecycleRecorder<Activity>(),
    Application.ActivityLifecycleCallbacks {
    /**
     * The tag comes from the enum entry, so renaming it there changes what these records are filed
     * under.
     */
    override fun getTag(): String {
        return AutoEventTracking.PAGE_COMPONENT_LIFECYCLE.tag
    }

    override fun onActivityPaused(activity: Activity) {
        record(activity::class.java, "onPause")
    }

    override fun onActivityStarted(activity: Activity) {
        record(activity::class.java, "onStart")
    }

    override fun onActivityDestroyed(activity: Activity) {
        // onCreate and onDestroy pass false as the third argument to record, while the other five
        // callbacks use its default.
        record(activity::class.java, "onDestroy", false)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        record(activity::class.java, "onSaveInstanceState")
    }

    override fun onActivityStopped(activity: Activity) {
        record(activity::class.java, "onStop")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        record(activity::class.java, "onCreate", false)
    }

    override fun onActivityResumed(activity: Activity) {
        record(activity::class.java, "onResume")
    }
}
