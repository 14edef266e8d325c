/*
 * Host hooks the dialogs depend on: event tracking, jump handling, and a per-action switch that
 * decides whether a card is shown.
 */
package com.melvavex.neurous

import android.content.Context

interface INeuronsCallback {
    /**
     * 弹窗展示等事件埋点
     */
    fun trackEvent(eventName: String, params: Map<String, Any>)

    /**
     * 跳转处理
     */
    fun handleJump(context: Context, jumpPath: String)

    /**
     * 判断 MQTT action 是否开启
     */
    fun isActionEnabled(action: String): Boolean
}
