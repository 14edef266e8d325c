/*
 * Builds account events, named "login" by default, and can publish them over MQTT. With
 * isLoginEvent, the builder's map goes into a new JSONObject that starts with appType and
 * appVersion. Otherwise formatEvent2 adds the map onto the inherited jsonObject as it is. trace()
 * then sends that JSON as a monitor message whose id joins the MQTT fid and Aerial.currentTime().
 */
package com.sydavex.base.sensor

import android.content.Context
import android.util.ArrayMap
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.AppUtils
import org.json.JSONObject
import java.util.UUID

class AccountSensor : XLBaseSensor() {

    var uuid: String = ""
    val TAG: String = AccountSensor::class.java.simpleName
    override var eventName = "login"
    var context: Context? = null

    fun formatEvent2(map: ArrayMap<String, Any?>) {
        for (entry: MutableMap.MutableEntry<String, Any?> in map) {
            jsonObject!!.put(entry.key, entry.value)
        }
    }

    fun formatEvent(key: String, event: ArrayMap<String, Any?>) {
        val mainObject = JSONObject()
        // If reading the version code fails, the error is only logged and the event is still built
        // from the caller's entries.
        try {
            mainObject!!.put("appType", "android")
            mainObject.put("appVersion", AppUtils.getAppVersionCode())
        } catch (e: Exception) {
            DevLog.log("ex:" + e.message)
        }
        DevLog.log("事件名称:$key")
        for (entry: MutableMap.MutableEntry<String, Any?> in event) {
            mainObject!!.put(entry.key, entry.value)
            DevLog.log(TAG, "key:" + entry.key + "|value:" + entry.value)
        }
        DevLog.log("mainObject:$mainObject")
        jsonObject = mainObject
    }

    fun trace() {
        DevLog.log("-> MQTT is connected publish message...json=$jsonObject")
        pushMsg()
    }

    private fun pushMsg() {
        // The topic is fixed, so login and non-login events both go to xl_upload_app_start.
        MqttSingleManager.getInstance().sendMonitor(
            "xl_upload_app_start",
            "monitor_" + MqttSingleManager.getInstance().getFid() + "_" + Aerial.currentTime(),
            jsonObject.toString()
        )
    }

    class Builder : BaseBuilder<Builder>() {

        fun build(
            eventName: String = "login",
            isLoginEvent: Boolean = true
        ): AccountSensor {
            val event = AccountSensor()
            if (isLoginEvent) {
                event.formatEvent(eventName, map)
                event.eventName = eventName
            } else {
                event.formatEvent2(map)
                event.eventName = eventName
            }
            // Every built event gets a new random uuid; nothing in this class reads it.
            event.uuid = UUID.randomUUID().toString()
            return event
        }
    }
}
