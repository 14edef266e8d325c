/*
 * Posts and observes LiveEventBus events by string tag. Forever observers registered with a flag
 * are also stored in foreverMap under that flag and tag. A later registration for the same pair
 * replaces the earlier one on the bus, and removeObserver(flag) or clearAll can detach them in
 * bulk. Posting resolves the bus through getBus, which retries on background threads, while
 * observe methods query LiveEventBus directly.
 */
package com.sydavex.util

import android.util.ArrayMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.jeremyliao.liveeventbus.utils.ThreadUtils

internal object InnerLiveBus {
    /**
     * Outer key is the caller's flag; inner map holds the forever observer currently registered
     * for each tag under that flag.
     */
    private val foreverMap = ArrayMap<Any, ArrayMap<String, Observer<*>>>()

    private fun <T> getBus(tag: String): Observable<T>? {
        var observable: Observable<T>? = LiveEventBus.get<T>(tag)
        if (observable == null && !ThreadUtils.isMainThread()) { //非主线程时最多重试5次,每次间隔100ms
            // Locking the class makes concurrent background lookups wait in turn, so one caller
            // can block for about 500 ms plus the wait; the main thread skips retrying so it is
            // never put to sleep.
            synchronized(InnerLiveBus::class.java) {
                var i = 0
                while (true) {
                    i++
                    Thread.sleep(100)
                    observable = LiveEventBus.get<T>(tag)
                    // If every lookup returns null, the loop ends after the fifth try and null is
                    // returned.
                    if (observable != null || i >= 5) break
                }
            }
        }
        return observable
    }

    fun <T> post(tag: String, value: T) {
        val bus: Observable<T>? = getBus(tag)
        // When getBus returns null the value is dropped without any error.
        bus?.post(value)
    }

    fun <T> postDelay(tag: String, value: T, delay: Long) {
        val bus: Observable<T>? = getBus(tag)
        bus?.postDelay(value, delay)
    }

    fun <T> observe(tag: String, owner: LifecycleOwner, observer: Observer<T>) {
        LiveEventBus.get<T>(tag).observe(owner, observer)
    }

    fun <T> observeMulti(owner: LifecycleOwner, observer: (String, T) -> Unit, vararg tags: String) {
        for (s in tags) {
            // Each tag gets its own wrapper capturing that tag, so the callback learns which tag
            // fired; these wrappers are not recorded in foreverMap.
            LiveEventBus.get<T>(s).observe(owner, Observer<T> { observer(s, it) })
        }
    }

    fun <T> observeSticky(tag: String, owner: LifecycleOwner, observer: Observer<T>) {
        LiveEventBus.get<T>(tag).observeSticky(owner, observer)
    }

    @Deprecated("使用[observeForever(flag: Any, tag: String, observer: Observer<T?>)]替代")
    fun <T> observeForever(tag: String, observer: Observer<T>) {
        // Not recorded in foreverMap, so removeObserver(flag) and clearAll never detach this
        // observer.
        LiveEventBus.get<T>(tag).observeForever(observer)
    }

    fun <T> observeForever(flag: Any, tag: String, observer: Observer<T>) {
        val map: ArrayMap<String, Observer<*>> = foreverMap[flag] ?: ArrayMap()
        // Detaching the stored observer first keeps one forever observer per flag and tag;
        // registering twice leaves only the second active.
        map.remove(tag)?.let { LiveEventBus.get<T>(tag).removeObserver(it as Observer<T>) }
        map[tag] = observer
        // Storing the map back is needed when it was just created for a new flag.
        foreverMap[flag] = map
        LiveEventBus.get<T>(tag).observeForever(observer)
    }

    fun <T> observeForeverMulti(flag: Any, observer: (String, T) -> Unit, vararg tags: String) {
        for (s in tags) {
            val observerForever = Observer<T> {
                observer(s, it)
            }
            val map: ArrayMap<String, Observer<*>> = foreverMap[flag] ?: ArrayMap()
            map.remove(s)?.let { LiveEventBus.get<T>(s).removeObserver(it as Observer<T>) }
            map[s] = observerForever
            foreverMap[flag] = map
            LiveEventBus.get<T>(s).observeForever(observerForever)
        }
    }

    @Deprecated("使用observeStickyForever(flag:Any,tag: String, observer: Observer<T?>)替代")
    fun <T> observeStickyForever(tag: String, observer: Observer<T>) {
        LiveEventBus.get<T>(tag).observeStickyForever(observer)
    }

    fun <T> observeStickyForever(flag: Any, tag: String, observer: Observer<T>) {
        val map: ArrayMap<String, Observer<*>> = foreverMap[flag] ?: ArrayMap()
        map.remove(tag)?.let { LiveEventBus.get<T>(tag).removeObserver(it as Observer<T>) }
        map[tag] = observer
        foreverMap[flag] = map
        LiveEventBus.get<T>(tag).observeStickyForever(observer)
    }

    fun <T> removeObserver(tag: String, observer: Observer<T>) {
        LiveEventBus.get<T>(tag).removeObserver(observer)
    }

    @Suppress("UNCHECKED_CAST")
    fun removeObserver(flag: Any) {
        if (!foreverMap.containsKey(flag)) return
        val map: ArrayMap<String, Observer<*>>? = foreverMap[flag]
        // A flag with an empty map returns here and stays in foreverMap.
        if (map == null || map.isEmpty()) return
        for ((key, value) in map) {
            val observable = LiveEventBus.get<Any?>(key) ?: continue
            observable.removeObserver(value as Observer<Any?>)
        }
        foreverMap.remove(flag)
    }

    @Suppress("UNCHECKED_CAST")
    fun clearAll() {
        if (foreverMap.isEmpty()) return
        // Every recorded observer under every flag is detached before the registry is emptied.
        for ((_, value) in foreverMap) {
            for ((key, value1) in value) {
                val observable = LiveEventBus.get<Any?>(key) ?: continue
                observable.removeObserver(value1 as Observer<Any?>)
            }
        }
        foreverMap.clear()
    }
}
