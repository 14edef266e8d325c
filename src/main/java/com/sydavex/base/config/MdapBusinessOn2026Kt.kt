/*
 * Reads the "business-on-2026" remote JSON entry into a lazily cached BusinessOn2026, falling back
 * to a copy persisted in XlNewKv. Its accessors expose switches and intervals, each defaulting
 * when the object or field is null. updateBusinessOn2026 saves the raw JSON for that fallback and
 * replaces the cached object.
 */
package com.sydavex.base.config

import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv

const val BUSINESS_ON_2026 = "business-on-2026"

private const val XL_BUSINESS_ON_2026 = "xl.business_on_2026"

private var businessOn2026: BusinessOn2026? = null
    get() {
        // A null result stays in the field, so both sources are parsed again on the next access.
        if (field == null) {
            val json: String = HllConfigUtil.getValue(BUSINESS_ON_2026, String::class.java, "")
            field = GsonUtil.fromJson(json, BusinessOn2026::class.java) ?: kotlin.run {
                GsonUtil.fromJson(
                    XlNewKv.getStringEnv(XL_BUSINESS_ON_2026),
                    BusinessOn2026::class.java
                )
            }
        }
        return field
    }

fun updateBusinessOn2026() {
    val json: String = HllConfigUtil.getValue(BUSINESS_ON_2026, String::class.java, "")
    XlNewKv.putEnv(XL_BUSINESS_ON_2026, json)
    businessOn2026 = GsonUtil.fromJson(json, BusinessOn2026::class.java)
}

/**
 * Substitutes an empty PerfectOrderTrackConfig so the callers below can still default per field,
 * to enabled and to 5 * 60 * 1000 = 300000 ms.
 */
private fun perfectOrderTrack() = businessOn2026?.perfectOrderTrackConfig
    ?: PerfectOrderTrackConfig()

/**
 * 打点完整化功能，是否开启
 */
fun perfectOrderTrackEnable() = perfectOrderTrack().perfectOrderPlaceEnable
    ?: true

/**
 * 打点完整化功能，缓存过期时间间隔
 * 毫秒
 */
fun perfectOrderTrackCacheExpireInterval() = perfectOrderTrack().cacheExpireInterval
    ?: 5 * 60 * 1000L

/**
 * 录屏检测配置
 */
fun wbScreenDetectionConfiguration() = businessOn2026?.wbScreenDetectionConfiguration
    ?: WbScreenDetectionConfiguration()

/**
 * 显示信息缓存兜底开关
 */
fun enableDisplayInfoCachePatcher() = businessOn2026?.enableDisplayInfoCachePatcher ?: false

/**
 * 显示信息缓存全量同步间隔
 */
fun displayInfoFullSyncIntervalMs(): Long {
    // 5000 ms when unset.
    return businessOn2026?.displayInfoFullSyncIntervalMs ?: 5000L
}

/**
 * 微信小程序异步处理开关，默认打开
 */
fun wxAppletAsyncEnable() = businessOn2026?.wxAppletAsyncEnable ?: true

/**
 * webView在onStop时暂停的开关，默认打开
 */
fun enableWebViewPauseOnStop() = businessOn2026?.enableWebViewPauseOnStop ?: true

/**
 * app安装，默认在子线程处理
 */
fun enableAppInstallOnSubThread() = businessOn2026?.enableAppInstallOnSubThread ?: true
