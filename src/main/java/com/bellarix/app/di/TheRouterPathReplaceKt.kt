/*
 * Registers startup hooks with TheRouter: a replace interceptor that sends http(s) routes to the
 * in-app web page and gives home routes a default tab, a path-fix handle that encodes "#" in web
 * URLs, and an interceptor that holds order-detail routes until their multi-category state is
 * known. The path-fix and replace steps are a pair: escapeHashInUrl turns "#" before the query
 * into "%23", and replace turns it back before handing the URL over as an extra. Order-detail
 * lookups share the requestingMultiCategoryInfo flag on OrderFromManager, which is set before a
 * fetch and cleared in each callback branch.
 */
package com.bellarix.app.di

import android.content.Context
import com.wellaria.zenverex.uniweb.UniWebSetter
import com.therouter.router.RouteItem
import com.therouter.router.addNavigatorPathFixHandle
import com.therouter.router.addRouterReplaceInterceptor
import com.therouter.router.interceptor.NavigatorPathFixHandle
import com.therouter.router.interceptor.RouterReplaceInterceptor
import com.therouter.router.setRouterInterceptor
import com.sydavex.base.constant.enums.MainTab
import com.sydavex.base.delegate.getDebugProvider
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.util.OrderFromManager
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.webview.commonWebModule
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.homemerge.custom.addFlagsForStartMainAct
import com.bellarix.user.view.homemerge.homeMergeLog
import java.net.URLDecoder

fun routerPathReplace(context: Context) {

    // Every web container the app opens (the home's web tab, sydavex://webview/* pages) gets the
    // common module from the start.
    UniWebSetter.setWebModule(commonWebModule)

    addRouterReplaceInterceptor(
        object : RouterReplaceInterceptor() {
            override fun replace(item: RouteItem?): RouteItem? {
                val path = item?.path?.trim()?.replace("\u200b", "") ?: ""
                val isHttp = XlUriManager.isHttpUrl(path)
                if (isHttp) {
                    XLSensors.logger().log().i("WebModule", "setWebModule, path=$path")
                    UniWebSetter.setWebModule(commonWebModule)
                    // Only the "#" that escapeHashInUrl turned into "%23" before the query is
                    // restored; the rest of the URL stays encoded.
                    val url = item?.path?.let {
                        val end = if (it.contains("?")) it.indexOf("?") else it.length
                        it.substring(0, end).replace("%23", "#") + it.substring(end)
                    }
                    DevLog.log("XlUriManager", "openUriToWeb:<内部域名+https>,$url")
                    // The route is rewritten to the web page, and the original URL is
                    // passed as the "url" extra.
                    item?.path = "sydavex://webview/home"
                    item?.extras?.putString("url", url)
                }else{
                    if (path.startsWith("sydavex://home/main")) {
                        XLSensors.logger().log().i("WebModule", "setWebModule, path=$path")
                        UniWebSetter.setWebModule(commonWebModule)
                        homeMergeLog("path startsWith MAIN：在拦截器中添加Flags")
                        // 默认打开首页
                        if (item?.extras?.containsKey("new_main_tab") == false) {
                            item.extras.putInt("new_main_tab", MainTab.INDEX.ordinal)
                        }
                        // Flags are added to every home/main route, after the tab default is
                        // settled.
                        item?.let { addFlagsForStartMainAct(it) }
                    }
                }
                return item
            }
        }
    )

    addNavigatorPathFixHandle(
        object : NavigatorPathFixHandle() {
            override fun fix(path: String?): String? {
                // A null path stays null; other paths go through escapeHashInUrl before they are
                // resolved.
                return path?.let { escapeHashInUrl(it) }
            }
        }
    )

    // The debug panel opens only when a debug provider is present.
    getDebugProvider()?.showDebugPanel(context)

    // 订单详情拦截器
    setRouterInterceptor { routeItem, callback ->
        if (routeItem.path == "sydavex://order/newOrderDetail" || routeItem.path == "sydavex://order/orderDetail") {
            handelOrderDetailInterceptor(routeItem) {
                callback(it)
            }
        }else{
            callback(routeItem)
        }
    }
}

private fun escapeHashInUrl(path: String): String {
    var result = path
    if(path.contains("#") && (path.startsWith("https://") || path.startsWith("http://"))){
        val endIndex = if(path.contains("?")){
            path.indexOf("?")
        }else{
            path.length
        }
        val preStr = path.substring(0, endIndex)
        val subStr = path.substring(endIndex)
        if(preStr.contains("#")){
            result = preStr.replace("#", "%23") + subStr
        }
    }
    return result
}


/**
 * Each extra is read as null when its key is absent, so a missing value differs from a default.
 * The branches below then either forward the route at once or fetch order info first.
 */
