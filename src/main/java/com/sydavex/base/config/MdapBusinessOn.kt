/*
 * Serves feature switches parsed by GsonUtil from the JSON string that HllConfigUtil holds under
 * BUSINESS_ON. The private businessOn property caches the parsed BusinessOn object, and every
 * accessor reads one field from that cache. The cache is filled on first read, either from the
 * live config or from the copy that updateBusinessOn last saved through XlNewKv. Calling
 * updateBusinessOn fetches the string again, saves it and replaces the cache. While no object is
 * available, each accessor returns the fixed default written after its ?: operator.
 */
package com.sydavex.base.config

import com.sydavex.base.appmock.CommonMockSettingManager
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv

private const val XL_BUSINESS_ON = "xl.business_on"

/**
 * The cache stays null until a parse returns an object, so while it is null every read tries both
 * sources again.
 */
private var businessOn: BusinessOn? = null
    get() {
        if (field != null) return field
        // The live config is tried first. If parsing it returns null, for example when the value
        // is the empty default, the string stored under XL_BUSINESS_ON is parsed instead.
        field = GsonUtil.fromJson(
            HllConfigUtil.getValue(BUSINESS_ON, String::class.java, ""),
            BusinessOn::class.java
        ) ?: GsonUtil.fromJson(
            XlNewKv.getStringEnv(XL_BUSINESS_ON),
            BusinessOn::class.java
        )
        return field
    }

/**
 * Fetches the config, saves it and re-parses it. If the parse returns null, the cache is cleared
 * and the next read goes through the getter again.
 */
fun updateBusinessOn() {
    val businessOnJson = HllConfigUtil.getValue(BUSINESS_ON, String::class.java, "")
    // The raw string is stored before parsing, even when it is empty or unparsable, so the
    // getter's fallback always holds the most recently fetched value.
    XlNewKv.putEnv(XL_BUSINESS_ON, businessOnJson)
    businessOn = GsonUtil.fromJson(
        businessOnJson,
        BusinessOn::class.java
    )
}

fun invoice(): Boolean {
    // The accessors below share one pattern: a null cache or a null field yields the literal after
    // ?:. Here a missing config leaves the value at true.
    return businessOn?.invoice ?: true
}

fun isEnableLaunchMonitor(): Boolean {
    return businessOn?.launchMonitor ?: false
}

fun im(): Boolean {
    return businessOn?.im ?: true
}

fun isUseWebKitV2(): Boolean {
    return businessOn?.webkitV2 ?: false
}

fun showNotification(): Boolean {
    return businessOn?.showNotification ?: false
}

/**
 * This key is used for every HllConfigUtil lookup in this file.
 */
const val BUSINESS_ON = "business-on"

/**
 * Returns the raw string directly from HllConfigUtil, bypassing the cache and parsing, with an
 * empty string when nothing is set.
 */
fun mdapBusinessOn(): String {
    return HllConfigUtil.getValue(BUSINESS_ON, String::class.java, "")
}

// 延迟初始化的开关, 默认开启
fun isEnableInitDelay(): Boolean {
    return businessOn?.initdelay ?: true
}

const val CRASH_SDK_TYPE_HADES = 2

fun aKeyLoginEnable(): Boolean {
    return businessOn?.aKeyLoginEnable ?: true
}

fun isDegradeOrderCancel(): Boolean {
    return businessOn?.degradeOrderCancel ?: false
}

fun showMQTTServiceNotification(): Boolean {
    return businessOn?.showMQTTServiceNotification ?: false
}

fun showGTServiceNotification(): Boolean {
    return businessOn?.showGTServiceNotification ?: false
}

fun showLocationReportServiceNotification(): Boolean {
    return businessOn?.showLocationReportServiceNotification ?: false
}

fun initOblaVexSDkFromIoThread(): Boolean {
    return businessOn?.initOblaVexSDkFromIoThread ?: true
}

fun isReadList(): Boolean {
    return businessOn?.isReadList ?: true
}

fun isPoolKeepLive(): Boolean {
    return businessOn?.poolKeepLive ?: false
}

fun enableTouchMapHideCard(): Boolean {
    return businessOn?.enableTouchMapHideCard ?: true
}

fun requestLauncherPermission(): Boolean {
    return businessOn?.requestLauncherPermission ?: false
}

/**
 * 自动请求电话状态权限开关 默认关闭
 */
fun homeRequestReadPhoneStatePermission(): Boolean {
    return businessOn?.homeRequestReadPhoneStatePermission ?: false
}


fun enableCleanCache(): Boolean {
    return businessOn?.enableCleanCache ?: true
}

