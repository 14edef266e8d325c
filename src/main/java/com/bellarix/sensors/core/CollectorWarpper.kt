/*
 * Wraps the SensorsDataAPI singleton for event tracking. track merges values from an optional
 * callback into the event's properties before sending them. The lambda overload builds a fresh
 * JSONObject and sends it through track, and trackGeneralArgs uses that overload under one fixed
 * event name. The other methods pass straight to the SDK. The only state kept here is the volatile
 * callback, which setTrackActiveSuperProperties sets and each track call reads.
 */
package com.bellarix.sensors.core

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.bellarix.sensors.model.DebugMode
import org.json.JSONObject

class CollectorWarpper internal constructor() {

    /**
     * Volatile so a callback set on one thread is seen by track calls on others; while null,
     * nothing is merged.
     */
    @Volatile
    private var propertiesCallBack: (() -> JSONObject?)? = null

    /**
     * Modifies the caller's properties object in place before handing it to the SDK.
     */
    fun track(eventName: String, properties: JSONObject) {
        // Active super properties fill in only the keys the event does not already set
        propertiesCallBack?.invoke()?.let { super_properties ->
            super_properties.keys().forEach {
                // opt returns null only for absent keys, so a key set to JSONObject.NULL is kept.
                // Example: event {a:1} with active {a:2,b:3} becomes {a:1,b:3}.
                if (properties.opt(it) == null) {
                    properties.put(it, super_properties.opt(it))
                }
            }
        }
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }

    fun track(eventName: String, params: (properties: JSONObject) -> Unit) {
        JSONObject().also {
            params.invoke(it)
            // Goes through the JSONObject overload, so active super properties are still merged.
            track(eventName, it)
        }
    }

    fun trackGeneralArgs(custName: String, args: Any, params: ((properties: JSONObject) -> Unit)? = null) {
        track("general_cust") {
            it.put("cust_name", custName)
            it.put("args", args)
            // params runs after cust_name and args are put, so it can overwrite either key.
            params?.invoke(it)
        }
    }

    fun registerTrackSuperProperties(properties: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
    }

    fun unregisterTrackSuperProperties(superPropertyName: String) {
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(superPropertyName)
    }

    fun setTrackActiveSuperProperties(propertiesCallBack: () -> JSONObject?) {
        this.propertiesCallBack = propertiesCallBack
    }

    fun trackInstallation(eventName: String, properties: JSONObject) {
        SensorsDataAPI.sharedInstance().trackInstallation(eventName, properties)
    }

    fun login(userId: String) {
        SensorsDataAPI.sharedInstance().login(userId)
    }

    fun logout() {
        SensorsDataAPI.sharedInstance().logout()
    }

    fun setTrackEventCallBack(callback: (String, JSONObject) -> Boolean) {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack { eventName, eventProperties -> callback(eventName, eventProperties) }
    }

    fun setDebugModel(debugMode: DebugMode) {
        // Exhaustive when over the local enum, so adding a DebugMode constant needs a matching
        // branch here.
        SensorsDataAPI.sharedInstance().setDebugMode(when (debugMode) {
            DebugMode.DEBUG_AND_TRACK -> SensorsDataAPI.DebugMode.DEBUG_AND_TRACK
            DebugMode.DEBUG_ONLY -> SensorsDataAPI.DebugMode.DEBUG_ONLY
            DebugMode.DEBUG_OFF -> SensorsDataAPI.DebugMode.DEBUG_OFF
        })
    }

}
