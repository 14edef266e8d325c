package com.bellarix.lib_okhttp_optimize.dispatcher.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @desc 接口流控的配置
 */
data class ApiLimit(

    // 接口流控是否开启
    @SerializedName("open")
    var open: Boolean? = false,

    // 同一 API 的请求间隔
    @SerializedName("timeInterval")
    var timeInterval: Float? = 0f,

    // 同一 API 最大的数量
    @SerializedName("sameApiMaxCount")
    val sameApiMaxCount: Int = 0,

    // 流控的 API 限制范围
    @SerializedName("flowControlApiList")
    val flowControlApiList: List<String>? = null
) : Serializable
