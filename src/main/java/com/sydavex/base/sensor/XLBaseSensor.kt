/*
 * Holds the shared state and sending logic for every sensor. Subclasses set eventName and
 * jsonObject in their formatEvent, and track() sends them through the XLSensors collector.
 * BaseBuilder collects parameters fluently for each subclass Builder.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.sydavex.base.util.SessionUtil
import com.sydavex.util.XlNewKv
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

open class XLBaseSensor {
    open var eventName: String = ""
    open var jsonObject: JSONObject = JSONObject()

    open fun track() {
        SessionUtil.getSessionId()
        track(eventName, jsonObject)
    }

    open fun track(eventName: String?, jsonObject: JSONObject?) {
        // A null object is replaced with an empty one, so the event can still be sent without
        // properties.
        val trackProperties = jsonObject ?: JSONObject()
        SessionUtil.getSessionId()
        // 同意隐私政策后才添加通用属性
        if (XlNewKv.getBooleanCommonFixed("xl.flag_of_privacy_policy")) {
            addCommonParams(trackProperties)
        }
        // A null name sends nothing; an empty name is still passed to the collector.
        if (eventName != null) {
            XLSensors.collector().track(eventName, trackProperties)
        }
    }

    open fun login(login: String) {
        XLSensors.collector().login(login)
    }

    /**
     * The self-type T lets putParams return the concrete Builder, so a chain can end with that
     * subclass's build().
     */
    open class BaseBuilder<T : BaseBuilder<T>> {
        var map = ArrayMap<String, Any?>()

        @Suppress("UNCHECKED_CAST")
        fun putParams(key: String, value: Any?): T {
            map[key] = value
            // The unchecked cast holds only while each subclass passes itself as T, for example
            // Builder : BaseBuilder<Builder>.
            return this as T
        }
    }
}
