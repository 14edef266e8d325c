package com.sydavex.base.config

import com.google.gson.Gson
import okhttp3.HttpUrl
import com.sydavex.third.config.mdap.HllConfigUtil

const val HOST = "host"

/**
 * Setting that stands in for the remote "host" config: a Host JSON, or one address that every host
 * key points at (tests and local runs point it at the backend stand-in).
 */
const val HOST_PROPERTY = "xl.host"

@Volatile
private var host: Host? = null

/**
 * Caches only a non-null parse result, as the other config readers do.
 */
private val hostConfig: Host
    get() {
        host?.let { return it }
        val setting = System.getProperty(HOST_PROPERTY)
        val json = if (setting.isNullOrEmpty() || !setting.trim().startsWith("{")) HllConfigUtil.getValue(HOST, String::class.java, "") else setting
        host = if (json.trim().startsWith("{")) runCatching { Gson().fromJson(json, Host::class.java) }.getOrNull() else null
        return host ?: Host()
    }

/**
 * The configured value under a host key ("uapi", "sign_key", "uic_user", ...).
 */
private fun Host.valueOf(key: String): String = when (key) {
    "uapi" -> uapi
    "mqtt" -> mqtt
    "uimg" -> uimg
    "luna", "image" -> luna
    "uba", "sensor" -> uba
    "push" -> push
    "pay" -> pay
    "launch_monitor" -> launchMonitor
    "argus", "argus_log" -> argus
    "update" -> update
    "sign" -> sign
    "sign_key" -> signKey
    "im" -> im
    "ucs_user" -> ucsUser
    "uic_user" -> uicUser
    "upc_user" -> upcUser
    "euc_ep" -> eucEp
    "eus_ep" -> eusEp
    "argus_performance", "argus_profiler" -> argusPerformance
    "hdid" -> hdid
    "data_collect" -> datacollect
    "hades" -> hades
    "address_report" -> addressReport
    "brick" -> brick
    "apm_launch_host" -> apmLaunchHost
    "apm_server_host" -> apmServerHost
    "map_api" -> mapApi
    "offweb" -> offweb
    else -> ""
}

/**
 * Drops the cached "host" config, so the next host lookup reads it again.
 */
fun updateHost() {
    host = null
}

/**
 * Forgets the hosts of the old environment after a switch; the next lookup reads them again.
 */
fun resetHost() = updateHost()

/**
 * Where a host key points; "" when it is not configured. needSlash adds a trailing "/",
 * withScheme adds "https://" to a value that has no scheme.
 */
@JvmOverloads
fun getHostByKey(key: String, needSlash: Boolean = false, withScheme: Boolean = false): String {
    val setting = System.getProperty(HOST_PROPERTY)
    // One address for every host; sign_key is a secret id, not a host, and keeps its config value.
    var value = if (!setting.isNullOrEmpty() && !setting.trim().startsWith("{") && key != "sign_key") {
        setting.trim()
    } else {
        hostConfig.valueOf(key)
    }
    if (value.isEmpty()) return value
    // "update" is a bare host (its callers add https), so only the host of the one address is used.
    if (key == "update") value = HttpUrl.parse(value)?.host() ?: value
    if (withScheme && !value.contains("://")) value = "https://$value"
    if (needSlash && !value.endsWith("/")) value = "$value/"
    return value
}

/**
 * Domain-Name header value to base URL, for UrlReplaceInterceptor; "uapi" serves requests without
 * the header. refresh reads the config again. Keys with no configured host are left out.
 */
fun getUrlPairs(refresh: Boolean = false): MutableList<Pair<String, String>> {
    if (refresh) host = null
    return listOf("uapi", "uic_user", "upc_user", "ucs_user", "eus_ep", "euc_ep", "data_collect", "image")
        .map { it to getHostByKey(it, withScheme = true) }
        .filter { it.second.isNotEmpty() }
        .toMutableList()
}
