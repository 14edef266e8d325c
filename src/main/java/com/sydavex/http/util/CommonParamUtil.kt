/*
 * Builds maps of common request parameters: a general set, a smaller set that carries the key
 * version under "shllv", a fixed set for grab-order calls, and a feedback set. Each call reads the
 * HTTP provider fresh, so token and city values reflect the provider at call time. When the
 * provider or one of its fields is null, the value falls back to an empty string or 0. Timestamps
 * come either from Aerial.currentTime() divided by 1000 or from the caller.
 */
package com.sydavex.http.util

import android.os.Build
import android.text.TextUtils
import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.hdid.Hdid
import com.sydavex.http.getHttpProvider
import com.sydavex.util.ChannelUtil
import com.sydavex.util.DevicesUtils
import com.sydavex.util.LtlSystemUtil
import com.sydavex.util.MD5
import com.sydavex.util.XLUtils
import com.sydavex.util.XlNewKv
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.Utils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object CommonParamUtil {
    /**
     * 全部通用参数
     */
    @JvmStatic
    fun getCommon(): Map<String, Any> {
        val httpSdkProviderWrapper = getHttpProvider()
        val phone = httpSdkProviderWrapper?.phone ?: ""
        val token = httpSdkProviderWrapper?.token ?: ""

        val common = mutableMapOf<String, Any>()
        common["app"] = "xl"
        common["token"] = token
        // The fallback here is "Android" with a capital A, unlike the "android" used by the other
        // three builders.
        common["os"] = httpSdkProviderWrapper?.os?:"Android"
        common["os_version"] = LtlSystemUtil.getSystemVersion()
        common["os_bran"] = LtlSystemUtil.getDeviceBrand()
        common["xl_version"] = AppUtils.getAppVersionName()
        common["xl_revision"] = AppUtils.getAppVersionCode()

        // Long division truncates, so a current time of 12345 gives 12.
        common["_t"] = Aerial.currentTime() / 1000

        // hf_version is the String "0" here but the Int 0 in getHllCommon.
        common["hf_version"] = "0"
        common["client_type"] = 1001

        common["device_type"] = LtlSystemUtil.getSystemModel()
        common["device_id"] = DevicesUtils.getDeviceId(Utils.getApp())
        common["hDeviceId"] = Hdid.getHdid() ?: ""
        common["city_id"] = httpSdkProviderWrapper?.cityId ?: 0
        common["reg_city_id"] = httpSdkProviderWrapper?.cityId ?: 0
        // Reads the provider again instead of using the local wrapper, defaulting to 0 when it or
        // the field is null.
        common["location_city_id"] = getHttpProvider()?.locationCityId ?: 0
        common["order_city_id"] = getHttpProvider()?.orderCityId ?: 0
        // Phone already defaults to "" when the provider is null, so the hash is empty then too;
        // otherwise it is the MD5 of the phone's UTF-8 bytes.
        common["driver_md5"] = if (phone.isEmpty()) "" else MD5.md5(phone.toByteArray())

        common["_su"] = XLUtils.getStartUuid()
        common["ref"] = ChannelUtil.getChannel(XLUtils.getContext())
        return common
    }

    /**
     * 全部通用参数
     */
    @JvmStatic
    fun getHllCommon(): Map<String, Any> {
        val httpSdkProviderWrapper = getHttpProvider()

        val common = mutableMapOf<String, Any>()
        // Unlike getCommon, this map has no app, os_version, os_bran, hDeviceId, order_city_id or
        // ref keys and uses version/revision for the app version.
        common["shllv"] = XlNewKv.getIntEnvFixed("xl.aes_key_version")
        common["os"] = (httpSdkProviderWrapper?.os ?: "android")
        common["version"] = AppUtils.getAppVersionName()
        common["revision"] = AppUtils.getAppVersionCode()
        common["_t"] = Aerial.currentTime() / 1000
        common["token"] = httpSdkProviderWrapper?.token ?: ""
        common["hf_version"] = 0
        common["client_type"] = 1001
        // TextUtils.isEmpty covers both null and empty model, giving "unknow".
        common["device_type"] = if (TextUtils.isEmpty(Build.MODEL)) "unknow" else Build.MODEL
        common["device_id"] = DevicesUtils.getDeviceId(Utils.getApp())
        common["city_id"] = httpSdkProviderWrapper?.cityId ?: 0
        common["reg_city_id"] = httpSdkProviderWrapper?.cityId ?: 0
        common["location_city_id"] = getHttpProvider()?.locationCityId ?: 0
        val phone = httpSdkProviderWrapper?.phone
        // This phone is not defaulted to "", so isNullOrEmpty handles null and also lets phone be
        // used as non-null in the else branch.
        common["driver_md5"] = (if (phone.isNullOrEmpty()) "" else MD5.md5(phone.toByteArray()))

        common["_su"] = XLUtils.getStartUuid()
        return common
    }
    /**
     * 抢单通用参数
     *
     * @param time 时间戳(请求接口时间)
     * @return 抢单通用参数
     */
    @JvmStatic
    fun getGrabOrderCommon(time: Long): Map<String, Any> {
        val httpSdkProviderWrapper = getHttpProvider()

        // Returns a read-only map; the timestamp is the caller's time, and a missing city falls
        // back to the String "0" rather than the Int 0 used elsewhere.
        return mapOf(
            "os" to "android",
            "timestamp" to time,
            "version" to AppUtils.getAppVersionName(),
            "revision" to AppUtils.getAppVersionCode(),
            "token" to (httpSdkProviderWrapper?.token ?: ""),
            "city_id" to (httpSdkProviderWrapper?.cityId ?: "0"),
            "location_city_id" to (getHttpProvider()?.locationCityId ?: 0),
            "device_id" to DevicesUtils.getDeviceId(Utils.getApp())
        )
    }
    /**
     * 意见反馈通用参数
     *
     */
    @JvmStatic
    @Throws(UnsupportedEncodingException::class)
    fun getFeedBackCommon(): Map<String, Any> {
        // The throws declaration comes from URLEncoder.encode with a charset name, which declares
        // UnsupportedEncodingException.
        val httpSdkProviderWrapper = getHttpProvider()

        val common = mutableMapOf<String, Any>()
        common["os"] = "android"
        common["from_type"] = "app"
        common["success"] = "0"
        // os_version here is the integer SDK level, not the system version string used in
        // getCommon.
        common["os_version"] = Build.VERSION.SDK_INT
        common["device_id"] = DevicesUtils.getDeviceId(Utils.getApp())
        common["device_type"] = Build.MODEL
        common["app_version"] = AppUtils.getAppVersionName()
        common["app_revision"] = AppUtils.getAppVersionCode()
        common["token"] = httpSdkProviderWrapper?.token ?: ""
        common["brand"] = URLEncoder.encode(Build.BRAND, "UTF-8")
        common["channel_id"] = "101"
        return common
    }

}
