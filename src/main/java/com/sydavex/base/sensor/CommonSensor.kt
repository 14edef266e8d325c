/*
 * Sends an event with parameters supplied directly by the caller. build sets the name, then copies
 * the map into the inherited jsonObject, without a new object or addCommonParams.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap

/**
 * Desc: 用于支持直接传参上传
 */
class CommonSensor : XLBaseSensor() {

    fun formatEvent(map: ArrayMap<String, Any?>) {
        for (entry: MutableMap.MutableEntry<String, Any?> in map) {
            jsonObject!!.put(entry.key, entry.value)
        }
    }

    class Builder : BaseBuilder<Builder>() {

        fun build(eventName: String): CommonSensor {
            val common = CommonSensor()
            common.eventName = eventName
            common.formatEvent(map)
            return common
        }
    }

}
