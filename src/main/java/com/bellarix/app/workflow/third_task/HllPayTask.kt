/*
 * Configures the pay SDK when the task runs. It sets the pay base URL, installs an OkHttp client
 * built on the app's SSL socket factory and trust manager, and registers a callback that
 * HllPayHelper uses to obtain request headers. buildHeaders assembles those headers on each call
 * from account, city, location, device and app-version state, then lets OblaVexManager add or
 * override entries. SDK logs are routed through onPayLog into XLSensors and DevLog, and one
 * specific log message is also counted as a tracking event. The pay-optimize flag and a shared
 * thread pool executor are handed to the SDK as well.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context
import android.os.Build
import com.zenverex.oblavex.OblaVexManager
import com.wellaria.zenverex.hllpaykit.HllPayHelper
import com.wellaria.zenverex.hllpaykit.utils.LogUtil
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.config.isEnablePayOptimize
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.http.ssl.SSLSocketClient
import com.sydavex.third_lbs.location.LbsManager
import com.sydavex.util.DevLog
import com.sydavex.util.DevicesUtils
import com.sydavex.util.MD5
import com.sydavex.util.tesla.ThreadPool
import com.bellarix.account.user.XLAccountManager
import com.bellarix.app.workflow.XLTask
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject
import java.net.URLEncoder

class HllPayTask(context: Context) : XLTask(context, "HllPayTask", true) {

    override fun run(startContext: Context?) {
        super.run(startContext)
        // The base URL is the host configured under the key "pay".
        HllPayHelper.initXlBaseUrl(startContext, getHostByKey("pay"))
        HllPayHelper.initOkHttpClient(
            SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager(), null
        ) { url, params, headers ->
            buildHeaders(url, params, headers)
        }
        LogUtil.setIsDebug(false)
        // The lambda forwards tag and message unchanged to the companion's onPayLog.
        LogUtil.setLogCallback { tag, message -> onPayLog(tag, message) }
        XLPayMonitor.init()
        HllPayHelper.isEnablePayOptimize(isEnablePayOptimize())
        HllPayHelper.setExecutor(ThreadPool.getExecutor())
    }

    private fun getLocation(): String {
        val gEOPoint = LbsManager.locator.getLastWGS84Location()
        // Joins the pair's second value, then its first, e.g. a pair (22.5, 114.1) gives
        // "114.1,22.5"; with no last fix the result is an empty string.
        return if (gEOPoint != null) {
            gEOPoint.second.toString() + "," + gEOPoint.first.toString()
        } else ""
    }

    private fun getCityId(): String? {
        val cityModel = LocalCommonRepository.getSelectedCity()

        // Null when no city is selected or its cityId is null; buildHeaders then sends an empty
        // string.
        return cityModel?.let {
            return@let it.cityId?.toString()
        }
    }

    private fun buildHeaders(
        url: String?,
        params: HashMap<String, String>?,
        headers: HashMap<String, String>?
    ): HashMap<String, String> {
        // This starts as a new map. The caller's headers are only passed on to OblaVexManager, not
        // copied.
        val headerMap = HashMap<String, String>()
        headerMap["x-hll-city-id"] = getCityId() ?: ""
        // The phone number is hashed from its UTF-8 bytes; when there is no last-used phone, the
        // header is empty.
        headerMap["x-hll-phone-md5"] = XLAccountManager.getInstance().lastUsedPhone?.let {
            MD5.getMD5(it.toByteArray(Charsets.UTF_8))
        } ?: ""
        headerMap["x-hll-device-id"] = DevicesUtils.getDeviceId(Utils.getApp())
        headerMap["x-hll-user-id"] = XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""
        headerMap["x-hll-loc"] = getLocation()
        headerMap["x-hll-revision"] = AppUtils.getAppVersionCode().toString()
        headerMap["x-hll-version"] = AppUtils.getAppVersionName()
        headerMap["x-hll-appid"] = AppUtils.getAppPackageName()


        // Brand and model are URL-encoded, so spaces and non-ASCII characters are escaped, e.g.
        // "Pixel 7" becomes "Pixel+7".
        headerMap["x-hll-brand"] = URLEncoder.encode(Build.BRAND, "UTF-8")
        headerMap["x-hll-device-type"] = URLEncoder.encode(Build.MODEL, "UTF-8")
        // Sent as the numeric API level, e.g. "33", not as the release name.
        headerMap["x-hll-os-version"] = Build.VERSION.SDK_INT.toString()
        // This is applied last, so any key OblaVexManager returns overrides a same-named header
        // above.
        headerMap.putAll(OblaVexManager.onHttpEvent(url, params, headers))
        return headerMap
    }

    companion object {
        /**
         * Every pay log goes to both the secondary logger and DevLog.
         */
        private fun onPayLog(tag: String?, message: String?) {
            XLSensors.logger().secondary().v(tag, message)
            DevLog.log(tag, message)
            // Exact string equality against the SDK's wxchatMainThread value; each match sends one
            // wxchat_main_thread_count event with empty properties.
            if (message == HllPayHelper.wxchatMainThread) {
                XLSensors.collector().track("wxchat_main_thread_count", JSONObject())
            }
        }
    }
}
