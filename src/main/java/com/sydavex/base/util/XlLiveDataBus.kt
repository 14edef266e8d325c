/*
 * Provides one lazily created, process-wide event bus that maps string keys to shared LiveData
 * channels. Callers get the singleton through get() and a channel through with(key). The first
 * call for a key creates the channel, and later calls return that same channel. Lifecycle-bound
 * observers skip values posted before they subscribed, while observeForever observers do not.
 */
package com.sydavex.base.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed

class XlLiveDataBus private constructor() {
    companion object {
        private val instance: XlLiveDataBus by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            XlLiveDataBus()
        }

        fun get(): XlLiveDataBus = instance
    }
    /**
     * Every channel is stored as BusMutableLiveData<Any>, so the T chosen in with() is never
     * checked. Two callers using different types for one key fail only when a value is read.
     */
    private val bus: MutableMap<String, BusMutableLiveData<Any>> = HashMap()

    /**
     * Synchronized so two threads asking for a new key get the same channel instead of each
     * creating one.
     */
    @Synchronized
    fun <T> with(key: String): BusMutableLiveData<T> {
        if (!bus.containsKey(key)) {
            bus[key] = BusMutableLiveData()
        }
        return bus[key] as BusMutableLiveData<T>
    }

    class BusMutableLiveData<T>: MutableLiveData<T>()  {
        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            try {
                // Destroyed owners are not registered at all, which also skips the version sync.
                if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    return
                }
                super.observe(owner, observer)
                // Must follow super.observe, because the observer's wrapper exists in mObservers
                // only after registration.
                syncObserverVersion(observer)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun observeForever(observer: Observer<in T>) {
            super.observeForever(observer)
        }

        // 将新注册观察者的 mLastVersion 对齐到当前 mVersion，避免收到注册前的旧值
        private fun syncObserverVersion(observer: Observer<in T>) {
            try {
                // Reads LiveData's private mObservers map and looks up the wrapper registered for
                // this observer. A non-entry result or a null value throws, and the catch below
                // swallows it, which leaves the observer unsynced.
                val field = LiveData::class.java.getDeclaredField("mObservers")
                field.isAccessible = true
                val observers = field.get(this)

                val get = observers.javaClass.getDeclaredMethod("get", Any::class.java)
                get.isAccessible = true
                val entry = PrivacyInterfaceReplacerHookSeed.hookInvoke(get, observers, observer)
                val observerWrapper = if (entry is MutableMap.MutableEntry<*, *>) {
                    entry.value ?: throw NullPointerException("observerWraper is null")
                } else null

                observerWrapper ?: throw NullPointerException("observerWraper is null")
                // mLastVersion lives on the wrapper's superclass. Copying mVersion into it makes
                // the observer look up to date. For example, after three setValue calls mVersion
                // is 3, so only the fourth value reaches the new observer.
                val livedataField = observerWrapper.javaClass.superclass.getDeclaredField("mLastVersion")
                livedataField.isAccessible = true
                val livedataVerionField = LiveData::class.java.getDeclaredField("mVersion")
                livedataVerionField.isAccessible = true
                val mLiveDataVersion = livedataVerionField.get(this)
                livedataField.set(observerWrapper, mLiveDataVersion)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
