package com.sydavex.base.config

import java.io.Serializable

/**
 * Defaults apply only when a value is absent. An explicit null still leaves a field null, so
 * callers need their own fallback.
 */
data class BusinessOn2026(
    val perfectOrderTrackConfig: PerfectOrderTrackConfig = PerfectOrderTrackConfig(),
    val wbScreenDetectionConfiguration: WbScreenDetectionConfiguration = WbScreenDetectionConfiguration(),
    val isReportPayMonit: Boolean? = true, //是否开启支付流程阶段监控
    val enableDisplayInfoCachePatcher: Boolean? = false, // 是否启用 DisplayInfo 缓存补丁，默认：关闭
    val displayInfoFullSyncIntervalMs: Long? = 5000, // DisplayInfo 全量同步最小间隔时间（毫秒），默认：5000ms
    val wxAppletAsyncEnable: Boolean? = true, //注册微信是否异步
    val enableWebViewPauseOnStop: Boolean? = true, // 是否启用 WebView 在页面 stop 时调用 onPause，默认开启
    val enableAppInstallOnSubThread: Boolean? = true, // APP内部更新是否走子线程，默认开启
): Serializable
