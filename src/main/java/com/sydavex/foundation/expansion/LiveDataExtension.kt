/*
 * Registers a LiveData observer with observeForever and removes it again when the given owner is
 * destroyed, so it gets values even while the owner is stopped. The observer is wrapped in
 * ObserverLifecycle, and that one wrapper is added to both the owner's lifecycle and the LiveData.
 * On ON_DESTROY the wrapper removes itself from both.
 */
package com.sydavex.foundation.expansion

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.sydavex.util.DevLog

/**
 * observeForever的监听在owner destroy后自动移除。
 */
fun <T> LiveData<T>.observeForeverLifecycle(owner: LifecycleOwner, observer: Observer<T>) {
    val xlObserver = ObserverLifecycle<T>(observer) {
            source,
            self,
            event,
        ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            DevLog.log("ObserverLifecycle->", "ON_DESTROY 移除xlObserver")
            removeObserver(self)
            owner.lifecycle.removeObserver(self)
        }
    }
    owner.lifecycle.addObserver(xlObserver)
    //注册livedata的监听
    observeForever(xlObserver)
}
