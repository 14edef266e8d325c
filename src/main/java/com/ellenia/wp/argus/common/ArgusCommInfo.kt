/*
 * Gathers user, app, device and environment values into one shared object and serialises them as a
 * JSON string. Most values are read from Foundation on every access, so they follow the current
 * user data. The two env fields and the operator provider are set by callers and must be filled
 * before jsonString runs, or they show as empty strings or "Unknown".
 */
package com.ellenia.wp.argus.common

import com.ellenia.wp.foundation.Foundation
import org.json.JSONObject

/**
 * 通用数据
 */
object ArgusCommInfo {
    const val TAG = "Argus.CommInfo"
    const val UNKNOWN_OPERATOR = "Unknown"
    var performanceEnv = ""
    var logEnv = ""
    /**
     * Optional supplier; when it is unset or returns null, networkOperatorName falls back to
     * UNKNOWN_OPERATOR.
     */
    var networkOperatorNameProvider: (() -> String?)? = null

    fun fillEnv(perfEnv: String, logEnv: String) {
        this.performanceEnv = perfEnv
        this.logEnv = logEnv
    }

    val userId: String
        get() = Foundation.getWPFUserData().userFid ?: ""

    val appId: String
        get() = Foundation.getWPFUserData().argusAppId ?: ""

    val appVersion: String
        get() = Foundation.getWPFApplication().versionName ?: ""

    val channel: String
        get() = Foundation.getWPFUserData().channel ?: ""

    val osVersion: String
        get() = Foundation.getWPFDevice().osVersion

    /**
     * Joins brand and model with a slash: brand "X" and model "Y" give "X/Y".
     */
    val brand: String
        get() = Foundation.getWPFDevice().brand+"/"+Foundation.getWPFDevice().model

    val city: String
        get() = Foundation.getWPFUserData().bizCityName ?: ""

    val deviceId: String
        get() = Foundation.getWPFUserData().deviceId ?: ""

    fun networkOperatorName(): String {
        return networkOperatorNameProvider?.invoke() ?: UNKNOWN_OPERATOR
    }

    fun jsonString(): String {
        val argusVersion = "5.4.1"
        val glogVersion = "4.2.2"
        // Each call builds a fresh object and runs every getter again; null user data fields
        // become empty strings rather than missing keys.
        return JSONObject()
            .put("userId", userId)
            .put("appId", appId)
            .put("appVersion", appVersion)
            .put("channel", channel)
            .put("osVersion", osVersion)
            .put("deviceId", deviceId)
            .put("brand", brand)
            .put("city", city)
            .put("performanceEnv", performanceEnv)
            .put("logEnv", logEnv)
            .put("platform", "Android")
            .put("glogVersion",glogVersion)
            .put("argusVersion",argusVersion)
            .put("operators",networkOperatorName())
            .toString()
    }
}
