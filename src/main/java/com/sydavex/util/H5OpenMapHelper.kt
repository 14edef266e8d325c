/*
 * Launches an installed map app at a destination, either for navigation or for route planning, by
 * filling a URI template with String.format and starting a view intent. Callers check installation
 * with the *Exist methods, which go through isInstallApp. They then call openMap with a Map value,
 * and openMap picks the private opener for that app. Coordinates and names are passed as text and
 * inserted into the templates as given. A null Context makes every opener do nothing.
 */
package com.sydavex.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.text.TextUtils
import android.util.Log

/**
 * h5 打开地图
 *
 * 打开高德、百度地图导航
 */
object H5OpenMapHelper {

    /**
     * Same value as Intent.ACTION_VIEW.
     */
    private const val ACTION_VIEW = "android.intent.action.VIEW"
    const val PKG_BAIDU = "com.baidu.BaiduMap"
    const val PKG_AMAP = "com.autonavi.minimap"
    const val PKG_QQ_MAP = "com.tencent.map"

    /**
     * 页面调起
     */
    private const val URI_NAVI_AMAP =
        "androidamap://navi?sourceApplication=ExampleApp&poiname=%s&lon=%s&lat=%s&dev=0&style=2"

    /**
     * 页面调起百度导航
     */
    private const val URI_NAVI_BAIDU_MAP =
        "baidumap://map/navi?query=%s&location=%s,%s&coord_type=gcj02&src=andr.example.driver"

    /**
     * 页面调起高德规划路线
     */
    private const val URI_ROUTE_PLAN_AMAP =
        "amapuri://route/plan/?slat=%s&slon=%s&dlat=%s&dlon=%s&dname=%s&dev=0&t=0"
    /**
     * 页面调起百度路线规划
     * origin 起点，参数名。
     * destination 终点。参数名。
     * coord_type gcj02 国测局标准坐标系
     * mode driving 导航方式==》驾车
     * src 来源信息，作为调用来源的统计，参数名。
     * andr. Android 平台标识
     *
     * 百度无起点规划：URI_ROUTE_PLAN_BAIDU_WITHOUT_ORIGIN
     */
    private const val URI_ROUTE_PLAN_BAIDU =
        "baidumap://map/direction?origin=name:%s|latlng:%s,%s&destination=name:%s|latlng:%s,%s&coord_type=gcj02&mode=driving&car_type=DEFAULT&src=andr.example.driver"
    /**
     * Used when no start coordinates are given, so the URI carries only the destination.
     */
    private const val URI_ROUTE_PLAN_BAIDU_WITHOUT_ORIGIN =
        "baidumap://map/direction?destination=name:%s|latlng:%s,%s&coord_type=gcj02&mode=driving&car_type=DEFAULT&src=andr.example.driver"

    /**
     * 页面调起腾讯地图
     *
     */
    private const val URI_NAVI_QQ_MAP =
        "qqmap://map/routeplan?type=drive&fromcoord=%s,%s&to=%s&tocoord=%s,%s&referer=YOUR_TENCENT_MAP_KEY"


    /**
     * 百度地图是否存在
     */
    fun baiDuMapExist(context: Context): Boolean {
        return checkPackageInstalled(context, PKG_BAIDU)
    }

    fun aMapExist(context: Context): Boolean {
        return checkPackageInstalled(context, PKG_AMAP)
    }

    fun qqMapExist(context: Context): Boolean {
        return checkPackageInstalled(context, PKG_QQ_MAP)
    }

    /**
     * True only when none of the three packages can be looked up.
     */
    fun noMapExist(context: Context): Boolean {
        return !baiDuMapExist(context) && !aMapExist(context) && !qqMapExist(context)
    }

    private fun checkPackageInstalled(ctx: Context, pkgName: String): Boolean {
        return isInstallApp(ctx, pkgName)
    }

    /**
     * 打开地图
     * @param poiName 终点名
     * @param startLon 起点经度
     * @param startLat 起点纬度
     * @param endLon 终点经度
     * @param endLat 终点纬度
     */
    fun openMap(
        context: Context?,
        map: Map,
        poiName: String,
        startLon: String,
        startLat: String,
        endLon: String,
        endLat: String,
        navi: Boolean = true
    ) {
        // The navi flag only matters for BaiDu and AMap. QQ always gets the same route URI with
        // both start and end.
        when (map) {
            Map.BaiDu -> {
                if (navi) {
                    openBaiDuNavi(context, poiName, startLon, startLat, endLon, endLat)
                } else {
                    openBaiDuRoutePlan(context, poiName, startLon, startLat, endLon, endLat)
                }
            }
            Map.AMap -> {
                if (navi) {
                    openAMapNavi(context, poiName, startLon, startLat, endLon, endLat)
                } else {
                    openAMapRoutePlan(context, poiName, startLon, startLat, endLon, endLat)
                }
            }
            Map.QQ -> openQQMap(context, poiName, startLon, startLat, endLon, endLat)
        }
    }

