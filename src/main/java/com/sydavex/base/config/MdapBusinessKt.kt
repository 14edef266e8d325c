/*
 * Exposes business tuning values from the remote "business" JSON entry through a lazily parsed
 * in-memory Business object, with a copy persisted in XlNewKv as a fallback. Each getter reads one
 * field through businessMemory and substitutes a hard-coded or resource default when the object or
 * the field is null. updateBusiness refreshes both the persisted copy and the memory value. The
 * privacy helpers derive a timestamp and a date-only string from the same upgrade time.
 */
package com.sydavex.base.config

import com.sydavex.base.R
import com.sydavex.base.constant.XlConst
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.DateUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv

const val BUSINESS = "business"

private const val XL_NEW_KV_BUSINESS = "xl_new_kv.business"

/**
 * Parses the remote entry first and, if that gives null, the copy saved by updateBusiness. A null
 * outcome is stored as null, so both sources are tried again on the next access.
 */
private var businessMemory: Business? = null
    get() {
        if (field != null) return field
        val json: String = HllConfigUtil.getValue(BUSINESS, String::class.java, "")
        var newField: Business? = GsonUtil.fromJson(json, Business::class.java)
        if (newField == null) {
            newField = GsonUtil.fromJson(
                XlNewKv.getStringEnv(XL_NEW_KV_BUSINESS),
                Business::class.java
            )
        }
        field = newField
        return field
    }

fun updateBusiness() {
    val json: String = HllConfigUtil.getValue(BUSINESS, String::class.java, "")
    // Saves the raw JSON before parsing, so a later lazy read can fall back to it when the remote
    // entry does not parse.
    XlNewKv.putEnv(XL_NEW_KV_BUSINESS, json)
    businessMemory = GsonUtil.fromJson(json, Business::class.java)
}

/**
 * 获取隐私政策最新版本的更新时间
 */
fun getPrivacyUpgradeTimeStr(): String {
    return businessMemory?.privacy?.upgrade ?: ""
}

/**
 * 获取app启动后 业务 延迟加载耗时
 */
fun getPostDelayTime(): Long {
    return businessMemory?.startup?.postDelayTime ?: XlConst.shortDelay
}

fun getLauncherInitMapViewDelayTime(): Long {
    return businessMemory?.initMapView?.launcherDelayTime ?: 100L
}

/**
 * 灰度置灰配置
 */
fun getGreyStyleConfig(): GreyStyle? {
    return businessMemory?.greyStyle
}

/**
 * 获取隐私政策最新版本的更新时间戳
 */
fun getPrivacyUpgradeTimestamp(): Long {
    val privacyUpgradeTime = getPrivacyUpgradeTimeStr()
    // A blank time yields 0, as do a null parse result and any exception from parsing.
    if (privacyUpgradeTime.isBlank()) {
        return 0
    }
    return try {
        // The stored text must match yyyy/MM/dd HH:mm to produce a timestamp.
        val date = DateUtil.parseDate(privacyUpgradeTime, "yyyy/MM/dd HH:mm")
        date?.time ?: 0
    } catch (e: Exception) {
        0
    }
}

/**
 * 格式化隐私政策更新时间
 */
fun formattedPrivacyUpgradeTime(): String {
    val privacyUpgradeTime = getPrivacyUpgradeTimeStr()
    if (privacyUpgradeTime.isBlank()) {
        return ""
    }
    // Keeps the text before the first space, which is the date half of the yyyy/MM/dd HH:mm form;
    // text without a space comes back whole.
    return privacyUpgradeTime.substringBefore(" ")
}

/**
 * 登录手机号正则
 */
fun loginPhoneRegex(): String {
    // A missing regex uses the default: eleven digits, starting with 1, with a second digit of 0
    // or 3-9. A configured blank string is returned as empty rather than replaced by the default.
    val regular = businessMemory?.regex?.login ?: return "^[1][03-9][0-9]{9}$"
    return if (regular.isBlank()) "" else regular
}

/**
 * 业务手机号正则
 */
fun regularPhoneRegex(): String {
    // Same rule as loginPhoneRegex, but the default allows only 3-9 as the second digit.
    val regular = businessMemory?.regex?.regular ?: return "^[1][3-9][0-9]{9}$"
    return if (regular.isBlank()) "" else regular
}

/**
 * 主页定位刷新时间
 */
fun homeLocationRefreshInterval(): Int {
    return businessMemory?.homeLocation?.refreshInterval ?: 10
}

/**
 * 评论展示顺序
 */
