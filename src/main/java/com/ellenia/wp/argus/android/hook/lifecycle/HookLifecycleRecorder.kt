package com.ellenia.wp.argus.android.hook.lifecycle

import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.online.auto.PageComponentLifecycle

/**
 * Writes one PageComponentLifecycle record per callback under getTag(): to the online log, or
 * with [online] false to the offline log only.
 */
abstract class HookLifecycleRecorder<T> {
    open fun getTag(): String = "PageLifecycle"

    fun record(component: Class<*>, lifecycleName: String, online: Boolean = true) {
        val message = PageComponentLifecycle(component.name, lifecycleName).toString()
        if (online) {
            Argus.logger().online().i(getTag(), message)
        } else {
            Argus.logger().offline().i(getTag(), message)
        }
    }
}
