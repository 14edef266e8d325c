package com.bellelor.map.kmp.track.business.core.data.model

/**
 * Selects which label layout is drawn.
 */
enum class KMPInfoWindowStyle {
    //正常路线ETA/EDA 标签
    ETA_EDA,

    //倒计时标签
    COUNT_DOWN_TIMER
}
