/*
 * Opens one of three installed map apps at a destination by filling a deep-link URI template with
 * a place name and coordinates, and reports which of those apps are installed. openMap chooses a
 * private launcher from the Map value and the navi flag. Each launcher returns early on a null
 * context, formats its template, starts the activity, and logs any exception instead of rethrowing
 * it. openMap does not check installation itself, so a missing app shows up only as that logged
 * failure. The install checks ask PackageManager for each package name.
 */
package com.sydavex.base.navi

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bellarix.sensors.core.XLSensors

object RoutePlanHelper {

    private const val ACTION_VIEW = "android.intent.action.VIEW"

    const val PKG_BAIDU = "com.baidu.BaiduMap"

    const val PKG_AMAP = "com.autonavi.minimap"

    const val PKG_TENCENT_MAP = "com.tencent.map"

    /**
     * Placeholders are query, then latitude, then longitude, because location is written lat,lon;
     * coordinates are declared as gcj02.
     */
    private const val URI_NAVI_BAIDU_MAP =
        "baidumap://map/navi?query=%s&location=%s,%s&coord_type=gcj02&src=andr.example.user"

    //路线规划
    private const val URI_ROUTE_PLAN_BAIDU =
        "baidumap://map/direction?origin=name:%s|latlng:%s,%s&destination=name:%s|latlng:%s,%s&coord_type=gcj02&mode=walking&car_type=DEFAULT&src=andr.example.user"

    //没有传入起点
    private const val URI_ROUTE_PLAN_BAIDU_WITHOUT_ORIGIN =
        "baidumap://map/direction?destination=name:%s|latlng:%s,%s&coord_type=gcj02&mode=driving&car_type=DEFAULT&src=andr.example.user"

    /**
     * Unlike the other templates, longitude comes before latitude here (poiname, lon, lat).
     */
    private const val URI_NAVI_AMAP =
        "androidamap://navi?sourceApplication=ExampleClient&poiname=%s&lon=%s&lat=%s&dev=0&style=2"

    /**
     * Five placeholders: start lat, start lon, destination lat, destination lon, destination name.
     */
    private const val URI_ROUTE_PLAN_AMAP =
        "amapuri://route/plan/?slat=%s&slon=%s&dlat=%s&dlon=%s&dname=%s&dev=0&t=2"

    /**
     * The origin is fixed to CurrentLocation, so only the destination name and lat,lon are filled.
     */
    private const val URI_NAVI_TENCENT_MAP =
        "qqmap://map/routeplan?type=walk&fromcoord=CurrentLocation&to=%s&tocoord=%s,%s&referer=YOUR_TENCENT_MAP_KEY"

    /**
     * value holds each provider's display label.
     */
    enum class Map(val value: String) {
        BaiDu("百度地图"), AMap("高德地图"), Tencent("腾讯地图")
    }

    /**
     * Start coordinates reach only the Baidu launchers; AMap and Tencent always get empty starts,
     * and Tencent ignores navi. For example, AMap with navi=false yields slat=&slon= in the route
     * URI.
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
        when (map) {
            Map.BaiDu -> if (navi) {
                openBaiDuNavi(
                    context,
                    poiName,
                    startLon,
                    startLat,
                    endLon,
                    endLat
                )
            } else {
                openBaiDuRoutePlan(
                    context,
                    poiName,
                    startLon,
                    startLat,
                    endLon,
                    endLat
                )
            }

            Map.AMap -> {
                if (navi) {
                    openAMapNavi(context, poiName, "", "", endLon, endLat)
                } else {
                    openAMapRoutePlan(context, poiName, "", "", endLon, endLat)
                }
            }

            Map.Tencent -> {
                openTencentMap(context, poiName, "", "", endLon, endLat)
            }
        }
    }

    /**
     * 打开百度地图导航
     */
    private fun openBaiDuNavi(
        context: Context?,
        query: String,
        startLon: String,
        startLat: String,
        endLon: String,
        endLat: String
    ) {
        if (context == null) return
        val intent = Intent()
        try {
            // The start coordinates are unused. With endLat "39.9" and endLon "116.4" the URI
            // carries location=39.9,116.4. No package is set, so the system resolves the app by
            // the baidumap scheme.
            intent.data = Uri.parse(String.format(URI_NAVI_BAIDU_MAP, query, endLat, endLon))
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            XLSensors.logger().printer().e("RoutePlanHelper", "openBaiDuNavi failed")
        }
    }

