/*
 * Holds the settings the airline handler reads: the two end points, curve shape, line style and
 * the padding used when fitting the map. canAddAirline is the flag the handler checks before
 * anything else.
 */
package com.bellelor.map.kmp.airline.base.overlay

import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.model.KMPRect

class KMPAirlineOverlayOptions {


    companion object {
        /**
         * canAddAirline is true only when both ends are non-null; create(a, null, p) yields false,
         * so the handler draws nothing and calls needFitZoom(true).
         */
        fun create(fromLatLng: KMPLatLng?, endLatLng: KMPLatLng?, padding: KMPRect?): KMPAirlineOverlayOptions {
            return KMPAirlineOverlayOptions().apply {
                fromLocation = fromLatLng
                endLocation   = endLatLng
                this.padding   = padding
                canAddAirline  = fromLatLng != null && endLatLng != null
                arcRatio      = 0.3
                isNeedCheckDistance = false
            }
        }
    }

    // 起点
    var fromLocation: KMPLatLng? = null

    // 终点
    var endLocation: KMPLatLng? = null

    // 曲线采样点数
    var pointCount = 100

    // 曲线高度比例
    var arcRatio : Double? = 0.3

    // 是否能添加航线
    var canAddAirline = false

    // 是否需要检查距离
    var isNeedCheckDistance = false

    // 地图上下左右的边距，一般用于地图fitZoom 的时候
    var padding: KMPRect? = null

    // 是否是彩色路况线
    var isTrafficLine : Boolean?  = false

    // 线宽度
    var lineWidth : Double?  = 5.0

    // 线颜色
    var lineColor : String? = "#FF4B5BFF"

    /**
     * Printed in the handler's log; the from and end points appear under the labels driverLocation
     * and loadingLocation.
     */
    override fun toString(): String {
        return  "KMPAirlineOverlayOptions:driverLocation:$fromLocation, loadingLocation:$endLocation, padding:$padding, canAddAirline:$canAddAirline, arcRatio:$arcRatio, pointCount:$pointCount, lineWidth:$lineWidth, lineColor:$lineColor"
    }

}
