/*
 * Keeps one main-route line on the map. drawRoute clears the previous line and builds the options:
 * the route points, a width from the option (or 8), and texture indexes derived from traffic data.
 * It then adds the line asynchronously. A draw counter, bumped by every removeRouteLine, lets the
 * add callback throw away lines whose draw has been replaced. updateTrafficInfo recolours the
 * existing line, but only for the route last drawn. updateOption must come before drawRoute for
 * its width to apply.
 */
package com.bellelor.map.kmp.track.business.core.route.line

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPPolylineCallBack
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineDelegate
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineOptions
import com.bellelor.map.kmp.track.business.core.route.KMPTrackRouteOption
import com.bellelor.map.kmp.track.business.core.route.model.KMPTrackRouteModel
import com.bellelor.map.kmp.track.business.core.route.utils.KMPNaviRouteUtil
import com.bellelor.map.kmp.track.common.utils.KMPTrackDiagnosisLogUtils

/**
 * 主路线画线管理类
 */
class KMPRoutePolyline(private val dmkMap: KMPMapDelegate?) {
    // 记录上一次渲染的数据
    private var routeModel: KMPTrackRouteModel? = null
    /**
     * Set only by an add callback whose draw is still current; it stays null while a draw is
     * pending and after removal.
     */
    private var polyline: KMPPolylineDelegate? = null
    /**
     * Holds the indexes from the last drawRoute; updateTrafficInfo does not refresh it.
     */
    private var mCurTextureIndexList: Array<Int>? = null
    /**
     * Read only when drawing, so changing it does not restyle a line already shown.
     */
    private var routeOption: KMPTrackRouteOption? = null
    /**
     * Draw generation; a callback holding an older value knows it is stale.
     */
    private var drawSeq = 0

    companion object {
        const val TAG = "KMPRoutePolyline"

        /**
         * 默认道路宽度
         */
        const val DEFAULT_LINE_WIDTH = 8
    }

    /**
     * 更新画线配置信息
     */
    fun updateOption(option: KMPTrackRouteOption?) {
        this.routeOption = option
    }

    /**
     * 绘制线路
     *
     * @param route 路线数据
     * @param callback 画线完成回调
     */
    fun drawRoute(route: KMPTrackRouteModel?, callback: KMPRoutePolylineCallback?) {
        // 清除之前的线路
        removeRouteLine()
        // 检查是否具有画线的点位数据
        if (route?.polyline.isNullOrEmpty()) {
            // The old line is already removed, so a route without points leaves the map with no
            // main route.
            return
        }
        // 设置当前路线
        routeModel = route
        // 线路宽度
        val width = routeOption?.lineWidth ?: DEFAULT_LINE_WIDTH
        // 设置polyline参数
        val options = KMPPolylineOptions()
        options.points = route?.polyline?.toTypedArray()
        options.logicDensityWidth = width.toDouble()
        options.isDottedLine = true
        options.drawByTraffic = true
        val trafficList = route?.trafficInfoList
        val totalSize = route?.polyline?.size ?: 0 // 注意：这里应该是polyline的总数，不是轨迹点总数
        // Turns the traffic segments into texture indexes sized to the point count.
        mCurTextureIndexList = KMPNaviRouteUtil.modifyTrafficData(trafficList, totalSize)
        options.textureIndexList = mCurTextureIndexList
        options.customTextureList = getCustomTextureList()
        options.zIndex = 40
        KMPLogUtils.offlineLog(
            TAG,
            "drawRoute points.size=${route?.polyline?.size},textureIndexes=${mCurTextureIndexList?.size}"
        )
        // Captured after removeRouteLine has incremented the counter. Example: draw A captures 1;
        // draw B starts before A finishes and raises it to 2; A's callback then sees 1 != 2 and
        // removes its own line.
        val seq = drawSeq
        dmkMap?.addPolyline(options, object : KMPPolylineCallBack {
            override fun onFinish(delegate: KMPPolylineDelegate) {
                if (seq != drawSeq) {
                    delegate.remove()
                    return
                }
                // 保存当前的polyline
                polyline = delegate
                KMPLogUtils.offlineLog(
                    TAG,
                    "drawMainRouteSuccess,polyline.size=${delegate?.getPoints()?.size}"
                )
                // 回调画线结果给外部
                callback?.onRoutePolylineFinish(delegate)
            }
        })
    }

    /**
     * 获取画线自定义纹理id列表
     */
    private fun getCustomTextureList(): Array<Int> = arrayOf(
        6,
        7,
        8,
        9,
        10
    )

    /**
     * 清除当前路线
     */
    fun removeRouteLine() {
        // The diagnosis log receives the route before it is cleared below.
        KMPTrackDiagnosisLogUtils.removeMainPath(routeModel)
        // 清除之前的线路
        polyline?.remove()
        polyline = null
        // Incremented even when no line exists yet, which invalidates any add that is still
        // pending.
        drawSeq++
        routeModel = null
        mCurTextureIndexList = null
    }

    /**
     * 更新当前路线交通信息(实时路况)
     */
    fun updateTrafficInfo(model: KMPTrackRouteModel?) {
        // Accepts only updates whose uuid matches the route last drawn.
        if (model?.uuid != routeModel?.uuid) {
            return
        }
        KMPLogUtils.offlineLog(TAG, "update trafficInfo get points")
        // 检查是否具有画线的点位数据
        val points = polyline?.getPoints()
        if (points.isNullOrEmpty()) {
            return
        }
        val trafficInfoList = model?.trafficInfoList
        if (trafficInfoList.isNullOrEmpty()) {
            return
        }
        // Sized to the line's own point count rather than the model's.
        val newIndexList = KMPNaviRouteUtil.modifyTrafficData(model?.trafficInfoList, points.size)
        KMPLogUtils.offlineLog(
            TAG,
            "update trafficInfo points.size=${points.size},textureIndexes=${newIndexList.size}"
        )
        polyline?.updatePolyline(
            dmkMap?.getMapType(),
            points,
            newIndexList,
            null
        )
    }

    /**
     * 返回当前的polyline对象
     */
    fun getCurrentRoutePolyline(): KMPPolylineDelegate? = polyline

    /**
     * 获取当前的路线对象
     */
    fun getCurrentRoute(): KMPTrackRouteModel? = routeModel
}
