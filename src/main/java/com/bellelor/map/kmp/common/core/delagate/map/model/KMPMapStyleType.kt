package com.bellelor.map.kmp.common.core.delagate.map.model

/**
 * Entry order fixes each ordinal; reordering or inserting entries shifts them.
 */
enum class KMPMapStyleType {

    Standard,//标准地图
    Satellite,//卫星地图

    StandardElegant,//标准文雅

    // 高德
    LightNaviDay,//白昼光极导航
    NaviDay,//白昼导航
    NaviNight//夜间导航
}
