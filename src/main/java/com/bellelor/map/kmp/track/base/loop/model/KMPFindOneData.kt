package com.bellelor.map.kmp.track.base.loop.model

import kotlinx.serialization.Serializable

/**
 * 轨迹点查询结果数据模型
 * @property freq Int 频次
 * @property timestamp Long 时间戳
 * @property riskScene Int 危险场景
 * @property orderPathList List<KMPOrderPathData>? 订单路径列表
 * @property roadConditFreq Int 路况频次
 */
@Serializable
data class KMPFindOneData(
    var freq: Int = 0,
    var timestamp: Long = 0,
    var riskScene: Int = 0,
    var orderPathList: MutableList<KMPOrderPathData>? = null,
    var roadConditFreq: Int = 0
) {
    /**
     * Field order here differs from the constructor; a null orderPathList prints as null, and list
     * items rely on their own toString.
     */
    override fun toString(): String {
        return "freq:" + freq + ", timestamp:" + timestamp + ", roadConditFreq:" + roadConditFreq +
                ", riskScene:" + riskScene + ", orderPathList:" + orderPathList
    }
};
