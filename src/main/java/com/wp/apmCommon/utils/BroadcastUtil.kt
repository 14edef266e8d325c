/*
 * Keeps one shared receiver that caches the battery level and temperature from battery-change
 * broadcasts. Callers add actions with addFilter before calling register, because register passes
 * the filter as it is built at that moment. onReceive routes each broadcast into dealReceive,
 * which updates the cached values. All mutating methods lock on the same instance.
 */
package com.wp.apmCommon.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.wp.apmCommon.log.ALog

class BroadcastUtil: BroadcastReceiver() {

    /**
     * Holder object that creates the single instance the companion object exposes.
     */
    private object SingletonHolder {
        val holder = BroadcastUtil()
    }

    private val intentFilter: IntentFilter = IntentFilter()

    /**
     * Raw "level" extra from the last battery broadcast, and 0 until one arrives; it is not scaled
     * to a percentage.
     */
    var power: Int = 0
        private set

    /**
     * Whole degrees Celsius, with integer division truncating: an extra of 365 becomes 36.
     */
    var powerTemperature: Int = 0
        private set

    @Synchronized
    fun register(context: Context) {
        context.registerReceiver(this, intentFilter)
    }

    @Synchronized
    fun unRegister(context: Context) {
        try {
            // Unregistering a receiver that is not registered throws, so the exception is logged
            // instead of propagating.
            context.unregisterReceiver(this)
        } catch (throwable: Throwable) {
            ALog.e(true, "PowerBroadcastUtil", "unRegister receiver exp")
        }
    }

    @Synchronized
    fun addFilter(action: String): BroadcastUtil {
        // The check keeps a repeated addFilter call from adding a duplicate action.
        if (!intentFilter.hasAction(action)) {
            intentFilter.addAction(action)
        }
        return this
    }

    @Synchronized
    fun dealReceive(context: Context?, intent: Intent?) {
        // Broadcasts without a context or intent are ignored.
        if (null == context || null == intent) {
            return
        }
        when (intent.action) {
            Intent.ACTION_BATTERY_CHANGED -> {
                power = intent.getIntExtra("level", 0)
                // 电池温度以 0.1 摄氏度为单位
                powerTemperature = intent.getIntExtra("temperature", 0) / 10
            }
            else -> {
                ALog.w(false, "PowerBroadcastUtil", "dealReceive receiver unknown action:${intent.action}")
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // Any throwable from dealReceive is logged here, so it does not escape onReceive.
        try {
            dealReceive(context, intent)
        } catch (throwable: Throwable) {
            ALog.e(true, "PowerBroadcastUtil", "dealReceive receiver exp")
        }
    }

    companion object {
        private val instance: BroadcastUtil = SingletonHolder.holder

        fun getInstance(): BroadcastUtil {
            return instance
        }
    }
}
