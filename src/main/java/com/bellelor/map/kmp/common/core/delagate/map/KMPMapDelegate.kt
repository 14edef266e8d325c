package com.bellelor.map.kmp.common.core.delagate.map

import com.bellelor.map.kmp.common.core.delagate.map.model.KMPCameraPosition
import com.bellelor.map.kmp.common.core.delagate.map.model.KMPLocationStyle
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerOptions
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineOptions
import com.bellelor.map.kmp.common.core.delagate.weatherOverlay.KMPWeatherOverlayOptions
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.model.KMPMapType
import com.bellelor.map.kmp.common.core.model.KMPPoint
import com.bellelor.map.kmp.common.core.model.KMPRect

/**
 *@Description: 地图操作代理
 */
abstract class KMPMapDelegate {

    /**
     * 清除地图标记标志
     */
    abstract fun clear()

    /**
     * 添加marker
     */
    abstract fun addMarker(options: KMPMarkerOptions, callBack: KMPMarkerCallBack)

    /**
     * 将屏幕坐标转换为地图坐标点
     */
    abstract fun fromScreenLocation(point: KMPPoint, callBack: LatLngCallBack)

    /**
     * 获取当前地图相机的状态信息
     */
    abstract fun getCameraPosition(): KMPCameraPosition?

    /**
     * 实时监听用户位置更新
     */
    abstract fun addOnMyLocationChangeListener(listener: KMPMapLocationListener)

    /**
     * 移除对用户位置更新的监听
     */
    abstract fun removeOnMyLocationChangeListener(listener: KMPMapLocationListener)

    /**
     * 添加地图操作监听
     */
    abstract fun addMapOperationListener(listener: KMPMapOperationListener)

    /**
     * 取消地图操作监听
     */
    abstract fun removeMapOperationListener(listener: KMPMapOperationListener)

    /**
     * 添加地图加载完成监听
     */
    abstract fun addMapLoadListener(listener: KMPOnMapLoadedListener?)

    /**
     * 取消地图加载完成监听
     */
    abstract fun removeMapLoadListener(listener: KMPOnMapLoadedListener?)

    /**
     * 添加天气
     */
    abstract fun addWeatherOverlay(options: KMPWeatherOverlayOptions, callback: KMPWeatherOverlayCallback)

    /**
     * 添加多段线
     */
    abstract fun addPolyline(options: KMPPolylineOptions, callBack: KMPPolylineCallBack)

    /**
     * 设置是否启用定位图层
     */
    abstract fun setMyLocationEnabled(enabled: Boolean)

    /**
     * 获取地图类型
     */
    abstract fun getMapType(): KMPMapType

    /**
     * 添加相机移动监听
     */
    abstract fun addOnCameraChangeListener(listener: KMPOnCameraChangeListener)

    /**
     * 移除相机移动监听
     */
    abstract fun removeOnCameraChangeListener(listener: KMPOnCameraChangeListener)

    /**
     * 设置定位图层样式
     */
    abstract fun setMyLocationStyle(myLocationStyle: KMPLocationStyle)

    /**
     * 使用指定边距将地图缩放至适应多个地理坐标点形成的边界区域
     */
    abstract fun zoomFitMap(latLng: Array<KMPLatLng>, padding: KMPRect?, zoomAnimDuration: Int, defaultZoom: Int)

    /**
     * 设置是否开启地图的旋转手势操作。
     */
    abstract fun setRotateGesturesEnabled(enabled: Boolean)

    /**
     * 设置是否开启地图的平移手势操作。
     */
    abstract fun setScrollGesturesEnabled(enabled: Boolean)

    /**
     * 设置是否开启地图的缩放手势操作。
     */
    abstract fun setZoomGesturesEnabled(enabled: Boolean)

    /**
     * 设置是否开启地图的倾斜手势操作。
     */
    abstract fun setTiltGesturesEnabled(enabled: Boolean)


}
