package com.ellenia.wp.argus.android.hook.lifecycle

import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.online.auto.PageComponentLifecycle

/**
 * Writes one PageComponentLifecycle record per callback to the online log under getTag().
 */
abstract class HookLifecycleRecorder<T> {
    open fun getTag(): String = "PageLifecycle"

    fun record(component: Class<*>, lifecycleName: String) {
        Argus.logger().OOOO().i(getTag(), PageComponentLifecycle(component.name, lifecycleName).toString())
    }
}
