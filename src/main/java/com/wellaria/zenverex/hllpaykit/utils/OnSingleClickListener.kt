/*
 * Wraps a click listener so it fires only when more than SINGLE_CLICK_INTERVAL ms have passed
 * since the last forwarded click. The hook and tracking calls run on every click, dropped or not.
 */
package com.wellaria.zenverex.hllpaykit.utils

import android.view.View
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 两次点击间隔不超过 SINGLE_CLICK_INTERVAL 毫秒时只响应第一次
 */
class OnSingleClickListener(val l: View.OnClickListener) : View.OnClickListener {

    companion object {
        private const val SINGLE_CLICK_INTERVAL = 500
    }

    private var lastClickTime: Long = -1L

    override fun onClick(v: View?) {
        ArgusHookContractOwner.hookOnClick(v)
        val currentTime = System.currentTimeMillis()
        // The starting value of -1 lets the first click through. With 500 ms, clicks at 1000 and
        // 1400 forward only the first one, while one at 1600 passes since 600 > 500.
        if (currentTime - lastClickTime > SINGLE_CLICK_INTERVAL) {
            l.onClick(v)
            lastClickTime = currentTime
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
