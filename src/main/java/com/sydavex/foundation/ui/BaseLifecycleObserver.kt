package com.sydavex.foundation.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.sydavex.util.XLLiveEventBus

/**
 * Removes this observer from XLLiveEventBus when the owner is destroyed.
 */
open class BaseLifecycleObserver : DefaultLifecycleObserver {
    /**
     * Unregister on destroy so the bus stops delivering events to an observer whose owner is gone.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        XLLiveEventBus.removeObserver(this)
        super.onDestroy(owner)
    }
}
