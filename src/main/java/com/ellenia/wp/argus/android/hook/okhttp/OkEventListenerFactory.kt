/*
 * Wraps an existing EventListener.Factory so that each call gets a NetMetricsEventListener around
 * the listener the original factory creates.
 */
package com.ellenia.wp.argus.android.hook.okhttp

import okhttp3.Call
import okhttp3.EventListener

class OkEventListenerFactory(private val originalFactory: EventListener.Factory?) :
    EventListener.Factory {
    override fun create(call: Call): EventListener {
        var originalListener: EventListener? = null
        originalFactory?.let { factory ->
            originalListener = factory.create(call)
            originalListener?.let {
                // A listener that is already a NetMetricsEventListener is returned as is, so it is
                // not wrapped twice.
                if (it is NetMetricsEventListener) return it
            }
        }
        // With no original factory, the delegate is null.
        return NetMetricsEventListener(originalListener)
    }
}
