/*
 * Reports process-wide lifecycle changes as INFO online logs under the AppLifecycle tag: ON_CREATE
 * as launch, ON_START as foreground, ON_STOP as background. start stores the application and
 * registers one observer on the main thread, and stop removes it. record skips events until start
 * has run. Each event is sent as a one-entry JSON object from process name to event name.
 */
package com.ellenia.wp.argus.android.online.auto

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.foundation.Foundation
import org.json.JSONObject

/**
 * App生命周期监听：launch<冷启动>/foreground<用户可见>/background<用户不可见>
 */
internal object AppLifecycleMonitor {

    /**
     * This is null until start; stop does not clear it.
     */
    private var application: Application? = null

    /**
     * The observer is lazily created once, so removeObserver and addObserver always act on the
     * same instance.
     */
    private val observer: LifecycleObserver by lazy {
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun launch() {
                record("launch")
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun foreground() {
                record("foreground")
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun background() {
                record("background")
            }
        }

    }

    fun start(app: Application) {
        application = app
        runOnMainThread {
            ProcessLifecycleOwner.get().lifecycle.also {
                // Removing before adding keeps repeated start calls from registering the observer
                // twice.
                it.removeObserver(observer)
                it.addObserver(observer)
            }
        }
    }

    fun stop() {
        runOnMainThread {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
        }
    }

    private fun record(lifecycleName: String) {
        if (application == null) return
        // If the process name is "main", a foreground event gives {"main":"foreground"}; a missing
        // name becomes the key "null".
        val processName = Foundation.getWPFApplication().currentProcessName ?: "null"
        val msg = JSONObject().put(processName, lifecycleName).toString()
        // With no online logger available, the event is dropped.
        Argus.getOnlineLogger()?.let {
            it.log2Self(Level.INFO, AutoEventTracking.APP_LIFECYCLE.tag, msg)
        }
    }

    private fun runOnMainThread(block: () -> Unit) {
        // Off the main thread the block is posted and runs later; on the main thread it runs at
        // once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { block() }
            return
        }
        block()
    }
}
