/*
 * Runs single location requests on one shared HLLLocationClient and turns each SDK answer into a
 * LocationResult for an XlLocListener. startLocation creates and configures the client on first
 * use, registers a fresh SDKLocationResultListener and starts locating. That wrapper unregisters
 * itself on its first callback and hands the raw HLLLocation to postData. postData picks success
 * or failure and posts the result through the listener.
 */
package com.sydavex.base.myLocation

import android.content.Context
import android.os.Bundle
import com.wellaria.zenverex.location.HLLLocation
import com.wellaria.zenverex.location.HLLLocationClient
import com.wellaria.zenverex.location.HLLLocationClientOption
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener

object XlLocationManager {

    @Volatile
    private var isInit = false

    private var mpLocatorClient: HLLLocationClient? = null

    /**
     * Maps non-zero SDK error codes to user-facing messages; postData falls back to a generic
     * message for codes with no entry.
     */
    private val locErrTipsMapping = mapOf(
        1 to "定位参数传递不对",
        2 to "重新尝试-2",
        3 to "获取到的请求参数为空，可能获取过程中出现异常-3",
        4 to "请求服务器过程中的异常-4",
        5 to "您可以稍后再试，或检查网络链路是否存在异常-5",
        6 to "定位服务返回定位失败",
        7 to "KEY鉴权失败",
        8 to "常规错误-8",
        9 to "定位初始化时出现异常",
        10 to "定位客户端启动失败",
        11 to "定位时的基站信息错误",
        12 to "缺少定位权限",
        13 to "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用",
        14 to "GPS 定位失败，由于设备当前 GPS 状态差",
        15 to "定位结果被模拟导致定位失败",
        16 to "当前POI检索条件、行政区划检索条件下，无可用地理围栏",
        17 to "重新尝试-17",
        18 to "定位失败，由于手机WIFI功能被关闭同时设置为飞行模式",
        19 to "定位失败，由于手机没插sim卡且WIFI功能被关闭",
        20 to "模糊定位异常",
        21 to "IO 操作异常",
        22 to "连接异常",
        23 to "连接超时",
        24 to "无效的参数",
        25 to "空指针异常",
        26 to "URL异常",
        27 to "未知主机",
        28 to "连接服务器失败",
        29 to "通信协议解析错误",
        30 to "http 连接失败",
        31 to "未知的错误",
        32 to "Key鉴权验证失败",
        33 to "没有获取到设备的定位权限",
        34 to "无法获取城市信息",
        35 to "当前ip请求次数超过配额"
    )

    fun init(context: Context) {
        mpLocatorClient = HLLLocationClient(context.applicationContext, 0)

        val mpClientOptionBuilder = OptionBuilder()
        // Only the address flag differs from OptionBuilder's defaults, so requests are single-shot
        // with a 5000 ms HTTP timeout, cache off and high accuracy.
        mpClientOptionBuilder.isNAddress = true

        mpLocatorClient?.setLocationClientOption(mpClientOptionBuilder.build())
        isInit = true
    }

    fun startLocation(context: Context, listener: XlLocListener) {
        if (!isInit) {
            init(context)
        }
        // Each call registers its own wrapper tied to its own listener, so calls made while
        // another is pending do not share a listener.
        mpLocatorClient?.registerLocationListener(SDKLocationResultListener(listener))
        mpLocatorClient?.startLocation()
        isInit = true
    }

    class SDKLocationResultListener(val listener: XlLocListener) : IHLLLocationListener {

        override fun onLocationChanged(result: HLLLocation?) {
            // Unregistering before posting ties each wrapper to the first update it receives.
            mpLocatorClient?.unRegisterLocationListener(this)
            postData(listener, result)
        }

        override fun onProviderStatusChange(p0: String?, p1: Int, p2: Bundle?) {
        }

    }

    private fun postData(listener: XlLocListener, result: HLLLocation?) {
        // Example: errorCode 12 posts FAILED with the entry for 12; errorCode 99 or a null result
        // posts FAILED with the generic message; errorCode 0 posts SUCCEED.
        if (result == null || result.errorCode != 0) {

            val msg = (result?.run { locErrTipsMapping[result.errorCode] }) ?: "定位失败"

            postFailed(listener, msg)

        } else {
            //定位成功
            postSucceed(listener, result)
        }
    }

    private fun postSucceed(listener: XlLocListener, result: HLLLocation) {
        val lResult = LocationResult(
            ResultCode.SUCCEED,
            locResult = result
        )
        listener.postResult(lResult)
    }

    private fun postFailed(listener: XlLocListener, msg: String, isReject: Boolean = false) {
        val caseCode = if (isReject) {
            ResultCode.REJECT
        } else {
            ResultCode.FAILED
        }
        val lResult = LocationResult(
            caseCode,
            msg
        )
        listener.postResult(lResult)
    }

    class OptionBuilder {
        var hTimeout: Long = 5000L
        var isSingleLocate: Boolean = true
        var scene = -1
        var isLCacheEnable = false
        var isNAddress: Boolean = false
        var lModel: HLLLocationClientOption.LocationMode = HLLLocationClientOption.LocationMode.HIGH_ACCURACY
        var type = -1

        /**
         * Each call copies the flags into a new option and adds a fixed 2000 ms interval and the
         * scene name biz_global_loc.
         */
        fun build(): HLLLocationClientOption {
            val clOption = HLLLocationClientOption()
            clOption.setTimeInterval(2000)
            clOption.setOnceLocation(isSingleLocate)
            clOption.setNeedAddress(isNAddress)
            clOption.setLocationMode(lModel)
            clOption.setHttpTimeout(hTimeout)
            clOption.setLocationCacheEnable(isLCacheEnable)
            clOption.setLocScene("biz_global_loc")
            return clOption
        }
    }

    /**
     * As built by postSucceed and postFailed, a success leaves msg empty and holds the location,
     * while a failure carries the message text and a null locResult.
     */
    data class LocationResult(val code: ResultCode, var msg: String = "", val locResult: HLLLocation? = null)

    enum class ResultCode {
        SUCCEED, FAILED, REJECT
    }
}
