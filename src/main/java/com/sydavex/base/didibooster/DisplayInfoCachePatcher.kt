package com.sydavex.base.didibooster

import android.app.Application
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.DisplayMetrics
import android.util.SparseArray
import com.sydavex.base.config.displayInfoFullSyncIntervalMs

/**
 * Keeps the metrics of each display in memory, so that repeated reads skip the system call. A
 * display change updates its entry; after displayInfoFullSyncIntervalMs every entry is read again.
 */
object DisplayInfoCachePatcher {
    private val cache = SparseArray<DisplayMetrics>()
    private var displayManager: DisplayManager? = null
    private var lastFullSync = 0L

    @JvmStatic
    fun install(application: Application) {
        if (displayManager != null) return
        val manager = application.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        displayManager = manager
        manager.registerDisplayListener(object : DisplayManager.DisplayListener {
            override fun onDisplayAdded(displayId: Int) = refresh(displayId)
            override fun onDisplayChanged(displayId: Int) = refresh(displayId)
            override fun onDisplayRemoved(displayId: Int) = synchronized(cache) { cache.remove(displayId) }
        }, Handler(Looper.getMainLooper()))
    }

    /**
     * The cached metrics of a display, read again when missing or when the full sync is due.
     */
    @JvmStatic
    fun getMetrics(displayId: Int): DisplayMetrics? {
        val now = SystemClock.elapsedRealtime()
        if (now - lastFullSync > displayInfoFullSyncIntervalMs()) {
            lastFullSync = now
            synchronized(cache) { cache.clear() }
        }
        return synchronized(cache) { cache.get(displayId) } ?: refresh(displayId).let {
            synchronized(cache) { cache.get(displayId) }
        }
    }

    private fun refresh(displayId: Int) {
        val display = displayManager?.getDisplay(displayId) ?: return
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        display.getRealMetrics(metrics)
        synchronized(cache) { cache.put(displayId, metrics) }
    }
}
