/*
 * Holds one route's data as mutable fields with defaults: identifiers, request time, total length,
 * duration in seconds, point list, traffic flag and indexes, and backup or cache flags.
 */
package com.bellelor.map.kmp.track.business.core.route.model

import com.bellelor.map.kmp.common.core.model.KMPLatLng

class KMPTrackRouteModel {
    /**
     * 路径在服务器原始的索引
     */
    var pathId: String? = null

    /**
     * 路径的唯一标识
     */
    var uuid = ""

    /**
     * 请求 从系统开机时到现在的毫秒数
     */
    var dataTime: Int = 0

    /**
     * 路线总长度
     */
    var distance: Double = 0.0

    /**
     * 路线预估时间 单位 秒
     */
    var duration = 0

    /**
     * 路线点集
     */
    var polyline: List<KMPLatLng>? = null

    /**
     * 路线路况数据是否可用
     */
    var hasTrafficInfo: Boolean = false

    /**
     * 路线路况index集合
     */
    var trafficInfoList: Array<Int>? = null

    /**
     * 是否备用路径
     */
    var isBackUpPath: Boolean = false

    /**
     * 是否缓存兜底路径
     */
    var isCachePath: Boolean = false

    /**
     * 经纬度转换后的路线点集, 给OC设置, 不做OC的toString()
     */
    var backupTrackList: List<KMPLatLng>? = null

    /**
     * Shows polyline and trafficInfoList only by size, while each element of backupTrackList is
     * printed through contentToString.
     */
    override fun toString(): String {
        // For example, with polyline null and three traffic indexes, the text holds polyline=null
        // and trafficInfoList=3.
        return "KMPTrackRouteModel(pathId=$pathId, uuid='$uuid', dataTime=$dataTime, distance=$distance, duration=$duration, polyline=${polyline?.size},hasTrafficInfo=$hasTrafficInfo, trafficInfoList=${trafficInfoList?.size}, isBackUpPath=$isBackUpPath, isCachePath=$isCachePath, backupTrackList=${backupTrackList?.toTypedArray()?.contentToString()})"
    }
}
