/*
 * Supplies the router with route entries read from remote config under the "router-map" key, with
 * a locally stored copy of that text as the fallback. The parsed list is cached in one top-level
 * field that is shared by the register path and the refresh path. addMdapRouteMap registers
 * whatever getRouterMap returns. updateRouterMap reparses the remote text, replaces the cache and
 * saves the text for the fallback.
 */
package com.sydavex.base.config

import android.text.TextUtils
import android.util.Log
import com.google.gson.reflect.TypeToken
import com.therouter.router.RouteItem
import com.therouter.router.addRouteMap
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.bellarix.llandroidutilcode.util.GsonUtils

const val ROUTER_MAP = "router-map"
private const val XL_ROUTER_MAP = "xl.router-map"

/**
 * Volatile makes a new list visible across threads, but there is no lock, so two callers may both
 * parse at once.
 */
@Volatile
private var mRouteItem: List<RouteItem>? = null

fun addMdapRouteMap() {
    Log.d("HllMarsConfigTask", "asyncInitRouteMap")
    getRouterMap()?.let {
        if (it.isNotEmpty()) addRouteMap(it)
    }
}

private fun getRouterMap(): List<RouteItem>? {
    // The cache is reloaded when it is null or empty, so a config that parses to an empty list is
    // read and parsed again on every call.
    if (mRouteItem.isNullOrEmpty()) {
        try {
            val config = HllConfigUtil.getValue(ROUTER_MAP, String::class.java, "")
            if (!TextUtils.isEmpty(config)) {
                DevLog.log("MdapRouterMap", config!!)
                mRouteItem =
                    GsonUtils.fromJson(config, object : TypeToken<List<RouteItem>>() {}.type)
            }
            // The local copy is used when the remote text is missing or blank, or when it parses
            // to null or empty.
            if (mRouteItem.isNullOrEmpty()) {
                val config1 = XlNewKv.getStringEnv(XL_ROUTER_MAP)
                if (!TextUtils.isEmpty(config1)) {
                    DevLog.log("XlNewKvRouterMap", config1)
                    mRouteItem =
                        GsonUtil.fromJson(config1, object : TypeToken<List<RouteItem>>() {}.type)
                }
            }
        } catch (e: Exception) {
            // A read or parse exception is only logged, and whatever the cache holds, possibly
            // null, is returned.
            DevLog.log("getRouterMap", e.toString())
        }
    }
    return mRouteItem
}

fun updateRouterMap() {
    try {
        val config = HllConfigUtil.getValue(ROUTER_MAP, String::class.java, "")
        // Missing remote text leaves both the cache and the stored copy as they were.
        if (config.isNullOrEmpty()) {
            return
        }
        // The raw text is stored only after it parses, so text that fails keeps the last good copy.
        mRouteItem = GsonUtils.fromJson(config, object : TypeToken<List<RouteItem>>() {}.type)
        XlNewKv.putEnv(XL_ROUTER_MAP, config)
    } catch (e: Exception) {
        DevLog.log("updateRouterMap", e.toString())
    }
}