fun getCommentConfig(): CommentOrder {
    // A new CommentOrder is built on every call when none is configured; ICPConfig,
    // RecommendManagerConfig, Navi2StartPoint and MainWebConfig below follow the same pattern.
    return businessMemory?.commentOrder ?: kotlin.run {
        CommentOrder()
    }
}

fun cscTel(): String {
    // Falls back to a string resource when no hotline is configured.
    return businessMemory?.cscTel ?: ResUtil.getString(R.string.i18n_tel_num)
}

fun cscEmail(): String {
    return businessMemory?.cscEmail ?: ResUtil.getString(R.string.i18n_email_address)
}

fun getStartupInterceptTime(): Long {
    return businessMemory?.startupInterceptTime ?: 3L
}

fun getNoticeData(): Int {
    // The default is 12 * 60 = 720.
    return businessMemory?.notice?.showInterval ?: 12 * 60
}

/**
 * 订单详情接口轮询时间
 */
fun getOrderDetailApiCyclicTime(): Int {
    return businessMemory?.orderDetailApiCyclicTime ?: 5
}

/**
 * 应用内评分配置内容
 */
fun appStoreScore(): AppStoreScore? {
    return businessMemory?.appStoreScore
}

/**
 * 服务启动结果
 */
fun getServiceStartResult(): Int {
    return businessMemory?.serviceStartResult ?: 2
}

/**
 * 延迟进入下单页时间
 */
fun delayEnterOrderingTime(): Long {
    return businessMemory?.delayEnterOrderingTime ?: 0L
}

fun rollTextViewTimeout(): Long {
    return businessMemory?.rollTextViewTimeout ?: 3000L
}

/**
 * 用户定位更新时间间隔
 */
fun userPositioningUpdateInterval(): Int {
    return businessMemory?.userPositioningUpdateInterval ?: 10
}

fun welfareRefreshTime(): Int {
    return businessMemory?.welfareRefreshTime ?: 300
}

/**
 * 起点自动更新距离
 */
fun autoUpdateDistance(): Double {
    return businessMemory?.startPointUpdatePolicy?.autoUpdateDistance ?: 100.0
}

fun autoUpdateTime(): Int {
    return businessMemory?.startPointUpdatePolicy?.autoUpdateTime ?: 600
}

fun startPointAutoUpdateEnable(): Boolean {
    // Auto-update stays on when either the policy or its flag is absent.
    return businessMemory?.startPointUpdatePolicy?.startPointAutoUpdateEnable
        ?: true
}

/**
 * 获取icp配置
 */
fun getIcpConfig(): ICPConfig {
    return businessMemory?.icpConfig ?: kotlin.run {
        ICPConfig()
    }
}

/**
 * 获取智能推荐配置
 */
fun getRecommendManager(): RecommendManagerConfig {
    return businessMemory?.recommendManager ?: kotlin.run {
        RecommendManagerConfig()
    }
}

fun filterCommonParamsPath(): List<String> {
    return businessMemory?.filterCommonParamsPath ?: emptyList()
}

fun filterCommonHeaderParamsPath(): List<String> {
    return businessMemory?.filterCommonHeaderParamsPath ?: emptyList()
}

/**
 * 导航起点配置
 */
fun navi2StartPoint(): Navi2StartPoint {
    return businessMemory?.navi2StartPoint ?: kotlin.run {
        Navi2StartPoint()
    }
}

/**
 * 获取主webView配置
 */
fun mainWebConfig(): MainWebConfig {
    return businessMemory?.mainWebConfig ?: kotlin.run {
        MainWebConfig()
    }
}

fun driverConsultLoop(): Int {
    return businessMemory?.driverConsultLoop ?: 2
}

/**
 * 监听截屏关键字key
 */
fun getScreenShotPathKeys(): List<String> {
    // The default keywords cover spacing and separator variants of screenshot, screen capture and
    // screen cap, plus snap.
    return businessMemory?.screenShotPathKeys
        ?: mutableListOf(
            "screenshot",
            "screen_shot",
            "screen-shot",
            "screen shot",
            "screencapture",
            "screen_capture",
            "screen-capture",
            "screen capture",
            "screencap",
            "screen_cap",
            "screen-cap",
            "screen cap",
            "snap",
            "截屏"
        )
}

/**
 * 需要携带Connection请求头的host
 */
fun requestHeaderConnectionHost(): List<String> {
    return businessMemory?.requestHeaderConnectionHost ?: emptyList()
}

fun hitchOrderShareQueryTimeinterval(): Int {
    return businessMemory?.hitchOrderShareQueryTimeinterval ?: 10
}
