/*
 * Reads the remote "argus" entry as JSON, parses it into MdapArgus and caches it in a volatile
 * field. Each accessor returns one flag or list from that cache, or a built-in default when
 * nothing is parsed. updateArgusConfig rereads the entry and replaces the cache.
 */
package com.sydavex.base.config

import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.GsonUtil

const val ARGUS = "argus"

private val TRACK = emptyList<String>()
private val NO_TRACK = listOf(
    "*uba.rideapp.example*",
    "*mdap-app-log.logistics.example*",
    "*dualstack-tsapi.amap.com*",
    "*oss*aliyuncs.com*"
)

@Volatile
private var argus: MdapArgus? = null

/**
 * Only a non-null result is kept, so while parsing yields null the entry is read and parsed again
 * on every call.
 */
private val argusConfig: MdapArgus? get() {
    val argusTemp = argus
    if (argusTemp != null) return argusTemp
    val json = HllConfigUtil.getValue(ARGUS, String::class.java, "")
    argus = GsonUtil.fromJson(json, MdapArgus::class.java)
    return argus
}

fun mdapArgus(): String {
    return HllConfigUtil.getValue(ARGUS, String::class.java, "")
}

fun argusEnable(): Boolean {
    // A missing config counts as enabled.
    return argusConfig?.argusInit ?: true
}

fun argusWhiteList(): List<String> {
    return argusConfig?.whiteList ?: TRACK
}

fun argusBlackList(): List<String> {
    return argusConfig?.blackList ?: NO_TRACK
}

fun performanceWhiteList(): List<String> {
    return argusConfig?.performanceWhiteList ?: emptyList()
}

fun performanceBlackList(): List<String> {
    return argusConfig?.performanceBlackList ?: emptyList()
}

fun updateArgusConfig(){
    val json = HllConfigUtil.getValue(ARGUS, String::class.java, "")
    argus = GsonUtil.fromJson(json, MdapArgus::class.java)
}
