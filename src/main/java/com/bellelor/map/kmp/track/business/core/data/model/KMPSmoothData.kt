/*
 * Holds one smoothed car position, built from a server path point plus its ETA/EDA info and route
 * model, or copied from another instance. getAngle picks among the server, route-axis and
 * interpolated angles by priority. getDurationStr formats the remaining time in Chinese hours and
 * minutes, preferring the ETA/EDA min–max range over the point's own duration. isSamePoint
 * compares coordinates only.
 */
package com.bellelor.map.kmp.track.business.core.data.model

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.track.base.loop.model.KMPOrderPathData
import com.bellelor.map.kmp.track.business.core.route.model.KMPTrackRouteModel
import com.bellelor.map.kmp.track.common.model.KMPEtaEdaInfo
import kotlin.math.ceil

class KMPSmoothData {

    private val TAG:String="KMPSmoothData"

    var lon: Double = 0.0

    var lat: Double = 0.0

    var mmIdx: Int = -1

    //当前点距离终点的距离
    var distance: Double = -1.0

    //当前点距离终点的时间
    var duration: Int = -1

    //这个平滑点是否可擦除
    var isCanErase: Boolean = true

    //服务下发
    var gtime = 0L

    //司机位置打点时间
    var locTime = 0L

    //ETA\EDA数据
    var etaEdaInfo: KMPEtaEdaInfo? = null

    var trackRouteModel: KMPTrackRouteModel? = null

    var serverPathId: String? = ""

    //服务下发方向换算的角度
    var serverAngle: Double? = null

    //路线轴线角度
    var routeAngle: Double? = null

    //插值角度
    var trackAngle: Double? = null

    //轴线是否绑定成功
    var isBindRouteSuc: Boolean = false

    //当前点剩余路线
    var remainLineList: Array<KMPLatLng>? = null

    // 是否显示线
    var isShowLine: Boolean = true

    // 速度
    var speed: Double = 0.0

    /**
     * The path point's distance is converted to Double, while isCanErase, isBindRouteSuc and
     * remainLineList keep their defaults.
     */
    constructor(data: KMPOrderPathData, etaEdaInfo: KMPEtaEdaInfo?, trackRouteModel: KMPTrackRouteModel?, showLine: Boolean) {
        distance = data.distance.toDouble()
        lat = data.lat
        lon = data.lon
        mmIdx = data.mmIdx
        duration = data.duration
        gtime = data.gtime
        locTime = data.locTime
        this.etaEdaInfo = etaEdaInfo
        this.isShowLine = showLine
        this.trackRouteModel = trackRouteModel
        // Shifts a negative direction up by 360, then mirrors it. For example, -90 becomes 270 and
        // then 90, and 30 becomes 330. A null direction leaves serverAngle null.
        serverAngle = data.direction?.let {
            val serverAngle = if (it < 0) {
                360 + it
            } else it
            360 - serverAngle
        }
        serverPathId = data.pathId
        speed = data.speed
    }

    /**
     * 数据拷贝
     */
    constructor(data: KMPSmoothData) {
        // isCanErase, isBindRouteSuc, remainLineList and isShowLine are not copied; they take
        // their defaults.
        distance = data.distance
        lat = data.lat
        lon = data.lon
        mmIdx = data.mmIdx
        duration = data.duration
        gtime = data.gtime
        locTime = data.locTime
        trackAngle = data.trackAngle
        routeAngle = data.routeAngle
        serverAngle = data.serverAngle
        trackRouteModel = data.trackRouteModel
        etaEdaInfo = data.etaEdaInfo
        speed = data.speed
        serverPathId = data.serverPathId
    }

    /**
     * Later checks override earlier ones. trackAngle is the base, routeAngle replaces it only
     * after a successful bind, and a non-null serverAngle wins when the flag is set. If none
     * applies, it logs this point and returns null.
     */
    fun getAngle(usedServerTrackAngleForBack: Boolean): Double? {
        var angle: Double? = this.trackAngle
        // 优先判断轴线是否有有效,有效则用有效角度
        if (isBindRouteSuc && this.routeAngle != null) {
            angle = this.routeAngle
        }
        // 使用服务下发角度
        if (usedServerTrackAngleForBack && this.serverAngle != null) {
            angle = this.serverAngle
        }
        angle?:let {
            KMPLogUtils.offlineLog(TAG,"getAngle  exception = ${this}  usedServerTrackAngleForBack=$usedServerTrackAngleForBack")
        }

        return angle
    }

    /**
     * The range is used only when both bounds are positive and max is at least min; otherwise
     * duration is used. For example, min 300 and max 900 give "5~15分钟". The lower end is shown as
     * bare minutes unless max rounds to 60 minutes or more.
     */
    fun getDurationStr(): String {
        val maxTime: Int = this.etaEdaInfo?.maxTime ?: 0
        val minTime: Int = this.etaEdaInfo?.minTime ?: 0
        var durationStr: String
        if (maxTime > 0 && minTime > 0 && maxTime >= minTime) {
            if (maxTime == minTime) {
                durationStr = getFormatTime(maxTime)
            } else {
                val maxMin = ceil((maxTime / 60.toDouble())).toInt()
                if (maxMin >= 60) {
                    durationStr = "${getFormatTime(minTime)}~${getFormatTime(maxTime)}"
                } else {
                    val minMin = ceil((minTime / 60.toDouble())).toInt()
                    durationStr = "${minMin}~${getFormatTime(maxTime)}"
                }
            }
        } else {
            durationStr = getFormatTime(duration)
        }
        return durationStr
    }

    /**
     * Rounds seconds up to whole minutes, then splits off hours. For example, 3661 gives "1小时2分钟",
     * 3600 gives "1小时", and the default -1 gives "0分钟".
     */
    private fun getFormatTime(duration: Int): String {
        val minute = ceil((duration / 60.toDouble())).toInt()
        var timeString: String
        if (minute >= 60) {
            val minSurplus = minute % 60
            timeString = if (minSurplus > 0) "${minute / 60}小时${minSurplus}分钟" else "${minute / 60}小时"
        } else {
            timeString = "${minute}分钟"
        }
        return timeString
    }

    /**
     * 只通过经纬度判等
     */
    fun isSamePoint(other: KMPSmoothData?): Boolean {
        if (this === other) return true
        // Requires the same runtime class, then compares lon and lat exactly, ignoring every other
        // field.
        if (other == null || this::class != other::class) return false

        return lon == other.lon && lat == other.lat
    }

    override fun toString(): String {
        return "KMPSmoothData(lon=$lon, lat=$lat, mmIdx=$mmIdx, distance=$distance, duration=$duration, serverAngle=$serverAngle, routeAngle=$routeAngle, trackAngle=$trackAngle, isBindRouteSuc=$isBindRouteSuc) uuid = ${trackRouteModel?.uuid}"
    }

    fun toLogStr(): String {
        return "KMPSmoothData(lon=$lon, lat=$lat, mmIdx=$mmIdx,  serverAngle=$serverAngle)"
    }
}
