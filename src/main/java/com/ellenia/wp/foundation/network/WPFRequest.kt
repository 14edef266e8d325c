/*
 * Builds the shared app, user and device HTTP headers and stamps them onto outgoing OkHttp
 * requests. getCommonHeaders keeps one lazily created ConcurrentHashMap and rewrites its values
 * from Foundation on each call. addCommonHeaders takes a snapshot of that map under the same lock
 * and copies every entry into a new request. Any failure hands the caller back the original
 * request rather than throwing.
 */
package com.ellenia.wp.foundation.network

import com.ellenia.wp.foundation.Foundation
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Request

object WPFRequest {

    const val X_APP_APPID = "x-app-appid"
    const val X_APP_DEVICE_ID = "x-app-device-id"
    const val X_APP_PLATFORM = "x-app-platform"
    const val X_APP_OS_VERSION = "x-app-os-version"
    const val X_APP_BRAND = "x-app-brand"
    const val X_APP_DEVICE_TYPE = "x-app-device-type"
    const val X_APP_VERSION = "x-app-version"
    const val X_APP_VERSION_CODE = "x-app-version-code"
    const val X_APP_CITY_ID = "x-app-city-id"
    const val X_APP_KEY = "x-app-key"
    const val X_APP_ROUTE_CITY_ID = "x-app-route-cityid"
    const val X_APP_ACCOUNT_FID = "x-app-account-fid"

    const val TRACE_ID = "_traceId"

    /**
     * Created on the first call and reused after that; getCommonHeaders returns this same
     * instance, not a copy.
     */
    private var commonHeaders: MutableMap<String, String>? = null

    /**
     * common request headers, refreshed on every call
     * @return  request headers
     */
    @Synchronized
    fun getCommonHeaders(): MutableMap<String, String>? {
        if (commonHeaders == null) {
            commonHeaders = ConcurrentHashMap();
        }
        // If one getter throws, the remaining puts are skipped. Those keys keep the value an
        // earlier call stored, or stay absent on the first call. User-data values fall back to ""
        // because ConcurrentHashMap rejects null values.
        runCatching {
            commonHeaders?.put(X_APP_ACCOUNT_FID, Foundation.getWPFUserData().userFid?:"")
            commonHeaders?.put(X_APP_ROUTE_CITY_ID, Foundation.getWPFUserData().location?.locCityId?:"")
            commonHeaders?.put(X_APP_CITY_ID, Foundation.getWPFUserData().bizCityId?:"")
            commonHeaders?.put(X_APP_KEY, Foundation.getWPFUserData().appKey?:"")
            commonHeaders?.put(X_APP_APPID, Foundation.getWPFUserData().appId?:"")
            commonHeaders?.put(X_APP_DEVICE_ID, Foundation.getWPFUserData().deviceId?:"")
            commonHeaders?.put(X_APP_PLATFORM, Foundation.getWPFDevice().platform)
            commonHeaders?.put(X_APP_OS_VERSION, Foundation.getWPFDevice().osVersion)
            commonHeaders?.put(X_APP_BRAND, Foundation.getWPFDevice().brand)
            commonHeaders?.put(X_APP_DEVICE_TYPE, Foundation.getWPFDevice().model)
            commonHeaders?.put(X_APP_VERSION, Foundation.getWPFApplication().versionName)
            commonHeaders?.put(X_APP_VERSION_CODE, Foundation.getWPFApplication().versionCode.toString())
            commonHeaders?.put(TRACE_ID, Foundation.getTraceId())
        }
        return commonHeaders
    }

    /**
     * add common request header
     * @param originRequest  source request
     * @return  request with the common headers, or the source request on failure
     */
    fun addCommonHeaders(originRequest: Request): Request {
        // The copy is taken while holding the object's monitor, the same one @Synchronized uses,
        // so the snapshot cannot interleave with a refresh. If the map is not a ConcurrentHashMap,
        // headers is null and the !! below sends control to onFailure.
        val headers = synchronized(this) {
            (getCommonHeaders() as? ConcurrentHashMap<String, String>)?.let { ConcurrentHashMap<String, String>(it) }
        }
        val requestBuilder = originRequest.newBuilder()
        var finalRequest = originRequest
        runCatching {
            headers!!.forEach { (k, v) ->
                try {
                    // header() replaces any existing value of that name. A rejected name or value
                    // is logged and skipped, so the other headers are still added.
                    requestBuilder.header(k,v)
                } catch (e: Exception) {
                    Foundation.getLog().onlineW("WPFRequest","addCommonHeader Exception, exp:${e}")
                }
            }
            finalRequest = requestBuilder.build()
        }.onFailure { e ->
            Foundation.getLog().onlineE("WPFRequest","addCommonHeader error, headerSize:${originRequest.headers().size()}, exp:$e")
        }
        // This is still originRequest unless build() succeeded.
        return finalRequest
    }
}
