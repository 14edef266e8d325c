/*
 * Converts the app's performance models into Argus performance records. Network, launch and page
 * objects are copied field by field into the library's constructors. Summary, counter and
 * business-code metrics are forwarded with optional labels and an extra string that defaults to
 * empty. The only state is a lazily built table that maps the app's ErrorType onto the library's
 * NetworkErrorType, and only trackNetwork uses it.
 */
package com.bellarix.sensors.core

import android.util.ArrayMap
import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.performance.Launch
import com.ellenia.wp.argus.android.performance.Network
import com.ellenia.wp.argus.android.performance.NetworkErrorType
import com.ellenia.wp.argus.android.performance.Page
import com.bellarix.sensors.model.ErrorType
import com.bellarix.sensors.model.XLLaunch
import com.bellarix.sensors.model.XLNetowork
import com.bellarix.sensors.model.XLPage

class ProfilerWarpper internal constructor() {
    /**
     * Built on the first trackNetwork call. Each listed ErrorType maps to the same-named
     * NetworkErrorType, and a null or unlisted type looks up as null.
     */
    private val networkErrorTypeMap:ArrayMap<ErrorType, NetworkErrorType> by lazy { ArrayMap<ErrorType, NetworkErrorType>().apply {
        put(ErrorType.DNS, NetworkErrorType.DNS)
        put(ErrorType.Timeout, NetworkErrorType.Timeout)
        put(ErrorType.NoHost, NetworkErrorType.NoHost)
        put(ErrorType.ConnectCancel, NetworkErrorType.ConnectCancel)
        put(ErrorType.SslCheck, NetworkErrorType.SslCheck)
        put(ErrorType.Other, NetworkErrorType.Other)
    } }

    fun trackNetwork(net: XLNetowork) {
        // Arguments are positional, so their order must match Network's constructor. Swapping two
        // fields of the same type would still compile but record wrong values.
        Argus.logger().performance().network(Network(
                net.dataSuccess,
                net.dataHost,
                net.dataPath,
                net.dataHttpCode,
                net.dataTotalTime,
                net.dataBriefError,
                net.dataProtocol,
                net.dataReqBodySize,
                net.dataRespBodySize,
                net.dataTcpCostMs,
                net.dataDnsCostMs,
                net.dataTlsCostMs,
                networkErrorTypeMap[net.dataErrorType],
                net.gnet,
                net.netType,
                net.ttfbMs,
                net.sendTime,
                net.receiveTime,
                net.httpMethod
        ))
    }

    fun trackLaunch(launch: XLLaunch) {
        Argus.logger().performance().launch(Launch(
            launch.dataPreMain,
            launch.dataMain
        ))
    }

    fun trackPage(page: XLPage) {
        Argus.logger().performance().page(
            Page(
                page.dataSuccess,
                page.dataPageName,
                page.dataTime
            )
        )
    }

    fun trackSummary(name: String, value: Float, labelMap: Map<String, String>? = ArrayMap(), extra: String? = "") {
        // A non-null labelMap is copied into a new mutable map before forwarding. A null labelMap
        // stays null, and the default is an empty ArrayMap.
        Argus.logger().performance().summary(name, value, labelMap?.toMutableMap(), extra)
    }

    fun trackSummary(name: String, value: Float, params: (properties: Map<String, String>) -> Unit, extra: String? = "") {
        // Builds a new ArrayMap, hands it to params, then forwards it through the map-taking
        // overload with the same extra.
        trackSummary(name, value, ArrayMap<String, String>().also { params.invoke(it) }, extra)
    }

    fun trackCounter(name: String, value: Float, labelMap: Map<String, String>? = ArrayMap(), extra: String? = "") {
        // Same label handling as trackSummary, but the metric is recorded as a counter.
        Argus.logger().performance().counter(name, value, labelMap?.toMutableMap(), extra)
    }

    /**
     * @param name: 业务名称
     * @param code: 错误码
     * @param host: http url host
     * @param path: http url path
     */
    fun trackBizCode(name: String, code: String, host: String, path: String, extra: String? = "") {
        // All five arguments reach Argus unchanged; omitting extra sends an empty string, not
        // null.
        Argus.logger().performance().bizCode(name, code, host, path, extra)
    }


}
