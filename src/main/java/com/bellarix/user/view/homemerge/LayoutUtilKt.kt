/*
 * Helpers for the merged home screen. initLayoutManager builds a LayoutManager holding a
 * SplashLifeView and a factory for the main view. The LayoutService extensions show or tear down
 * that splash, and the log helpers write tagged lines to DevLog and optionally to the offline log.
 */
@file:JvmName("LayoutUtilKt")

package com.bellarix.user.view.homemerge

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.sydavex.util.DevLog
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.homemerge.layoutmanager.core.LayoutManager
import com.bellarix.user.view.homemerge.layoutmanager.core.LayoutService
import com.bellarix.user.view.homemerge.layoutmanager.factory.asMainFactory

const val HOME_MERGE_TAG = "home_merge"

/**
 * The factory force-unwraps both arguments, so it throws if it is called with a null view or
 * context.
 */
fun initLayoutManager(activity: AppCompatActivity): LayoutManager {
    return LayoutManager.Helper()
        .addView(SplashLifeView(activity))
        .setMainFactory(asMainFactory { it, context ->
            MainLifeView(it!!, context!!)
        }).commit()
}

fun LayoutService.showSplash() {
    showLifecycleView(SplashLifeView::class.java)
}

/**
 * Does nothing if no splash view is registered; otherwise it unregisters the view as a lifecycle
 * observer before removing it.
 */
fun LayoutService.removeSplash(activity: AppCompatActivity) {
    val view = getView(SplashLifeView::class.java)
    if (view != null) {
        "remove splashView".homeMergeLog(withOfflineLog = true)
        activity.lifecycle.removeObserver(view)
        removeView(view::class.java)
    }
}

/**
 * Always writes to DevLog; the offline log is written only when withOfflineLog (or force) is true.
 * isPrint marks lines meant for DevLog, where every line goes.
 */
fun String.homeMergeLog(tag: String= HOME_MERGE_TAG, withOfflineLog: Boolean = false, isPrint: Boolean = false, force: Boolean = false) {
    DevLog.log(tag, this)
    if (withOfflineLog || force) XLSensors.logger().createOffline().d(tag, this)
}

/**
 * Shorthand where isForceShow decides whether the offline log is also written.
 */
fun homeMergeLog(msg: String, isForceShow: Boolean = false) = msg.homeMergeLog(withOfflineLog = isForceShow)

fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
