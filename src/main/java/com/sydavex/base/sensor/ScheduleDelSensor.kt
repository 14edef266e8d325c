/*
 * Sends order-cancel popup events (the popup itself, its click and its exposure) through a single
 * trace() whose key selects the event name. Module name, order status and order id are supplied as
 * lambdas, and each is added only when it is not blank. formatEvent and track() both gate the
 * common parameters on the privacy flag.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.sydavex.util.XlNewKv
import org.json.JSONObject

class ScheduleDelSensor : XLBaseSensor() {

    override var eventName: String = ""

    fun formatEvent(eventName: String, event: ArrayMap<String, Any?>) {
        val jsonObj = JSONObject()
        // 同意隐私政策后才添加通用属性
        if (XlNewKv.getBooleanCommonFixed("xl.flag_of_privacy_policy")) {
            addCommonParams(jsonObj)
        }
        // 添加事件属性
        for ((key, value) in event) {
            jsonObj.put(key, value)
        }
        this.eventName = eventName
        this.jsonObject = jsonObj
    }

    class Builder : BaseBuilder<Builder>() {
        fun build(eventName: String): ScheduleDelSensor {
            val sensor = ScheduleDelSensor()
            sensor.formatEvent(eventName, map)
            return sensor
        }
    }

    companion object {
        /**
         * 取消弹窗
         */
        const val ORDER_CANCEL_POPUP = "order_cancel_popup"

        /**
         * 取消弹窗点击
         */
        const val ORDER_CANCEL_CLICK = "order_cancel_click"

        /**
         * 取消弹窗曝光
         */
        const val ORDER_CANCEL_EXPO = "order_cancel_expo"

        fun trace(
            moduleName: () -> String,
            orderStatus: () -> String,
            orderUuid: () -> String,
            key: () -> String
        ) {
            Builder().apply {
                // Each lambda is invoked twice, once for the blank check and once for the value,
                // so it should return the same string both times.
                if (moduleName.invoke().isNotBlank()) {
                    // Blank values are left out entirely rather than sent as "", so an event may
                    // have anywhere from zero to three keys.
                    putParams("module_name", moduleName.invoke())
                }
                if (orderStatus.invoke().isNotBlank()) {
                    putParams("order_status", orderStatus.invoke())
                }
                if (orderUuid.invoke().isNotBlank()) {
                    putParams("order_uuid", orderUuid.invoke())
                }
            }.build(key.invoke())
                .track()
        }
    }
}
