package com.ellenia.wp.argus.android.performance

data class Network(
    var dataSuccess: Boolean? = null,
    var dataHost: String? = null,
    var dataPath: String? = null,
    var dataHttpCode: Int? = null,
    var dataTotalTime: Long? = null,
    var dataBriefError: String? = null,
    var dataProtocol: String? = null,
    var dataReqBodySize: Long? = null,
    var dataRespBodySize: Long? = null,
    var dataTcpCostMs: Long? = null,
    var dataDnsCostMs: Long? = null,
    var dataTlsCostMs: Long? = null,
    var dataErrorType: NetworkErrorType? = null,
    var gnet: Int? = null,
    var netType: String? = null,
    var ttfbMs: Long? = null,
    var sendTime: Long? = null,
    var receiveTime: Long? = null,
    var httpMethod: String? = null,
)
