/*
 * Holds serializable settings for how the location dot is drawn: the accuracy circle's stroke and
 * fill colours and on/off switch, an icon value, and a display mode. The style field takes one of
 * the companion's integer mode constants and starts at the normal mode.
 */
package com.bellelor.map.kmp.common.core.delagate.map.model

import kotlinx.serialization.Serializable

/**
 * 定位蓝点样式
 */
@Serializable
class KMPLocationStyle {

    // 精度圈边框颜色
    var strokeColor: String? = null

    // 精度圈填充颜色
    var radiusFillColor: String? = null

    // 定位小蓝点
    var locationIcon = 0

    // 精度圈开关
    var enableAccuracyCircle = false

    //定位蓝点的刻画玩法
    var style = LOCATION_TYPE_NORMAL

    /**
     * The mode values are 0, 3, 4, 5 and 6, not a consecutive range. Because style is a plain Int,
     * any other number can also be stored in it.
     */
    companion object {
        /**
         * 显示一次定位小蓝点，定位一次，marker移动到定位点
         *
         */
        const val LOCATION_TYPE_NORMAL = 0

        /**
         * 显示定位小蓝点，跟随位置移动，定位一次，marker移动到定位点
         *
         */
        const val LOCATION_TYPE_COMPASS = 3

        /**
         * 显示定位小蓝点，跟随位置移动，并跟随设备角度进行旋转；定位模式：定位，跟随手机航向
         *
         */
        const val LOCATION_TYPE_FOLLOWING = 4

        /**
         * 显示定位小蓝点，图标根据设备角度进行旋转
         * 移动到地图当前可视范围内时，进行定位（无比例尺级别的变化，无地图中心点的变化）
         * 定位模式：旋转
         *
         */
        const val LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5

        /**
         *  定位小蓝点跟随位置移动，根据设备角度方向旋转地图
         *  移动到地图当前可视范围内时，进行定位（无比例尺级别的变化，无地图中心点的变化）
         *  定位模式：跟随，跟随手机航向
         *
         */
        const val LOCATION_TYPE_FOLLOW_NO_CENTER = 6
    }
}
