/*
 * Compile-time constants for map drawing: z-index values that order markers and lines from the
 * navigation route (40) up to the start point (100), plus a padding, a reset interval, a default
 * traffic status and a minimum distance.
 */
package com.bellelor.map.kmp.track.common.constant

/**
 * 地图Marker的z-index管理
 *
 */
class KMPShipmentConstant {
    /**
     * Every value is const val, so callers inline it at compile time and must be recompiled after
     * a change.
     */
    companion object {
        /**
         * 乘客拼车，预计载客点(上客点)
         */
        const val CARPOOL_MARKER_ZINDEX = 50

        /**
         * 装货点(上货点)
         */
        const val LOADING_MARK_ZINDEX = 60

        /**
         * 卸货点(下货点)
         */
        const val UNLOADING_MARKER_ZINDEX = 70

        /**
         * 用户与司机之间的虚线
         */
        const val USER_DRIVER_DOTTED_ZINDEX = 80

        /**
         * 司机车标
         */
        const val CAR_ZINDEX = 90

        /**
         * 打车起点
         */
        const val BLUE_POINT_ZINDEX = 100

        /**
         * 导航主路线
         */
        const val NAV_MAIN_ROUTE_ZINDEX = 40

        /**
         * 货运，最佳视野padding
         */
        const val BEST_MAP_PADDING = 120

        /**
         * 地图复位时间间隔
         */
        const val MAP_RESET_INTERVAL = 8000

        /**
         * 默认路况显示状态
         */
        const val TRAFFIC_DEFAULT_STATUS = 1

        /**
         * 最小距离
         */
        const val MIN_DISTANCE = 20
    }
}