private fun handelOrderDetailInterceptor(item: RouteItem, toNow: (item: RouteItem) -> Unit) {

    val orderUuid = if (item.extras.containsKey("orderUuid")) {
        item.extras.getString("orderUuid", "")
    } else {
        null
    }
    val orderStatus = if (item.extras.containsKey("orderStatus")) {
        item.extras.getInt("orderStatus", -1)
    } else {
        null
    }
    val isMultiCategory = if (item.extras.containsKey("isMultiCategory")) {
        item.extras.getBoolean("isMultiCategory")
    } else {
        null
    }

    val requestBasicNo = if (item.extras.containsKey("requestBasicNo")) {
        item.extras.getString("requestBasicNo")
    } else {
        null
    }

    val downgrade = if (item.extras.containsKey("downgrade")) {
        item.extras.getBoolean("downgrade")
    } else {
        null
    }

    // 页面来源
    val pageFrom = if (item.extras.containsKey("page_from")) {
        item.extras.getInt("page_from")
    } else {
        null
    }
    XLSensors.logger()
        .log().i("TheRoutePathReplace", "orderStatus = $orderStatus, orderUuid = $orderUuid, isMultiCategory = $isMultiCategory, pageFrom = $pageFrom")

    // 已经带了订单状态的，直接跳转
    val isMatching = OrderStatusManager.isMatching(orderStatus)
    val isCancel = OrderStatusManager.isCancelled(orderStatus)

    // The first matching branch wins. An empty orderUuid forwards. A null one (key absent) falls
    // through to the final branch. A status that is present but not matching forwards. downgrade
    // == false with a non-empty requestBasicNo forwards, as does an explicit isMultiCategory ==
    // false. An absent or true isMultiCategory reaches the fetch below.
    if (orderUuid?.isEmpty() == true) {
        // 缺少订单id
        toNow(item)
    }else if(pageFrom == 1 && isCancel == true) {
        // 订单已取消时，直接跳转
        toNow(item)
    }else if(orderStatus != null && isMatching == false) {
        // 带了订单状态，且不是在调度中，直接跳转
        toNow(item)
    }else if(downgrade == false && requestBasicNo.isNullOrEmpty() == false) {
        // 已经请求过了
        toNow(item)
    } else
    if(isMultiCategory == false) {
        // 不是多品类，直接跳转
        toNow(item)
    } else{
            // A missing orderUuid cannot be looked up, so the route is forwarded unchanged at the
            // else branch.
            if(!orderUuid.isNullOrEmpty()) {
                // While another lookup is in flight, this navigation is not forwarded, and toNow
                // is never called for it.
                if(OrderFromManager.requestingMultiCategoryInfo){
                    // 正在请求 中，等待请求完成
                }else{
                    OrderFromManager.requestingMultiCategoryInfo = true
                    OrderFromManager.getOrderBaseInfoByCache(orderUuid) { model ->
                        if(null != model){
                            if(model.isMultiCategory == true){
                                OrderFromManager.orderDetailMulti(orderUuid) { info ->
                                    if (null != info) {
                                        OrderFromManager.requestingMultiCategoryInfo = false
                                        val sizeBoolean =
                                            info.multiCategoryInfo?.categoryOrderList?.size ?: 0
                                        // Multi-category means at least two category orders. One
                                        // entry, or a null list counted as 0, gives false.
                                        val isMulti = sizeBoolean >= 2
                                        item.extras.putString("orderUuid", info.orderUuid)
                                        item.extras.putBoolean(
                                            "isMultiCategory",
                                            isMulti
                                        )
                                        item.extras.putInt("orderStatus", info.orderStatus)
                                        toNow(item)
                                    } else {
                                        // 请求失败
                                        OrderFromManager.requestingMultiCategoryInfo = false
                                        XLSensors.logger()
                                            .log().i(
                                                "TheRoutePathReplace",
                                                "orderUuid = $orderUuid, orderDetailMulti failed"
                                            )
                                    }
                                }
                            }else{
                                OrderFromManager.requestingMultiCategoryInfo = false
                                // 如果不是多品类的
                                item.extras.putString("requestBasicNo", "")
                                item.extras.putBoolean("downgrade", true)
                                item.extras.putBoolean("isMultiCategory", false)
                                // orderStatus is overwritten only when the cached model carries
                                // one; otherwise the caller's value, if any, stays.
                                model.orderStatus?.let {
                                    item.extras.putInt("orderStatus",
                                        it
                                    )
                                }
                                toNow(item)
                            }
                        }else {
                            OrderFromManager.requestingMultiCategoryInfo = false
                            // 请求失败
                            XLSensors.logger()
                                .log().i("TheRoutePathReplace", "orderUuid = $orderUuid, getOrderBaseInfoByCache failed")
                        }
                    }

                }

            } else {
                toNow(item)
            }
    }
}