    /**
     * 打开百度地图路线规划
     */
    private fun openBaiDuRoutePlan(
        context: Context?,
        query: String,
        startLon: String,
        startLat: String,
        endLon: String,
        endLat: String
    ) {
        if (context == null) return

        val intent = Intent()
        try {
            // If either start value is empty, the origin is dropped entirely rather than sent
            // half-filled.
            intent.data = if (startLat.isEmpty() || startLon.isEmpty()) {
                Uri.parse(
                    String.format(
                        URI_ROUTE_PLAN_BAIDU_WITHOUT_ORIGIN,
                        query,
                        endLat,
                        endLon
                    )
                )
            } else {
                // The origin name is always an empty string; only the origin latitude and
                // longitude are supplied.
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
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            XLSensors.logger().printer().e("RoutePlanHelper", "openBaiDuRoutePlan failed")
        }
    }

    private fun openAMapNavi(
        context: Context?,
        poiName: String,
        startLon: String,
        startLat: String,
        endLon: String,
        endLat: String
    ) {
        if (context == null) return // 判断activity 是否为空
        // Unlike the Baidu launchers, this Intent carries the VIEW action.
        val intent = Intent(ACTION_VIEW)
        try {
            // The start coordinates are unused; the AMap template takes longitude before latitude.
            intent.data = Uri.parse(
                String.format(
                    URI_NAVI_AMAP,
                    poiName,
                    endLon,
                    endLat
                )
            )
            // Restricting the Intent to the AMap package means it cannot resolve to another app.
            // If AMap is absent, startActivity throws, and the catch below logs it.
            intent.setPackage(PKG_AMAP)
            context.startActivity(intent)
        } catch (e: Exception) {
            XLSensors.logger().printer().e("RoutePlanHelper", "openAMapNavi failed")
        }
    }

    private fun openAMapRoutePlan(
        context: Context?,
        poiName: String,
        startLon: String,
        startLat: String,
        endLon: String,
        endLat: String
    ) {
        if (context == null) return // 判断activity 是否为空
        val intent = Intent(ACTION_VIEW)
        try {
            // When called from openMap, startLat and startLon are empty, so the URI has blank slat
            // and slon fields.
            intent.data =
                Uri.parse(
                    String.format(
                        URI_ROUTE_PLAN_AMAP,
                        startLat,
                        startLon,
                        endLat,
                        endLon,
                        poiName
                    )
                )
            intent.setPackage(PKG_AMAP)
            context.startActivity(intent)
        } catch (e: Exception) {
            XLSensors.logger().printer().e("RoutePlanHelper", "openAMapRoutePlan failed")
        }
    }

    private fun openTencentMap(
        context: Context?,
        to: String,
        startLon: String,
        startLat: String,
        endLon: String,
        endLat: String
    ) {
        if (context == null) return // 判断activity 是否为空
        val intent = Intent(ACTION_VIEW)
        try {
            // The start coordinates are unused, and no package is set, so resolution depends on
            // the qqmap scheme alone.
            intent.data =
                Uri.parse(
                    String.format(
                        URI_NAVI_TENCENT_MAP,
                        to,
                        endLat,
                        endLon
                    )
                )
            context.startActivity(intent)
        } catch (e: Exception) {
            XLSensors.logger().printer().e("RoutePlanHelper", "openTencentMap failed")
        }
    }

    fun baiDuMapExist(context: Context): Boolean {
        return isInstallApp(context, PKG_BAIDU)
    }

    fun aMapExist(context: Context): Boolean {
        return isInstallApp(context, PKG_AMAP)
    }

    fun tencentMapExist(context: Context): Boolean {
        return isInstallApp(context, PKG_TENCENT_MAP)
    }

    /**
     * Returns true only when all three lookups fail. && stops at the first installed app, so this
     * makes between one and three PackageManager queries.
     */
    fun noMapExist(context: Context): Boolean {
        return !baiDuMapExist(context) && !aMapExist(context) && !tencentMapExist(context)
    }

    private fun isInstallApp(context: Context, pkgName: String?): Boolean {
        // A null or empty name returns false without querying PackageManager, which is why the !!
        // below cannot hit null.
        val isEmpty = TextUtils.isEmpty(pkgName)
        if (isEmpty) return false
        val packageManager = context.packageManager
        // An absent package makes getPackageInfo throw. The catch logs that through the Online()
        // logger and yields null, which becomes false.
        val packageInfo = try {
            packageManager.getPackageInfo(pkgName!!, 0)
        } catch (e: Exception) {
            XLSensors.logger().Online()
                .e("RoutePlanHelper", "判断是否有对应app异常：pkgName = $pkgName,${e.message}")
            null
        }
        return packageInfo != null
    }

}
