/*
 * Holds a cached privacy crypto config parsed from the JSON under one remote config key, with the
 * last accepted JSON kept in XlNewKv as a fallback. updateMdapPrivacyCryptoConfig checks the
 * remote value and, when it is enabled, hands its rules to AesCryptoHelper. Only after that does
 * it replace the cache, store the JSON and pass the enable flag to the chat config.
 * isEnableCryptSwitch and getCryptoList read through getCryptoConfig, which fills the cache on
 * first use.
 */
package com.sydavex.base.config

import com.wellaria.zenverex.im.HllChatHelper
import com.sydavex.base.util.AesCryptoHelper
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.sensors.core.XLSensors

/**
 * Both fields are nullable so that a key missing from the JSON reads as null. The update rejects a
 * null switch but treats a null list as a request for the default rules.
 */
data class MdapPrivacyCryptoConfig(
    var isEnableCryptoSwitch: Boolean? = null,
    var cryptoPathList: MutableList<CryptoInfo>? = null,
)

private const val TAG = "MdapPrivacyCryptoConfig"
private const val PRIVACY_CRYPTO_CONFIG_KEY = "privacy_crypto_config"

@Volatile
private var mMdapPrivacyCryptoConfig: MdapPrivacyCryptoConfig? = null

/**
 * Remote value that updateMdapPrivacyCryptoConfig last declined, so the lazy load skips it.
 */
@Volatile
private var mDeclinedCryptoJson: String? = null

/**
 * Loads lazily, first from remote config unless the update declined it, and then from the copy
 * last stored in XlNewKv. Any exception leaves the cache null, so the next call tries again.
 */
private fun getCryptoConfig(): MdapPrivacyCryptoConfig? {
    if (mMdapPrivacyCryptoConfig == null) {
        mMdapPrivacyCryptoConfig = try {
            val json = HllConfigUtil.getValue(PRIVACY_CRYPTO_CONFIG_KEY, String::class.java, "") ?: ""
            // A blank value, or the one the update last declined, falls through to the stored
            // copy. For example, if default rules were unavailable for the current remote JSON,
            // this load reads XlNewKv instead.
            if (json.isNotBlank() && json != mDeclinedCryptoJson) {
                GsonUtil.fromJson(json, MdapPrivacyCryptoConfig::class.java)
            } else {
                DevLog.log(PRIVACY_CRYPTO_CONFIG_KEY, "XlNewKv = ${XlNewKv.getStringEnv(PRIVACY_CRYPTO_CONFIG_KEY)}")
                GsonUtil.fromJson(XlNewKv.getStringEnv(PRIVACY_CRYPTO_CONFIG_KEY), MdapPrivacyCryptoConfig::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }
    return mMdapPrivacyCryptoConfig
}

/**
 * 从 mdap 读取隐私加密配置，校验通过后更新加密规则并缓存
 */
@Synchronized
fun updateMdapPrivacyCryptoConfig() {
    val config = HllConfigUtil.getValue(PRIVACY_CRYPTO_CONFIG_KEY, String::class.java, "")
    // With no remote value, the cache and the stored copy stay as they are.
    if (config.isNullOrBlank()) {
        return
    }
    val json = config
    // Only text wrapped in braces is parsed. Any other value is ignored without a log.
    if (json.startsWith("{") && json.endsWith("}")) {
        val temp = try {
            GsonUtil.fromJson(json, MdapPrivacyCryptoConfig::class.java)
        } catch (e: Exception) {
            DevLog.logE(e)
            XLSensors.logger().printer().i(TAG, "parse mdap config failed")
            null
        }
        if (temp == null) {
            XLSensors.logger().printer().i(TAG, "temp is null")
            return@updateMdapPrivacyCryptoConfig
        }
        val list = temp.cryptoPathList
        val enable = temp.isEnableCryptoSwitch
        if (enable == null) {
            DevLog.logE(TAG, "skip update: isEnableCryptoSwitch is missing or null")
            XLSensors.logger().printer().i(TAG, "skip update: isEnableCryptoSwitch is missing or null")
            return@updateMdapPrivacyCryptoConfig
        }

        DevLog.logI(TAG, "isEnable:${temp.isEnableCryptoSwitch} | list.isEmpty:${temp.cryptoPathList?.isEmpty()}")
        if (enable) {
            // A null list loads the defaults, which can fail. An empty list is passed on as is and
            // counts as success.
            val updateSuccess = if (list == null) {
                DevLog.logI(TAG, "cryptoPathList is null, load default crypto rules")
                XLSensors.logger().printer().i(TAG, "cryptoPathList is null, load default crypto rules")
                AesCryptoHelper.updateCryptoConfigWithDefault(Utils.getApp())
            } else {
                XLSensors.logger().printer().i(TAG, "mdap config crypto list count:" + list.size)
                AesCryptoHelper.updateCryptoConfig(list)
                true
            }
            if (!updateSuccess) {
                DevLog.logE(TAG, "skip enable update: crypto rules are unavailable")
                XLSensors.logger().printer().i(TAG, "skip enable update: crypto rules are unavailable")
                // Recording the declined value stops getCryptoConfig from lazily loading the
                // config that was just refused.
                mDeclinedCryptoJson = json
                return
            }
        }

        // This point is reached only after every check passes. A disabled config skips the rule
        // update but is still cached, stored and applied to the chat flag.
        mMdapPrivacyCryptoConfig = temp
        XlNewKv.putEnv(PRIVACY_CRYPTO_CONFIG_KEY, json)
        HllChatHelper.get().config?.updateEnableFlag(enable)
        DevLog.logI(TAG, "update succeed")
        XLSensors.logger().printer().i(TAG, "update succeed")
    }
}

fun isEnableCryptSwitch(): Boolean {
    // A missing config or a missing switch counts as disabled.
    return getCryptoConfig()?.isEnableCryptoSwitch ?: false
}

fun getCryptoList(): List<CryptoInfo>? {
    return getCryptoConfig()?.cryptoPathList
}
