/*
 * Supplies the one-key-login app key and secret. Each value comes from a cached remote JSON
 * config, falls back to a saved local copy, and finally falls back to the app manifest meta-data.
 */
package com.sydavex.base.config

import android.content.Context
import android.content.pm.PackageManager
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import java.io.Serializable

data class MdapExternalService(
    val aKeyLoginAppKey: String?,
    val aKeyLoginAppSecret: String?
) : Serializable

private const val EXTERNAL_SERVICE = "external-service"
/**
 * Local key-value key holding the last remote JSON that parsed.
 */
private const val XL_EXTERNAL_SERVICE = "xl.external_service"

@Volatile
private var externalService: MdapExternalService? = null

/**
 * The remote value wins; the copy saved by updateExternalService is used when it does not parse.
 */
private fun getExternalService(): MdapExternalService? {
    // Both sources failing stores null, so the next call reads them again.
    return externalService ?: (GsonUtil.fromJson(
        HllConfigUtil.getValue(EXTERNAL_SERVICE, String::class.java, ""),
        MdapExternalService::class.java
    ) ?: GsonUtil.fromJson(
        XlNewKv.getStringEnv(XL_EXTERNAL_SERVICE), MdapExternalService::class.java
    )).also { externalService = it }
}

fun updateExternalService() {
    val json = HllConfigUtil.getValue(EXTERNAL_SERVICE, String::class.java, "")
    // A blank or unparsable remote value returns early, so the existing cache and the saved copy
    // stay as they were.
    if (json.isNullOrBlank()) return
    val config = GsonUtil.fromJson(json, MdapExternalService::class.java) ?: return
    externalService = config
    XlNewKv.putEnv(XL_EXTERNAL_SERVICE, json)
}

/**
 * 一键登录 appKey: remote config first, then the manifest meta-data, else "".
 */
fun aKeyLoginAppKey(context: Context): String {
    // An empty remote key counts as missing, so the manifest value is used.
    return getExternalService()?.aKeyLoginAppKey?.takeIf { it.isNotEmpty() }
        ?: metaData(context, "ONE_KEY_LOGIN_APP_KEY")
}

fun aKeyLoginAppSecret(context: Context): String {
    return getExternalService()?.aKeyLoginAppSecret?.takeIf { it.isNotEmpty() }
        ?: metaData(context, "ONE_KEY_LOGIN_APP_SECRET")
}

/**
 * Returns "" when the key is absent from meta-data, the meta-data bundle is null, or the package
 * lookup throws.
 */
private fun metaData(context: Context, key: String): String {
    return try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(key) ?: ""
    } catch (e: Exception) {
        ""
    }
}
