/*
 * Builds an ad analytics event. addCommonParams runs on a new JSONObject, and then the builder's
 * map is copied onto it, so a caller key that matches a common key overwrites it. The given name
 * replaces the default "ad" event name.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.DevLog
import org.json.JSONObject

/**
 * Desc: Sensors埋点 给广告使用
 */
class ADSensor : XLBaseSensor() {
    val TAG: String = OrderSensor::class.java.simpleName
    override var eventName = "ad"

    fun formatEvent(eventName: String, event: ArrayMap<String, Any?>) {
        var mainObject = JSONObject()
        DevLog.log(TAG, "事件名称:$eventName")
        addCommonParams(mainObject)

        for (entry: MutableMap.MutableEntry<String, Any?> in event) {
            mainObject!!.put(entry.key, entry.value)
            // Each pair is logged with the selected city id, which may be null.
            DevLog.log(
                TAG,
                "key:" + entry.key + "|value:" + entry.value + "|city_id:" + LocalCommonRepository.getSelectedCity()?.cityId
            )
        }
        this.eventName = eventName
        jsonObject = mainObject
    }

    class Builder : BaseBuilder<Builder>() {

        fun build(eventName: String): ADSensor {
            val event = ADSensor()
            event.formatEvent(eventName, map)
            return event
        }

    }
}
