/*
 * Supplies the location settings, built on the first call and then kept in memory for the rest of
 * the process. The remote config string under "lbs-config" is parsed first. If that parse
 * succeeds, the result is cached and the raw JSON is saved to local storage. Otherwise the saved
 * copy is parsed, and defaults are used when that also fails or anything throws.
 */
package com.sydavex.lbs.model

import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import timber.log.Timber

object MdapLbs {
    const val KEY_LBS_CONFIG = "lbs-config"
    private var cachedLbsConfig: LbsConfig? = null

    fun getLbsConfig(): LbsConfig {
        if (cachedLbsConfig == null) {
            try {
                val json = HllConfigUtil.getValue(KEY_LBS_CONFIG, String::class.java, "")
                var entity = GsonUtil.fromJson(
                    json, LbsConfig::class.java
                )
                if (entity == null) {
                    val result = XlNewKv.getStringCommon(KEY_LBS_CONFIG)
                    entity = GsonUtil.fromJson(
                        result, LbsConfig::class.java
                    )
                    cachedLbsConfig = entity ?: LbsConfig()
                } else {
                    cachedLbsConfig = entity
                    // Saving the raw JSON lets a later run recover it when the remote value yields
                    // nothing.
                    XlNewKv.putCommon(KEY_LBS_CONFIG, json)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cachedLbsConfig = LbsConfig()
            }
            Timber.d("" + cachedLbsConfig)
        }
        // Every branch above assigns the cache, so this is non-null.
        return cachedLbsConfig!!
    }
}
