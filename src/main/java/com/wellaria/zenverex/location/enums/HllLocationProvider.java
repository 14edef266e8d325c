/*
 * Groups provider name strings as constants; the system GPS and network values equal the
 * LocationManager provider names, and the rest label fused and third-party location sources.
 */
package com.wellaria.zenverex.location.enums;

public @interface HllLocationProvider {
    /**
     * 国内融合定位
     */
    String HLL_FUSION_POSITION = "fusion";

    /**
     * 系统GPS
     */
    String HLL_SYSTEM_GPS = "gps";

    /**
     * 系统网络定位
     */
    String HLL_SYSTEM_NET = "network";

    /**
     * 高德定位
     */
    String HLL_THIRD_GD = "gaode";

    /**
     * 腾讯定位
     */
    String HLL_THIRD_TX = "tencent";

    /**
     * 百度定位
     */
    String HLL_THIRD_BD = "baidu";

    /**
     * Google融合定位
     */
    String HLL_THIRD_GOOGLE = "google";
}
