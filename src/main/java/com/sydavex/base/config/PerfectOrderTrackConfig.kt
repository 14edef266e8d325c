package com.sydavex.base.config

import java.io.Serializable

/**
 * 功能：自动进单订单路径优化
 */
data class PerfectOrderTrackConfig (
    // 自动进单是否开启接单后订单路径优化 默认为开 true
    val perfectOrderPlaceEnable: Boolean? = true,
    // 缓存过期时间 默认300s 单位 毫秒
    val cacheExpireInterval: Long? = DEFAULT_CACHE_EXPIRE_INTERVAL
) : Serializable {
    companion object {
        /**
         * 5 * 60 * 1000 = 300000 ms, the 300 s in the field comment.
         */
        const val DEFAULT_CACHE_EXPIRE_INTERVAL = 5 * 60 * 1000L
    }
}
