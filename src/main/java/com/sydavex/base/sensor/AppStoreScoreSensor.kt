/*
 * Reports app-store rating events: expo when the rating prompt is triggered and click when its
 * button is pressed, each tagged with the order uuid. Both go through Builder, whose build calls
 * formatEvent. That method copies the collected parameters onto a JSONObject after the common ones
 * and sets the event name before track() is called.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import org.json.JSONObject

/**
 * 应用市场评分
 */
class AppStoreScoreSensor : XLBaseSensor() {
    fun formatEvent(eventName: String, event: ArrayMap<String, Any?>) {
        val mainObject = JSONObject()
        addCommonParams(mainObject)

        for (entry: MutableMap.MutableEntry<String, Any?> in event) {
            mainObject!!.put(entry.key, entry.value)
        }
        this.eventName = eventName
        jsonObject = mainObject
    }

    class Builder : BaseBuilder<Builder>() {

        fun build(eventName: String): AppStoreScoreSensor {
            val event = AppStoreScoreSensor()
            event.formatEvent(eventName, map)
            return event
        }
    }

    companion object {
        private const val APP_STORE_SCORE_CLICK = "app_store_score_click"
        private const val APP_STORE_SCORE_EXPO = "app_store_score_expo"

        /**
         * 触发应用评分的时候上传
         */
        public fun expo(orderUuid: String) {
            Builder()
                .putParams("order_uuid", orderUuid)
                .build(APP_STORE_SCORE_EXPO)
                .track()
        }

        /**
         * 应用市场评分按钮点击上传
         * @param orderUuid String
         * @param moduleName String
         */
        public fun click(orderUuid: String, moduleName: String) {
            // This sends the same order_uuid as expo, plus module_name, under the click event
            // name.
            Builder()
                .putParams("order_uuid", orderUuid)
                .putParams("module_name", moduleName)
                .build(APP_STORE_SCORE_CLICK)
                .track()
        }
    }
}
