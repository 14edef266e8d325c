package com.wellaria.zenverex.map.common.model;

/**
 * 坐标系
 */
public enum CoordinateType {
    GCJ02,
    WGS84,
    BD09
}
