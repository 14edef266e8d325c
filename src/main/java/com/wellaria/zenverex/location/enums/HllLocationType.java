/*
 * Defines the numeric location-type codes and maps a provider name plus a raw type onto them.
 */
package com.wellaria.zenverex.location.enums;

import android.location.LocationManager;
import android.text.TextUtils;

import com.wellaria.zenverex.location.utils.ConvertUtils;

/**
 * 定位方式：
 * <p>
 * 1 gps
 * 2 网络
 * 3 离线
 * 4 缓存
 * 9 融合
 * 10 粗略
 * 11 假缓存
 */
public class HllLocationType {
    /**
     * gps
     */
    public static final int LOC_TYPE_GPS = 1;

    /**
     * 网络
     */
    public static final int LOC_TYPE_NET = 2;

    /**
     * 离线
     */
    public static final int LOC_TYPE_OFFLINE = 3;

    /**
     * 缓存
     */
    public static final int LOC_TYPE_CACHE = 4;

    /**
     * 融合
     */
    public static final int LOC_TYPE_FUSED = 9;

    /**
     * 假缓存
     */
    public static final int LOC_TYPE_FAKE = 11;

    /**
     * 粗略
     */
    public static final int LOC_TYPE_COARSE = 10;

    /**
     * 未知
     */
    public static final int LOC_TYPE_UNKNOWN = -1;

    /**
     * The system GPS and network providers map directly and ignore type, the gaode provider's type
     * is translated by ConvertUtils, and any other provider's type is returned as given; for
     * example provider "network" with type 9 gives 2.
     */
    public static int getLocationType(String provider, int type) {
        if (TextUtils.equals(provider, LocationManager.GPS_PROVIDER)) {
            return LOC_TYPE_GPS;
        }
        if (TextUtils.equals(provider, LocationManager.NETWORK_PROVIDER)) {
            return LOC_TYPE_NET;
        }
        if (TextUtils.equals(provider, HllLocationProvider.HLL_THIRD_GD)) {
            return ConvertUtils.getLocType(type);
        }
        return type;
    }
}
