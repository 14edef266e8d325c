/*
 * Converts between the shared KMP model types and the map SDK's types in both directions, using
 * stateless functions on the companion object. Outgoing conversions build SDK request and style
 * objects (route query, marker, polyline, location style, special point, rect) from KMP options.
 * Incoming conversions turn route results and camera positions back into KMP models. Route results
 * are walked top-down from route to segment to TMC, and every point passes through convertToGcj02
 * and toKmpLatLng, so all nested polylines share one coordinate rule. Most functions with a
 * nullable argument return null for null input instead of throwing.
 */
package com.bellelor.kmp.base.util

import android.graphics.Color
import android.graphics.Rect
import com.bellelor.map.kmp.common.core.delagate.base.KMPEnv
import com.bellelor.map.kmp.common.core.delagate.map.model.KMPCameraPosition
import com.bellelor.map.kmp.common.core.delagate.map.model.KMPLocationStyle
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerOptions
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineOptions
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPSpecialPoint
import com.bellelor.map.kmp.common.core.delagate.route.KMPRouterType
import com.bellelor.map.kmp.common.core.delagate.route.request.KMPRouterQuery
import com.bellelor.map.kmp.common.core.delagate.route.response.KMPNaviRoute
import com.bellelor.map.kmp.common.core.delagate.route.response.KMPRouteResult
import com.bellelor.map.kmp.common.core.delagate.route.response.KMPRouteSegment
import com.bellelor.map.kmp.common.core.delagate.route.response.KMPTmc
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.model.KMPMapType
import com.bellelor.map.kmp.common.core.model.KMPRect
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager
import com.wellaria.zenverex.map.common.model.CoordinateType
import com.wellaria.zenverex.map.common.model.LatLng
import com.wellaria.zenverex.map.common.model.MapType
import com.wellaria.zenverex.map.common.model.NaviPoi
import com.wellaria.zenverex.map.common.model.NaviRoute
import com.wellaria.zenverex.map.common.model.RouteSegment
import com.wellaria.zenverex.map.common.model.TMC
import com.wellaria.zenverex.map.common.util.CoordinateConverter
import com.wellaria.zenverex.map.common.util.SizeUtil
import com.wellaria.zenverex.map.model.BitmapDescriptor
import com.wellaria.zenverex.map.model.CameraPosition
import com.wellaria.zenverex.map.model.HmapSpecialPoint
import com.wellaria.zenverex.map.model.MarkerOptions
import com.wellaria.zenverex.map.model.MyLocationStyle
import com.wellaria.zenverex.map.model.PolylineOptions
import com.wellaria.zenverex.route.DriveRouteQuery
import com.wellaria.zenverex.route.model.RouteResult

/**
 * 地图相关的对象转换工具类
 */
