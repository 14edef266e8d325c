package com.wellaria.zenverex.map.common.model;

/**
 * 地图引擎：自研(HLL/XL)、高德、百度、谷歌
 */
public enum MapType {
    MAP_TYPE_HLL, MAP_TYPE_XL, MAP_TYPE_GD, MAP_TYPE_BD, MAP_TYPE_GG
}
