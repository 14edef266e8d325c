package com.sydavex.base.config

import java.io.Serializable

/**
 * 网络接口配置
 */
data class Host(
    var uapi: String = "",
    var mqtt: String = "",
    var uimg: String = "",
    var luna: String = "",
    var uba: String = "",
    var push: String = "",
    var pay: String = "",
    var launchMonitor: String = "",
    var argus: String = "",
    var update: String = "",
    var sign: String = "",
    var signKey: String = "",
    var im: String = "",
    var ucsUser: String = "",
    var uicUser: String = "",
    var upcUser: String = "",
    var eucEp: String = "",
    var eusEp: String = "",
    var argusPerformance: String = "",
    var hdid: String = "",
    var datacollect: String = "",
    var hades: String = "",
    var addressReport: String = "",
    var brick: String = "",
    var apmLaunchHost: String = "",
    var apmServerHost: String = "",
    var mapApi: String = "",
    var offweb: String = "",
    ) : Serializable
