/*
 * Reports lock-screen display events. Each companion helper fills a Builder, and build makes a
 * LockScreenSensor whose formatEvent creates a fresh JSONObject holding common params plus the
 * entries. The helper then tracks that sensor.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import org.json.JSONObject

class LockScreenSensor : XLBaseSensor() {

    companion object {
        private const val LOCK_SHOW_SWITCH = "lockshow_switch"               // 锁屏显示开关
        private const val LOCK_SHOW_EXPO = "lockshow_expo"               // 锁屏显示曝光
        private const val LOCK_SHOW_FAIL = "lockshow_fail"               // 锁屏显示失败



        fun lockShowSwitch(lockStatus: String) {
            val sensor = Builder()
                .putParams("lock_status", lockStatus)
                .build(LOCK_SHOW_SWITCH)
            sensor.track()
        }

        /**
         * A null order id is sent as an empty string, so order_uuid is always present in this
         * event.
         */
        fun lockShowExpo(orderUuid: String?) {
            val sensor = Builder().putParams("order_uuid", orderUuid?:"")
                .build(LOCK_SHOW_EXPO)
            sensor.track()
        }

        /**
         * granted is stored as a Boolean value, not as text.
         */
        fun lockShowFail( orderUuid: String?,reason: String, granted: Boolean) {
            val sensor = Builder().putParams("order_uuid", orderUuid?:"")
                .putParams("reason", reason)
                .putParams("granted", granted)
                .build(LOCK_SHOW_FAIL)
            sensor.track()
        }
    }

    class Builder : BaseBuilder<Builder>() {
        fun build(eventName: String): LockScreenSensor {
            val sensor = LockScreenSensor()
            sensor.formatEvent(eventName, map)
            return sensor
        }
    }

    fun formatEvent(eventName: String, event: ArrayMap<String, Any?>) {
        val jsonObject = JSONObject()
        // Common params are added here with no condition and before the entries, so an entry with
        // a matching key takes precedence.
        addCommonParams(jsonObject)
        for (item in event) {
            jsonObject.put(item.key, item.value)
        }
        this.eventName = eventName
        super.jsonObject = jsonObject
    }
}
