package com.ellenia.wp.argus.android.performance

import com.ellenia.wp.argus.android.netmetrics.NetworkMetrics

/**
 * One request's network metrics for the performance log (PerformancePbFormatter.convertNetwork).
 */
data class Network(
    var success: Boolean? = null,
    var host: String? = null,
    var path: String? = null,
    var httpCode: Int? = null,
    var totalTime: Long? = null,
    var briefError: String? = null,
    var protocol: String? = null,
    var reqBodySize: Long? = null,
    var respBodySize: Long? = null,
    var tcpCostMs: Long? = null,
    var dnsCostMs: Long? = null,
    var tlsCostMs: Long? = null,
    var errorType: NetworkErrorType? = null,
    var gnet: Int? = null,
    var netType: String? = null,
    var ttfbMs: Long? = null,
    var sendTime: Long? = null,
    var receiveTime: Long? = null,
    var httpMethod: String? = null,
) {
    companion object {
        fun fromNetworkMetrics(metrics: NetworkMetrics): Network = Network(
            success = metrics.success,
            host = metrics.host,
            path = metrics.path,
            httpCode = metrics.code,
            totalTime = metrics.totalMs,
            briefError = metrics.error,
            protocol = metrics.protocol,
            reqBodySize = metrics.reqBodyLen,
            respBodySize = metrics.respBodyLen,
            tcpCostMs = metrics.tcpCostMs,
            dnsCostMs = metrics.dnsCostMs,
            tlsCostMs = metrics.tlsCostMs,
            errorType = metrics.networkErrorType?.let { NetworkErrorType.fromValue(it) },
            gnet = metrics.gnet,
            netType = metrics.netType,
            ttfbMs = metrics.ttfbMs,
            sendTime = metrics.reqCostMs,
            receiveTime = metrics.respCostMs,
            httpMethod = metrics.method
        )
    }
}
