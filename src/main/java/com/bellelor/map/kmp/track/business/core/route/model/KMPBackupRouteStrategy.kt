/*
 * Three strategies for fallback route drawing.
 */
package com.bellelor.map.kmp.track.business.core.route.model

/**
 * 兜底绘制策略
 */
enum class KMPBackupRouteStrategy {
    /**
     * 使用三方算路数据
     */
    THIRD_PARTY,

    /**
     * 使用自己算路数据
     */
    DMK,

    MT
}
