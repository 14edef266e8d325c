/*
 * Adapter that is both a LiveData Observer and a lifecycle observer. Values pass straight to the
 * wrapped host, while each lifecycle event is logged and handed to onStateChanged together with
 * this instance.
 */
package com.sydavex.foundation.expansion

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.sydavex.util.DevLog

//加了onStateChanged 的Observer
class ObserverLifecycle<T>(
    private val host: Observer<T>,
    //会抛出监听者的生命周期
    val onStateChanged: (source: LifecycleOwner, self: ObserverLifecycle<T>, type: Lifecycle.Event) -> Unit,
) : LifecycleEventObserver, Observer<T> {
    override fun onChanged(value: T) {
        //回调消息
        host.onChanged(value)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        DevLog.log(
            "ObserverLifecycle->",
            "onStateChanged source=${source},event=${event}",
        )
        // Passing this lets the callback remove this exact wrapper, not the host, from the
        // LiveData and from the lifecycle.
        onStateChanged.invoke(source, this, event)
    }
}
