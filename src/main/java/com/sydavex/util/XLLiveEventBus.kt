/*
 * A facade that forwards every call unchanged to InnerLiveBus. It gives callers tag-keyed posting,
 * delayed posting, and lifecycle-bound, sticky, forever and multi-tag observation.
 */
package com.sydavex.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

object XLLiveEventBus {
    /**
     * The lazy delegate only defers reading the InnerLiveBus object until first use.
     */
    private val bus: InnerLiveBus by lazy { InnerLiveBus }
    fun <T> post(tag: String, value: T) = bus.post(tag, value)
    fun <T> postDelay(tag: String, value: T, delay: Long) = bus.postDelay(tag, value, delay)
    fun <T> observe(
        tag: String,
        owner: LifecycleOwner,
        observer: Observer<T>
    ) = bus.observe(
        tag,
        owner,
        observer
    )

    fun <T> observeMulti(owner: LifecycleOwner, observer: (String, T) -> Unit, vararg tags: String) =
            bus.observeMulti(owner, observer, *tags)

    fun <T> observeSticky(
        tag: String,
        owner: LifecycleOwner,
        observer: Observer<T>
    ) = bus.observeSticky(
        tag,
        owner,
        observer
    )

    /**
     * The deprecated overloads take no flag object. Their replacements take one, and
     * removeObserver(flag) accepts the same kind of flag.
     */
    @Deprecated("使用[observeForever(flag: Any, tag: String, observer: Observer<T?>)]替代")
    fun <T> observeForever(tag: String, observer: Observer<T>) = bus.observeForever(tag, observer)
    fun <T> observeForever(flag: Any, tag: String, observer: Observer<T>) = bus.observeForever(flag, tag, observer)
    fun <T> observeForeverMulti(flag: Any, observer: (String, T) -> Unit, vararg tags: String) =
            bus.observeForeverMulti(flag, observer, *tags)

    @Deprecated("使用observeStickyForever(flag:Any,tag: String, observer: Observer<T?>)替代")
    fun <T> observeStickyForever(tag: String, observer: Observer<T>) = bus.observeStickyForever(tag, observer)
    fun <T> observeStickyForever(flag: Any, tag: String, observer: Observer<T>) =
        bus.observeStickyForever(flag, tag, observer)

    fun <T> removeObserver(tag: String, observer: Observer<T>) = bus.removeObserver(tag, observer)

    fun removeObserver(flag: Any) = bus.removeObserver(flag)

    fun clearAll() = bus.clearAll()
}
