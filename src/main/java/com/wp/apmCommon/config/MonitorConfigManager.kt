package com.wp.apmCommon.config

import com.wp.apmCommon.ApmCommonManager
import com.wp.apmCommon.http.HttpCallback
import com.wp.apmCommon.log.ALog
import com.wp.apmCommon.request.MonitorConfigRequest
import com.wp.apmCommon.utils.GsonUtil
import com.wp.apmCommon.utils.RadarUtil
import com.wp.apmCommon.utils.SpUtil
import org.json.JSONObject

/**
 * Monitor config: this run uses the config saved by the last run and asks the server for the one
 * the next run uses; a first run, with none saved, waits up to 5 s for the server's (defaults, all
 * monitors off, without an answer).
 */
object MonitorConfigManager {
    private const val TAG = "HadesApm.ConfigManager"
    private const val KEY_CONFIG = "apm_monitor_config"

    @Volatile
    private var config: ApmMonitorConfig? = null

    @Synchronized
    fun getApmMonitorConfig(): ApmMonitorConfig {
        config?.let { return it }
        val context = ApmCommonManager.getInstance().context
        val saved = GsonUtil.fromJson(SpUtil.get(context, KEY_CONFIG), ApmMonitorConfig::class.java)
        val answered = java.util.concurrent.CountDownLatch(1)
        if (context != null) {
            MonitorConfigRequest.requestConfig(object : HttpCallback {
                override fun onSuccess(body: String) {
                    saveConfig(body)
                    answered.countDown()
                }

                override fun onFailure(errorMessage: String?) {
                    ALog.e(TAG, "request config failed: $errorMessage")
                    RadarUtil.reportApmConfigHttpError2Radar()
                    answered.countDown()
                }
            })
            if (saved == null) answered.await(5, java.util.concurrent.TimeUnit.SECONDS)
        }
        val current = saved ?: GsonUtil.fromJson(SpUtil.get(context, KEY_CONFIG), ApmMonitorConfig::class.java) ?: ApmMonitorConfig()
        config = current
        return current
    }

    /**
     * Keeps the "data" of a {"ret":0,"data":{...}} answer for the next run.
     */
    internal fun saveConfig(body: String) {
        try {
            val json = JSONObject(body)
            val data = json.optJSONObject("data")
            if (json.optInt("ret", -1) != 0 || data == null
                || GsonUtil.fromJson(data.toString(), ApmMonitorConfig::class.java) == null) {
                RadarUtil.reportApmConfigServerError2Radar()
                return
            }
            SpUtil.set(ApmCommonManager.getInstance().context, KEY_CONFIG, data.toString())
        } catch (e: Exception) {
            ALog.e(TAG, "parse config failed: ${e.message}")
            RadarUtil.reportApmConfigServerError2Radar()
        }
    }
}