    /**
     * 打开百度地图进行导航
     *
     * - param query - 要查询的地点名称
     */
    private fun openBaiDuNavi(
        ctx: Context?,
        query: String,
        startLon: String,
        startLat: String,
        endLon: String,
        endLat: String
    ) {
        ctx?.apply {
            val intent = Intent()
            // The template wants latitude before longitude, so endLat goes first. startActivity is
            // not wrapped here, so an exception from it reaches the caller.
            val uri = Uri.parse(
                String.format(
                    URI_NAVI_BAIDU_MAP,
                    query,
                    endLat,
                    endLon
                )
            )
            intent.data = uri
            startActivity(intent)
        }
    }

    /**
     * 载入起点终点
     */
    private fun openBaiDuRoutePlan(
        ctx: Context?,
        query: String,
        startLon: String,
        startLat: String,
        endLon: String,
        endLat: String
    ) {
        ctx?.apply {
            val intent = Intent()
            // Both start values must be non-empty for an origin to be included, and the origin
            // name is always blank, e.g. start lat "31.2" and lon "121.4" give
            // origin=name:|latlng:31.2,121.4.
            val uri = if (startLat.isNotEmpty() && startLon.isNotEmpty()) {
                Uri.parse(
                    String.format(
                        URI_ROUTE_PLAN_BAIDU,
                        "",
                        startLat,
                        startLon,
                        query,
                        endLat,
                        endLon
                    )
                )
            } else {
                Uri.parse(
                    String.format(
                        URI_ROUTE_PLAN_BAIDU_WITHOUT_ORIGIN,
                        query,
                        endLat,
                        endLon
                    )
                )
            }
            intent.data = uri
            startActivity(intent)
        }
    }

    /**
     * 高德地图导航，包名为com.autonavi.minimap
     */
    private fun openAMapNavi(
        ctx: Context?,
        poiName: String,
        startLon: String,
        startLat: String,
        endLon: String,
        endLat: String
    ) {
        ctx?.apply {
            val intent = Intent(ACTION_VIEW)
            try {
                // This template takes longitude before latitude, the reverse of the BaiDu one.
                intent.data = Uri.parse(
                    String.format(
                        URI_NAVI_AMAP,
                        poiName,
                        endLon,
                        endLat
                    )
                )
                // setPackage pins the intent to PKG_AMAP, so if that app is missing, startActivity
                // throws and the catch below discards the exception.
                intent.setPackage(PKG_AMAP)
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 高德地图路径规划
     */
    private fun openAMapRoutePlan(
        ctx: Context?,
        poiName: String,
        startLon: String,
        startLat: String,
        endLon: String,
        endLat: String
    ) {
        ctx?.apply {
            val intent = Intent(ACTION_VIEW)
            try {
                // Arguments follow the template order: start lat, start lon, end lat, end lon,
                // then the name.
                intent.data = Uri.parse(
                    String
                        .format(
                            URI_ROUTE_PLAN_AMAP, startLat, startLon, endLat, endLon, poiName
                        )
                )
                intent.setPackage(PKG_AMAP)
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 腾讯地图
     */
    private fun openQQMap(
        ctx: Context?,
        to: String,
        startLon: String,
        startLat: String,
        endLon: String,
        endLat: String
    ) {
        ctx?.apply {
            val intent = Intent(ACTION_VIEW)
            // fromcoord and tocoord take latitude first, and to carries the destination name.
            val urlMapV1 = String.format(
                URI_NAVI_QQ_MAP,
                startLat,
                startLon,
                to,
                endLat,
                endLon
            )
            intent.data = Uri.parse(
                urlMapV1
            )
            // There is no try here, unlike the AMap openers, so a missing handler reaches the
            // caller as an exception.
            startActivity(intent)
        }
    }

    /**
     * Inside this object the name Map refers to this enum rather than Kotlin's Map interface,
     * which is what openMap's parameter type resolves to.
     */
    enum class Map {
        BaiDu, AMap, QQ
    }

    /**
     * 判断是否有安装app
     *
     * @return true:存在;false:不存在
     */
    private fun isInstallApp(context: Context, pkgName: String): Boolean {
        // An empty name is answered false without asking the PackageManager.
        if (TextUtils.isEmpty(pkgName)) {
            return false
        }
        val packageManager = context.packageManager
        var packageInfo: PackageInfo? = null
        try {
            // getPackageInfo throws for a package it cannot find. Any such exception is logged and
            // leaves packageInfo null, which gives false.
            packageInfo = packageManager.getPackageInfo(pkgName, 0)
        } catch (e: Exception) {
            Log.e("判断是否有对应app异常：", "" + e.message)
        }
        return packageInfo != null
    }
}
