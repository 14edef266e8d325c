/*
 * Bridges map event callbacks to the sensors collector; only reportSensorsData does anything, and
 * the other two callbacks ignore their input.
 */
package com.bellarix.app.delegate.map

import com.wellaria.zenverex.map.common.IAnalyDelegate
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

class MapAnalyDelegate : IAnalyDelegate {

    override fun onMobEventObject(s: String, map: Map<String, Any>) {
    }

    override fun onMobClickEvent(eventid: String) {
    }

    override fun reportSensorsData(eventid: String?, params: Map<String, Any>?) {
        val jsonObject = JSONObject()
        params?.let {
            for ((key, value) in it) {
                jsonObject.put(key, value)
            }
        }
        // A null event id drops the event, while null params still track an empty JSON object.
        eventid?.let {
            XLSensors.collector().track(eventid, jsonObject)
        }

    }
}
