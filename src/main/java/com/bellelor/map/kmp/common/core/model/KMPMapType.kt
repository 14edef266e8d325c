package com.bellelor.map.kmp.common.core.model

/**
 * 地图类型：自研、高德、百度
 */
enum class KMPMapType {
    MAP_TYPE_DMK, MAP_TYPE_GD, MAP_TYPE_BD
}
