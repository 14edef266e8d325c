/*
 * Reports two exposure events for the auto-wait compensation page, each tagged with an order uuid.
 * A companion helper fills a Builder with params, build names the event and turns the params into
 * a JSON payload through formatEvent, and track is then called on the finished sensor.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap

import org.json.JSONObject

class OvertimeCompensationSensor: XLBaseSensor() {

    companion object {
        private const val WAIT_PAGE_COMPENSATE = "wait_page_compensate"
        private const val WAIT_PAGE_COMPENSATE_SUCCESS = "wait_page_compensate_success"

        /**
         * 超出/取消自动等待赔偿曝光
         */
        fun waitPageCompensate(orderUuid: String) {
            OvertimeCompensationSensor.Builder()
                .putParams("order_uuid", orderUuid)
                .build(
                    WAIT_PAGE_COMPENSATE
                ).track()
        }

        /**
         * 提交成功的曝光
         */
        fun waitPageCompensateSuccess(orderUuid: String) {
            OvertimeCompensationSensor.Builder()
                .putParams("order_uuid", orderUuid)
                .build(
                    WAIT_PAGE_COMPENSATE_SUCCESS
                ).track()
        }
    }

    class Builder: BaseBuilder<Builder>() {
        fun build(eventName: String):OvertimeCompensationSensor {
            val overtimeCompensationSensor = OvertimeCompensationSensor()
            // formatEvent reads the builder's map at this moment, so every param must be put
            // before build is called.
            overtimeCompensationSensor.formatEvent(eventName, map)
            return overtimeCompensationSensor
        }
    }

    fun formatEvent(
        eventName: String, event: ArrayMap<String, Any?>
    ) {
        val jsonObject = JSONObject()
        addCommonParams(jsonObject)
        // Event entries are put after the common params, so a key written by both ends up with the
        // event's value.
        for ((k, v) in event) {
            jsonObject.put(k, v)
        }
        this.eventName = eventName
        this.jsonObject = jsonObject
    }
}