fun userNewPermissionDialog(): Boolean {
    return businessOn?.userNewPermissionDialog ?: true
}

fun showLockScreenOn(): Boolean {
    return businessOn?.showLockScreen ?: false
}

fun requestSystemAlertWindow(): Boolean {
    return businessOn?.requestSystemAlertWindow ?: false
}

fun imDoForeground(): Boolean {
    return businessOn?.imDoForeground ?: true
}

fun dynamicMapCarIcon(): Boolean {
    return businessOn?.dynamicMapCarIcon ?: true
}

fun shareRecycleImage(): Boolean {
    return businessOn?.shareRecycleImage ?: false
}

fun shareRecycleThumb(): Boolean {
    return businessOn?.shareRecycleThumb ?: false
}

fun cityIdCacheRequestHomeAdEnable(): Boolean {
    return businessOn?.cityIdCacheRequestHomeAdEnable ?: true
}

fun uriEncodeEnabled(): Boolean {
    return businessOn?.uriEncodeEnabled ?: true
}

fun userNewOrderLooperStrategy(): Boolean {
    return businessOn?.userNewOrderLooperStrategy ?: true
}

fun userCommonEvaluateTag(): Boolean {
    return businessOn?.userCommonEvaluateTag ?: true
}

fun userDeviceIdLimitKey(): Boolean {
    return businessOn?.userDeviceIdLimitKey ?: true
}

fun bottomScrollViewTryCatch(): Boolean {
    return businessOn?.bottomScrollViewTryCatch ?: true
}

fun isAllowCreateOrder(): Boolean {
    return businessOn?.isAllowCreateOrder ?: true
}

fun userMSponge(): Boolean {
    return businessOn?.userMSponge ?: false
}

fun getOkHttpSsl(): Boolean {
    return businessOn?.okhttpSsl ?: true
}

fun userMacAddressCache(): Boolean {
    return businessOn?.userMacAddressCache ?: true
}

fun createOrderClickAntiShakeAutoCancel(): Boolean {
    return businessOn?.createOrderClickAntiShakeAutoCancel ?: false
}

fun enableActivityThreadHooker(): Boolean {
    return businessOn?.enableActivityThreadHooker ?: false
}

fun newOrderConfirm(): Boolean {
    return businessOn?.newOrderConfirm ?: true
}

fun isEnablePayOptimize(): Boolean {
    return businessOn?.isEnablePayOptimize ?: true
}

fun isLockScreenOptimize():Boolean{
    return businessOn?.isLockScreenOptimize ?: true
}

fun isShareSDKOptimize():Boolean{
    return businessOn?.isShareSDKOptimize ?: true
}

fun wechatShareEnable(): Boolean {
    return businessOn?.wechatShareEnable ?: true
}

fun screenshotFeedbackEnable(): Boolean {
    return businessOn?.screenshotFeedbackEnable ?: true
}

fun isHookCleanMem(): Boolean {
    return businessOn?.isHookCleanMem ?: true
}

fun lottieCompositionCacheClean(): Boolean {
    return businessOn?.lottieCompositionCacheClean ?: true
}
fun optimizationOfMapPermissionCheckTiming(): Boolean {
    return businessOn?.optimizationOfMapPermissionCheckTiming ?: true
}

fun enableFrontEndPositioningForJudgment(): Boolean {
    return businessOn?.enableFrontEndPositioningForJudgment ?:false
}

fun isReportPayMonit(): Boolean {
    return businessOn?.isReportPayMonit ?: true
}

/**
 * This is the only non-Boolean switch here, and it falls back to 1.0.
 */
fun userCouponCheckLimitTime():Double{
    return businessOn?.userCouponCheckLimitTime ?: 1.0
}

fun isEnableStartupOptimizeForMapInit():Boolean{
    // When EnvUtil.isRelease2() is true, a missing value means false. Otherwise the mock setting
    // decides. For example, in a non-release build with no config and isEnableOptimizeStartup()
    // returning true, the result is true.
    return if (EnvUtil.isRelease2())  businessOn?.isEnableStartupOptimizeForMapInit ?: false  else businessOn?.isEnableStartupOptimizeForMapInit ?: CommonMockSettingManager.isEnableOptimizeStartup()
}
fun isEnableStartupOptimizeForMainCommonInit():Boolean{
    // Follows the same release and non-release split as the map-init switch, but the fallback mock
    // setting is the main-common strategy.
    return if (EnvUtil.isRelease2()) businessOn?.isEnableStartupOptimizeForMainCommonInit ?: false else businessOn?.isEnableStartupOptimizeForMainCommonInit ?: CommonMockSettingManager.isEnableOptimizeStartupFromMainCommonStrategy()
}
