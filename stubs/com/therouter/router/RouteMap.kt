// Stand-in for TheRouter (router library): the route table (path -> class name) and the route interceptors.
package com.therouter.router

import android.os.Bundle
import com.therouter.router.interceptor.NavigatorPathFixHandle
import com.therouter.router.interceptor.RouterReplaceInterceptor

/**
 * One route: a path (or a regular expression of paths) and the Activity or Fragment class it opens.
 */
class RouteItem(
    var path: String = "",
    var className: String = "",
    var action: String = "",
    var description: String = ""
) {
    @Transient
    var extras: Bundle = Bundle()

    fun copy(): RouteItem = RouteItem(path, className, action, description).also {
        it.extras.putAll(extras)
    }
}

private val routeMap = LinkedHashMap<String, RouteItem>()
internal val replaceInterceptors = ArrayList<RouterReplaceInterceptor>()
internal val pathFixHandles = ArrayList<NavigatorPathFixHandle>()
internal var routeInterceptor: (RouteItem, (RouteItem) -> Unit) -> Unit = { item, callback -> callback(item) }

fun addRouteItem(routeItem: RouteItem) {
    synchronized(routeMap) { routeMap[routeItem.path] = routeItem }
}

fun addRouteMap(routeItems: Collection<RouteItem>) {
    routeItems.forEach { addRouteItem(it) }
}

/**
 * A copy of the item for the path (query left out): the exact path first, else the first path
 * that, read as a regular expression, matches it.
 */
fun matchRouteMap(path: String?): RouteItem? {
    val key = path?.substringBefore('?') ?: return null
    synchronized(routeMap) {
        routeMap[key]?.let { return it.copy() }
        for ((itemPath, item) in routeMap) {
            val matches = try {
                Regex(itemPath).matches(key)
            } catch (e: Exception) {
                false
            }
            // a pattern route hands on the path that was asked for, as the replace interceptors read it
            if (matches) return item.copy().also { it.path = path!! }
        }
    }
    return null
}

fun addRouterReplaceInterceptor(interceptor: RouterReplaceInterceptor) {
    replaceInterceptors.add(interceptor)
}

fun addNavigatorPathFixHandle(handle: NavigatorPathFixHandle) {
    pathFixHandles.add(handle)
}

/**
 * The interceptor gets every matched route and hands on (through the callback) the route to open.
 */
fun setRouterInterceptor(interceptor: (RouteItem, (RouteItem) -> Unit) -> Unit) {
    routeInterceptor = interceptor
}
