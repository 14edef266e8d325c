/*
 * Reads the offline web package and web monitor settings as JSON strings and parses them with Gson
 * into the nested data classes on every call. Each public getter goes through getOfflineConfig or
 * getWebMonitorConfigBean. Those take the JSON from the matching override field when it is
 * non-empty, and otherwise from the config store under a fixed key. Parse failures are logged and
 * become null, so every getter can return null.
 */
package com.wellaria.zenverex.client.enhancements.webview.argus

import android.text.TextUtils
import cn.zenverex.wp.config.core.MarsConfigImpl
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.wellaria.zenverex.client.enhancements.webview.log.EnhWebLog

object EnhWebMarsGlobalConfig {

    /**
     * Override for the stored offline package JSON; when non-empty it is used instead of the
     * offwebpack_config value.
     */
    var marsOffwebpackConfigJson: String? = null
    /**
     * Override for the stored monitor JSON, replacing webmonitor_config when non-empty.
     */
    var marsWebMonitorConfigJson: String? = null

    @JvmStatic
    fun getSwitchConfig(): String? {
        // The JSON is parsed again on each call, and a null config gives null here.
        return getOfflineConfig()?.switch
    }

    @JvmStatic
    fun getDownloadTypeConfig(): String? {
        return getOfflineConfig()?.downloadsdk
    }

    @JvmStatic
    fun getPreDownloadListConfig(): List<String>? {
        return getOfflineConfig()?.predownloadlist
    }

    @JvmStatic
    fun getDisableListConfig(): List<String>? {
        return getOfflineConfig()?.disablelist
    }

    @JvmStatic
    fun getMonitorDisable(): String? {
        return getWebMonitorConfigBean()?.disable
    }

    @JvmStatic
    fun getOfflineRuleList(): List<RuleInfo>? {
        return getOfflineConfig()?.rules
    }

    /**
     * web离线包是否可用
     */
    @JvmStatic
    fun isWebOfflineInit() = isMarsConfigInit()

    /**
     * Mars配置加载成功
     */
    @JvmStatic
    fun isMarsConfigInit(): Boolean {
        // Any exception while reaching the config instance is treated as not loaded, and the
        // method returns false.
        return try {
            MarsConfigImpl.getInstance().isInitialized
        } catch (e: Exception) {
            EnhWebLog.d("EnhWebMarsGlobalConfig", "isMarsConfigInit::Exception --> ${e.message}")
            false
        }
    }

    /**
     * 全局离线包配置
     */
    fun getOfflineConfig(): OfflineConfig? {
        return try {
            val offlineConfig = getOfflineStringConfig()
            EnhWebLog.d("EnhWebMarsGlobalConfig", "offlineConfig --> $offlineConfig")
            // Gson returns null for a null or empty string, so a missing value gives null, while
            // malformed JSON throws and is caught below.
            return Gson().fromJson(offlineConfig, OfflineConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            EnhWebLog.d("EnhWebMarsGlobalConfig", "offlineConfig error--> ${e.message}")
            null
        }
    }

    fun getWebMonitorConfigBean(): WebMonitorConfig? {
        return try {
            val webmonitorConfig = getWebMonitorConfig()
            EnhWebLog.d("EnhWebMarsGlobalConfig", "webMonitorConfig --> $webmonitorConfig")
            return Gson().fromJson(webmonitorConfig, WebMonitorConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            EnhWebLog.d("EnhWebMarsGlobalConfig", "webMonitorConfig error--> ${e.message}")
            null
        }
    }

    fun getOfflineStringConfig(): String? {
        // TextUtils.isEmpty treats null and "" alike, so an empty override falls through to the
        // stored value.
        if (!TextUtils.isEmpty(marsOffwebpackConfigJson)) return marsOffwebpackConfigJson
        return EnhWebMarsUtils.getConfigValue(
            "offwebpack_config",
            String::class.java,
            ""
        )
    }

    fun getWebMonitorConfig(): String? {
        if (!TextUtils.isEmpty(marsWebMonitorConfigJson)) return marsWebMonitorConfigJson
        return EnhWebMarsUtils.getConfigValue(
            "webmonitor_config",
            String::class.java,
            ""
        )
    }

    /**
     * Every field is nullable, and the getters above pass a null field straight through to
     * callers.
     */
    data class OfflineConfig(
        @SerializedName("downloadsdk")
        val downloadsdk: String?,
        @SerializedName("switch")
        val switch: String?,
        @SerializedName("predownloadlist")
        val predownloadlist: List<String>?,
        @SerializedName("disablelist")
        val disablelist: List<String>?,
        @SerializedName("rules")
        val rules: List<RuleInfo>?
    )

    data class WebMonitorConfig(
        @SerializedName("disable")
        val disable: String?
    )

    data class RuleInfo(

        @SerializedName("offweb")
        val offweb: String? = null,
        @SerializedName("host")
        val host: List<String>?,
        @SerializedName("path")
        val path: List<String>?,
        @SerializedName("fragmentprefix")
        val fragmentprefix: List<String>?

    )

}
