/*
 * Forwards analytics events that arrive from web pages as JSON. trace() reads the event name and
 * the params object, copies every param into a Builder as a string, then builds and tracks the
 * event. Any exception on the way is caught and logged, so a malformed payload sends nothing and
 * never reaches the caller.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.bellarix.sensors.core.XLSensors
import com.sydavex.util.XlNewKv
import org.json.JSONException
import org.json.JSONObject

class WebSensor : XLBaseSensor() {
    @Throws(JSONException::class)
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
        @Throws(JSONException::class)
        fun build(eventName: String): WebSensor {
            val sensor = WebSensor()
            sensor.formatEvent(eventName, map)
            return sensor
        }
    }

    companion object {

        fun trace(sensorJson: JSONObject) {
            try {
                val builder = Builder()
                // getString and getJSONObject throw if "event" or "params" is missing, which jumps
                // to the catch block before anything is tracked.
                val event = sensorJson.getString("event")
                val params = sensorJson.getJSONObject("params")
                val keys: Iterator<String> = params.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Every value is sent as a string: 3 becomes "3", true becomes "true", and a
                    // nested object becomes its JSON text.
                    val paramValue = (params[key].toString())
                    builder.putParams(key, paramValue)
                }
                // The success line is logged before build and track run, so a failure there is
                // logged as a parse failure after this success line.
                XLSensors.logger().createOffline().e("WebSensor", "web埋点成功:$event")
                builder.build(event).track()
            } catch (e: Exception) {
                XLSensors.logger().createOffline()
                    .e("WebSensor", "web埋点解析失败:" + sensorJson + "，" + e.message)
            }
        }
    }
}
