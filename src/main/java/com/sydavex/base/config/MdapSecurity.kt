/*
 * Lazily parses the "security-center" remote config into one cached MdapSecurityCenter. The reason
 * and banner getters share it, and updateSecurityCenterConfig replaces it.
 */
package com.sydavex.base.config

import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.GsonUtil
import com.bellarix.security.module.BannerModel

private const val SECURITY_CENTER = "security-center"

@Volatile
private var securityCenter: MdapSecurityCenter? = null

fun getCallReasons(): List<CallReasons>? {
    // Only a non-null parse result is kept, so while parsing yields null, each call reads the
    // config again.
    if (securityCenter != null) return securityCenter?.reasons
    val json = HllConfigUtil.getValue(SECURITY_CENTER, String::class.java, "")
    // Both getters fill the same field, so the first call to either one serves both.
    securityCenter = GsonUtil.fromJson(json, MdapSecurityCenter::class.java)
    return securityCenter?.reasons
}

fun getBanners(): List<BannerModel>? {
    if (securityCenter != null) return securityCenter?.banners
    val json = HllConfigUtil.getValue(SECURITY_CENTER, String::class.java, "")
    securityCenter = GsonUtil.fromJson(json, MdapSecurityCenter::class.java)
    return securityCenter?.banners
}

fun updateSecurityCenterConfig() {
    val json = HllConfigUtil.getValue(SECURITY_CENTER, String::class.java, "")
    securityCenter = GsonUtil.fromJson(json, MdapSecurityCenter::class.java)
}
