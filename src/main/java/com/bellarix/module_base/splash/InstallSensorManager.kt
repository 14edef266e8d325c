/*
 * Reports an app-install analytics event at most once per install, and only after callers have set
 * both readiness flags on this object. trackInstallation checks the two flags, then a persisted
 * "appInstalled" marker, and writes that marker before reporting. initAppInstall runs the report
 * on a pool thread or the caller's thread, depending on a config switch. doTrackInstallation
 * builds a JSON payload from the non-blank channel entries plus the WebView user agent and sends
 * it, logging any exception instead of throwing it.
 */
package com.bellarix.module_base.splash

import android.content.Context
import android.webkit.WebSettings
import com.sydavex.base.config.enableAppInstallOnSubThread
import com.sydavex.base.util.HWSubcontractHelper
import com.sydavex.util.DevLog
import com.sydavex.util.XlNewKv
import com.sydavex.util.tesla.ThreadPool
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

object InstallSensorManager {

    var isPublicPropertiles = false
    var isOnOaidReadComplete = false

    private const val TAG = "InstallSensorManager"

    // 公共属性与 OAID 都就绪后，只上报一次安装事件
    fun trackInstallation(context: Context) {
        // Until both flags are true this call does nothing, so it has to be called again after the
        // second flag turns true.
        if (isPublicPropertiles && isOnOaidReadComplete) {
            val appInstalled = XlNewKv.getCommon("appInstalled", false)
            if (appInstalled == null || appInstalled == false) {
                // The marker is stored before reporting, so a report that later fails in
                // doTrackInstallation is not retried on any later call.
                XlNewKv.putCommon("appInstalled", true)
                initAppInstall(context)
            }
        }
    }

    private fun initAppInstall(context: Context) {
        val enableSubThread = enableAppInstallOnSubThread()
        DevLog.logD(TAG, "initAppInstall enableAppInstallOnSubThread=$enableSubThread")
        if (enableSubThread) {
            ThreadPool.getExecutor().execute {
                doTrackInstallation(context)
            }
        } else {
            doTrackInstallation(context)
        }
    }

    private fun doTrackInstallation(context: Context) {
        try {
            val json = JSONObject()
            // Blank channel values are left out of the payload rather than sent as empty fields.
            HWSubcontractHelper.getChannelDataMap(context).filterValues {
                it.isNotBlank()
            }.forEach { (key, value) ->
                json.put(key, value)
            }

            // Falls back to an empty string so the "UserAgent" key is always present in the
            // payload.
            val useAgent = WebSettings.getDefaultUserAgent(context) ?: ""
            json.put("UserAgent", useAgent)
            XLSensors.collector().trackInstallation("AppInstall", json)
            DevLog.logD("AppInstall", json.toString())
        } catch (e: Exception) {
            XLSensors.logger().errorLogger().e(TAG, e.toString())
        }
    }
}
