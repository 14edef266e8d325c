/*
 * Holds one network request record: success flag, host and path, HTTP and business codes, timings,
 * body sizes and an ErrorType category.
 */
package com.bellarix.sensors.model

/**
 * The fourteen data-prefixed vars and gnet default to null, but netType, ttfbMs, httpMethod,
 * receiveTime and sendTime have no default and must be passed at construction.
 */
data class XLNetowork (
    var dataSuccess: Boolean? = null,
    var dataHost:String? = null,
    var dataPath:String? = null,
    var dataHttpCode:Int? = null,
    var dataBizCode:Int? = null,
    var dataTotalTime:Long? = null,
    var dataBriefError:String? = null,
    var dataProtocol:String? = null,
    var dataReqBodySize:Long? = null,
    var dataRespBodySize:Long? = null,
    var dataTcpCostMs:Long? = null,
    var dataDnsCostMs:Long? = null,
    var dataTlsCostMs:Long? = null,
    var dataErrorType: ErrorType? = null,

    val gnet:Int? = null,
    val netType:String?,
    val ttfbMs:Long?,
    val httpMethod:String?,
    val receiveTime:Long?,
    val sendTime:Long?
)
