package com.wellaria.zenverex.location.utils;

/**
 * Integer location type codes. LOC_TYPE_GPS = 1 is the literal that
 * XlSysLocationDelegate.onLocationChanged compares against.
 */
public class XlHllLocationType {
    /**
     * 未知定位类型
     */
    public static final int LOC_TYPE_UNKNOWN = -1;

    /**
     * GPS
     */
    public static final int LOC_TYPE_GPS = 1;

    /**
     * WIFI 定位
     */
    public static final int LOCATION_TYPE_WIFI = 2;

    /**
     * 基站 定位
     */
    public static final int LOCATION_TYPE_CELL = 3;

    /**
     * Wifi 离线 定位
     */
    public static final int LOC_TYPE_OFFLINE = 4;

    /**
     * Wifi 缓存 定位 cache
     */
    public static final int LOC_TYPE_CACHE = 5;

    /**
     * Fused 定位
     */
    public static final int LOC_TYPE_FUSED = 6;

    /**
     * 粗定位
     */
    public static final int LOC_TYPE_COARSE = 7;

    /**
     * 相同 请求，缓存 Url
     */
    public static final int LOC_TYPE_SAME_REQ = 8;

    /**
     * 试用虚假经纬度
     */
    public static final int LOC_TYPE_FAKE = 9;


}