class KMPConvertUtil {
    companion object {


        /**
         * 路线查询参数转换
         */
        fun toDriveRouteQuery(query: KMPRouterQuery?): DriveRouteQuery? {
            if (query == null) {
                return null
            }

            // Only coordinates are carried over, and each point gets an empty name.
            val from = query.from?.let { NaviPoi("", LatLng(it.latitude, it.longitude)) }
            val to = query.to?.let { NaviPoi("", LatLng(it.latitude, it.longitude)) }

            // Both endpoints are required. Returning null here makes queryRouter answer
            // PARAM_ERROR without searching.
            if (from == null || to == null) {
                return null
            }

            val wayPoints = ArrayList<NaviPoi>()
            // A null wayPoints list yields an empty list, so DriveRouteQuery always receives a
            // list, never null.
            query.wayPoints?.forEach { wayPoints.add(NaviPoi("", LatLng(it.latitude, it.longitude))) }
            val driveRouteQuery = DriveRouteQuery(from, to, wayPoints)

            // Strategy is applied only when at least four flags are present. For example, three
            // flags leave setStrategy uncalled, and five flags use indices 0 to 3 and ignore the
            // fifth.
            query.strategyFlags?.let { strategyFlags ->
                if (strategyFlags.size >= 4) {
                    driveRouteQuery.setStrategy(
                        strategyFlags[0],
                        strategyFlags[1],
                        strategyFlags[2],
                        strategyFlags[3]
                    )
                }
            }
            driveRouteQuery.setOrderId(query.orderId)
            // 是否开启 trafficExtension 字段
            driveRouteQuery.setTrafficExtensionEnable(query.trafficExtensionEnable)
            // The report map is always set, even when empty. The scene goes under the key
            // page_source only when it is non-null.
            val extraReportData = HashMap<String, Any>()
            query.scene?.let { sceneStr ->
                extraReportData["page_source"] = sceneStr
            }
            driveRouteQuery.setExtraReportData(extraReportData)
            return driveRouteQuery
        }


        /**
         * 路线查询结果对象转换
         */
        fun convertRouteResult(
            result: RouteResult?,
            sourceCoordType: CoordinateType
        ): KMPRouteResult? {
            if (result == null) {
                return null
            }
            val kmpRouteResult = KMPRouteResult()
            val naviRouteList = result.routes
            // Null routes are dropped before conversion, and a null routes list becomes an empty
            // array, so naviRoutes is never null.
            val naviRoutes = naviRouteList?.filterNotNull()?.mapNotNull { route ->
                convertNaviRoute(route, sourceCoordType)
            }?.toTypedArray<KMPNaviRoute?>() ?: emptyArray()
            kmpRouteResult.naviRoutes = naviRoutes
            return kmpRouteResult
        }


        /**
         * 导航路线对象转换
         */
        private fun convertNaviRoute(
            route: NaviRoute?,
            type: CoordinateType
        ): KMPNaviRoute? {
            if (route == null) {
                return null
            }
            val kmpNaviRoute = KMPNaviRoute()
            kmpNaviRoute.distance = route.distance.toDouble()
            kmpNaviRoute.duration = route.duration.toInt()

            // Process polyline: Convert LatLng
            val convertedPolyline = route.polyline
                ?.mapNotNull { latLng ->
                    convertToGcj02(type, latLng)?.let { toKmpLatLng(it) }
                }?.toTypedArray() ?: emptyArray()
            // Points whose conversion yields null are dropped, so the result can be shorter than
            // the source polyline. A null source polyline becomes an empty array.
            kmpNaviRoute.polyline = convertedPolyline

            // Process segments: Convert RouteSegment
            val convertedSegments = route.segments
                ?.mapNotNull { segment ->
                    convertRouteSegment(segment, type)
                }
                ?.toTypedArray() ?: emptyArray()
            // Segments follow the same rule: nulls from convertRouteSegment are skipped, and a
            // null segment list becomes an empty array.
            kmpNaviRoute.segmentList = convertedSegments

            return kmpNaviRoute
        }

        /**
         * 路段对象转换
         */
        private fun convertRouteSegment(
            segment: RouteSegment?,
            type: CoordinateType
        ): KMPRouteSegment? {
            if (segment == null) {
                return null
            }

            return KMPRouteSegment().apply {
                polyline = (
                    segment.polyline
                        ?.mapNotNull { latLng ->
                            convertToGcj02(type, latLng)?.let { toKmpLatLng(it) }
                        }?.toTypedArray() ?: emptyArray()
                )

                // Unlike polyline, TMCs stays null when the segment has no TMC list, so readers
                // must handle both null and empty.
                TMCs = (segment.getTMCs()?.mapNotNull {
                    convertTmc(it, type)
                }?.toTypedArray())
            }
        }

        /**
         * TMC数据对象转换
         */
        private fun convertTmc(
            tmc: TMC?,
            type: CoordinateType
        ): KMPTmc? {
            if (tmc == null) {
                return null
            }
            return KMPTmc().apply {
                // Status is copied unchanged. A null TMC polyline stays null instead of becoming
                // an empty array.
                status = tmc.status
                polyline = tmc.polyline
                    ?.mapNotNull { latLng ->
                        convertToGcj02(type, latLng)?.let { toKmpLatLng(it) }
                    }?.toTypedArray()
            }
        }

        /**
         * 将给定类型的坐标转换为 GCJ02 坐标系
         */
        private fun convertToGcj02(
            type: CoordinateType,
            lng: LatLng?
        ): LatLng? {
            // Only BD09 input is converted. Any other type, including the GCJ02 passed by
            // KMPRouterDelegateImpl, returns the point unchanged.
            return if (type == CoordinateType.BD09) {
                CoordinateConverter.convert(CoordinateType.BD09, CoordinateType.GCJ02, lng)
            } else {
                lng
            }
        }

        /**
         * 相机坐标对象转换
         */
        fun convertCameraPosition(position: CameraPosition?): KMPCameraPosition? {
            if (position == null) {
                return null
            }
            return KMPCameraPosition().apply {
                // centerPoint is assigned only when present, so a null center leaves the field as
                // KMPCameraPosition() created it.
                position.centerPoint?.let { centerPoint = toKmpLatLng(it) }
                zoom = position.zoom.toDouble()
                tilt = position.tilt.toDouble()
                bearing = position.bearing.toDouble()
            }
        }

        /**
         * 基础经纬度对象转换
         */
        fun toKmpLatLng(lng: LatLng?): KMPLatLng? {
            if (lng == null) return null
            return KMPLatLng.create(lng.latitude, lng.longitude)
        }

        /**
         * 地图类型转换
         */
        fun toKmpMapType(mapType: MapType): KMPMapType {
            // MAP_TYPE_HLL and any unlisted type both map to MAP_TYPE_DMK.
            return when (mapType) {
                MapType.MAP_TYPE_BD -> KMPMapType.MAP_TYPE_BD
                MapType.MAP_TYPE_HLL -> KMPMapType.MAP_TYPE_DMK
                MapType.MAP_TYPE_GD -> KMPMapType.MAP_TYPE_GD
                else -> KMPMapType.MAP_TYPE_DMK
            }
        }

        /**
         * 定位、导航依赖的坐标对象转换
         */
        fun toLatLng(lng: KMPLatLng?): LatLng? {
            if (lng == null) {
                return null
            }
            return LatLng(lng.latitude, lng.longitude)
        }

        /**
         * 地图类型转换
         */
        fun toMapType(type: KMPMapType?): MapType {
            // Null, and any type other than BD or GD, falls back to MAP_TYPE_HLL. So DMK becomes
            // HLL here, and toKmpMapType turns HLL back into DMK.
            return when (type) {
                KMPMapType.MAP_TYPE_BD -> MapType.MAP_TYPE_BD
                KMPMapType.MAP_TYPE_GD -> MapType.MAP_TYPE_GD
                else -> MapType.MAP_TYPE_HLL
            }
        }

        /**
         * 地图类型转换
         */
        fun toMapTypeFromRouter(type: KMPRouterType): MapType {

            // ROUTER_DMK and any unlisted router type both select MAP_TYPE_HLL.
            return when (type) {
                KMPRouterType.ROUTER_DMK -> MapType.MAP_TYPE_HLL
                KMPRouterType.ROUTER_BD -> MapType.MAP_TYPE_BD
                KMPRouterType.ROUTER_GD -> MapType.MAP_TYPE_GD
                else -> {
                    MapType.MAP_TYPE_HLL
                }
            }
        }

        /**
         * Position is set only when present. The icon is set only when KMPResourceUtil resolves
         * iconId, so an unresolved id leaves the icon as MarkerOptions() created it.
         */
        fun toMarkerOptions(option: KMPMarkerOptions): MarkerOptions {
            val options = MarkerOptions()
            option.position?.let {
                options.position(LatLng(it.latitude, it.longitude))
            }
            options.rotateAngle(option.rotateAngle.toFloat())
            options.visible(option.isVisible)
            KMPResourceUtil.getDescriptor(option.iconId)?.let { options.icon(it) }
            options.zIndex(option.zIndex.toFloat())
            // Both anchor values are narrowed to Float in U, V order.
            options.anchor(option.anchorU.toFloat(), option.anchorV.toFloat())
            return options
        }

        /**
         * 系统定位按钮图标对象样式
         */
        fun toMyLocationStyle(style: KMPLocationStyle?): MyLocationStyle? {
            if (style == null) {
                return null
            }
            val locationStyle = MyLocationStyle()
            locationStyle.myLocationMode(toMyLocationMode(style))
            locationStyle.setAccuracyCircle(style.enableAccuracyCircle)
            // Colors go through Color.parseColor, which throws IllegalArgumentException on
            // unparseable text. A null color is simply not set.
            if (style.strokeColor != null) {
                locationStyle.strokeColor(Color.parseColor(style.strokeColor))
            }
            // The descriptor is passed even when it resolves to null.
            locationStyle.myLocationIcon(KMPResourceUtil.getDescriptor(style.locationIcon))

            if (style.radiusFillColor != null) {
                locationStyle.radiusFillColor(Color.parseColor(style.radiusFillColor))
            }

            // Showing the location is always switched on, whatever the style says.
            locationStyle.setShowMyLocation(true)

            return locationStyle
        }

        /**
         * 获取当前环境
         */
        fun getEnv(): KMPEnv {
            // The environment is read from the API URL. Null or empty gives PRD, a URL containing
            // "stg" gives STG, one containing "pre" gives PRE, and anything else gives PRD. The
            // "stg" check runs first, so a URL containing both substrings yields STG.
            var hllGear: String? = BaseDelegateManager.getBaseDelegateManager().apiUrl
            if (hllGear.isNullOrEmpty()) {
                return KMPEnv.PRD
            }
            if (BaseDelegateManager.getBaseDelegateManager().apiUrl.contains("stg")) {
                return KMPEnv.STG
            }
            hllGear = BaseDelegateManager.getBaseDelegateManager().apiUrl
            return if (hllGear.contains("pre")) {
                KMPEnv.PRE
            } else {
                KMPEnv.PRD
            }
        }

        /**
         * 楼块地图折线项样式对象
         */
        fun toPolylineOptions(options: KMPPolylineOptions?): PolylineOptions? {
            if (options == null) {
                return null
            }
            val polylineOp = PolylineOptions()
            polylineOp.zIndex(options.zIndex)
            polylineOp.setDottedLine(options.isDottedLine)
            options.logicDensityWidth?.let {
                // logicDensityWidth is in dp and is converted to pixels by SizeUtil. When it is
                // null, no width is set.
                polylineOp.width(SizeUtil.dpToPx(it.toDouble().toFloat()))
            }
            // The boolean is mapped to an integer line type: 1 for circle, 0 otherwise.
            polylineOp.dotLineType(if (options.dotLineTypeIsCircle) 1 else 0)
            // 类型转换
            polylineOp.setPoints(options.points?.let { points ->
                val pointsNew = ArrayList<LatLng>(points.size)
                // Points are copied into SDK LatLng objects in the same order. A null points list
                // passes null to setPoints.
                for (point in points) {
                    val newPoint = LatLng(point.latitude, point.longitude)
                    pointsNew.add(newPoint)
                }
                pointsNew
            })
            polylineOp.visible(options.visible)
            polylineOp.setDrawByTraffic(options.drawByTraffic)

            options.customTextureList?.let { poster ->
                if (poster.isNotEmpty()) {
                    // Texture ids that KMPResourceUtil cannot resolve are skipped. A null or empty
                    // id list leaves the texture list unset.
                    val customTextureList = ArrayList<BitmapDescriptor>()
                    for (id in poster) {
                        KMPResourceUtil.getDescriptor(id)?.let {
                            // Only add valid descriptors to the list
                            customTextureList.add(it)
                        }
                    }
                    polylineOp.setCustomTextureList(customTextureList)
                }
            }

            options.textureIndexList?.let {
                if (it.isNotEmpty()) {
                    // The index list is copied into a mutable list. An empty or null list is not
                    // applied.
                    polylineOp.setCustomTextureIndex(it.toMutableList())
                }
            }

            if (options.strokeColorHex != null) {
                // A null hex string keeps the color unset, and unparseable text throws from
                // Color.parseColor.
                polylineOp.color(Color.parseColor(options.strokeColorHex))
            }

            return polylineOp
        }

        /**
         * 楼块地图热点样式对象
         */
        fun toSpecialPoint(point: KMPSpecialPoint?): HmapSpecialPoint? {
            if (point == null) {
                return null
            }
            val hmapSpecialPoint = HmapSpecialPoint()
            // A null coordinate becomes null through toLatLng and is passed on as is.
            hmapSpecialPoint.setCoordinate(toLatLng(point.coordinate))
            hmapSpecialPoint.setIndex(point.index)
            hmapSpecialPoint.setType(point.type)
            return hmapSpecialPoint
        }

        /**
         * 楼块地图定位按钮样式
         */
        private fun toMyLocationMode(style: KMPLocationStyle?): Int {
            // Mode codes 3, 4 and 6 pass through, 5 becomes 7, and anything else, including a null
            // style, gives 0. For example, style 5 yields 7 and style 2 yields 0.
            if (style?.style == 3) {
                return 3
            } else if (style?.style == 4) {
                return 4
            } else if (style?.style == 6) {
                return 6
            } else if (style?.style == 5) {
                return 7
            }
            return 0
        }

        fun toAndroidRect(rect: KMPRect?): Rect? {
            if (rect == null) {
                return null
            }
            // Each edge is converted from dp to pixels separately by KMPDisplayUtil, keeping the
            // left, top, right, bottom order of Rect.
            return Rect(
                KMPDisplayUtil.dpToPx(rect.left),
                KMPDisplayUtil.dpToPx(rect.top),
                KMPDisplayUtil.dpToPx(rect.right),
                KMPDisplayUtil.dpToPx(rect.bottom)
            )
        }
    }
}
