/*
 * Builds insertion-ordered maps of device and network attributes for order risk requests.
 * buildSignedRiskParams turns the request parameters into strings and passes them, with the URL,
 * to OblaVexManager.onHttpEvent. It then copies two returned values into its map.
 * buildDeviceParams adds stored coordinates but nothing tied to a request. Both read the context
 * from XLUtils and add BSSID and SSID only on WiFi.
 */
package com.bellarix.module_order.security

import android.os.Build
import com.zenverex.oblavex.OblaVexManager
import com.sydavex.base.push.service.getGtKey
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.DevicesUtils
import com.sydavex.util.XLNetWorkUtil
import com.sydavex.util.XLUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import java.util.HashMap
import java.util.LinkedHashMap

fun buildSignedRiskParams(url: String, paramsMap: Map<String, Any?>): Map<String, Any> {
    val secReqParams = HashMap<String, String>(paramsMap.size)
    // Kotlin's toString on a null value yields the text "null", so {"id" to 5, "x" to null}
    // becomes {"id" to "5", "x" to "null"}.
    paramsMap.forEach{ (k, v) -> secReqParams[k] = v.toString() }

    val context = XLUtils.getContext()
    val safeCityCode = ""
    val safeDeviceId = DevicesUtils.getUUID(context)
    val safeToken = ""
    val safeDeviceSign = ""
    val safeAppKey = ""
    val safeOutUserId = ""
    val safePlatform = "1001"

    // LinkedHashMap keeps put order, so iteration lists keys in the order written below.
    val orderData = LinkedHashMap<String, Any>().apply {
        put("uuid", safeToken)
        put("imei", safeDeviceId)
        put("openId", safeCityCode)
        put("osType", "1")
        put("brand", Build.BRAND)
        put("model", Build.MODEL)
        put("osVersion", Build.VERSION.SDK_INT)
        put("pushCid", getGtKey() ?: "")
        put("appVersion", AppUtils.getAppVersionCode())
        val networkType: String = XLNetWorkUtil.getNetworkType(context)
        put("netType", networkType)
        // The comparison is exact and case-sensitive, so any other spelling of the type leaves out
        // both Wi-Fi keys.
        if("WiFi" == networkType){
            val bssid: String = XLNetWorkUtil.getWifiBssid(context)
            put("bssid" ,bssid)
            val ssid: String = XLNetWorkUtil.getWifiName(context)
            put("ssid" ,ssid)
        }
        put("ip", "")
        val macAddress: String = XLNetWorkUtil.getMacAddress(context)
        put("mac", macAddress)
        put("deviceSign", safeDeviceSign)
        put("appKey", safeAppKey)
        put("outUserId", safeOutUserId)
        put("platform",safePlatform)
        // The parameters must be fully copied before this call, since onHttpEvent receives only
        // the copy.
        val map = OblaVexManager.onHttpEvent(url, secReqParams, HashMap<String, String>())
        // A null result or a missing key gives an empty string, so both sec keys are always
        // present.
        put("secTicket", map?.get("x-hll-sec-ticket").orEmpty())
        put("secData", map?.get("x-hll-sec-data").orEmpty())
    }
    return orderData
}

fun buildDeviceParams(): Map<String, Any> {
    val context = XLUtils.getContext()
    return LinkedHashMap<String, Any>().apply {
        put("brand", Build.BRAND)
        val network: String = XLNetWorkUtil.getNetworkType(context)
        put("nettype", network)
        if ("WiFi" == network) {
            put("bssid", XLNetWorkUtil.getWifiBssid(context))
            put("ssid",  XLNetWorkUtil.getWifiName(context))
        }
        put("mac", XLNetWorkUtil.getMacAddress(context))
        put("osversion", Build.VERSION.SDK_INT)
        put("imei", DevicesUtils.getUUID(context))
        put("osType", "1")
        put("model", Build.MODEL)
        // Falls back to 0 when no latitude or longitude is stored.
        put("currentLat", LocalCommonRepository.lat ?: 0)
        put("currentLon", LocalCommonRepository.lng ?: 0)
        put("appversion", AppUtils.getAppVersionCode())
        put("pushCid", getGtKey() ?: "")
    }
}
