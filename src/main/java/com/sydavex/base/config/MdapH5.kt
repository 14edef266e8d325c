/*
 * Resolves the URLs of the app's in-app web pages. It prefers a JSON block read from remote config
 * and falls back, one field at a time, to built-in defaults. The defaults object picks one of
 * three URL sets by checking EnvUtil.isStg2 first, then isPre2, and otherwise uses the production
 * set. getH5Link parses the remote JSON stored under H5_LINK on first use and caches it in a
 * volatile field; updateH5Link replaces that cache. Each getter calls getH5Link, reads one field,
 * and uses the default's field when the parsed object or that field is null; some also append
 * query parameters or open a web view through the router.
 */
package com.sydavex.base.config

import android.content.Context
import android.os.Build
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.DevicesUtils
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.UrlUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.Utils

/**
 * As a top-level val this is built once, when the file's class is first loaded, so the environment
 * checks run only then and a later environment switch does not change these defaults. privacy and
 * software are set before the branch, so all three environments share them.
 */
val h5Default: H5Link = H5Link().apply {
        privacy = "https://user-h5.ride.example/index/agreement/privacy"
        software = "https://user-h5.ride.example/index/agreement/software"
        // The stg check comes before the pre check, so if both report true the stg URL set wins.
        if (EnvUtil.isStg2()) {
            cscHome = "https://csc-fb-v-stg.ride.example/home2?identity=31&from_id=244&from=xlaUApp"
            cscIM = "https://csc-fb-v-stg.ride.example/onlineService?identity=31&from_id=244&from=xlaUApp"
            feedback = "https://bfe-mdap-fb-h5-v-pre.ride.example/feedback"
            invoice = "https://invoice-v-stg.ride.example/#/appInvoiceEntry?ut=8"
            invoiceRedirect = "https://invoice-v-stg.ride.example/#/xl/invoiceRedirect?ut=8"
            certRedirect = "https://invoice-v-stg.ride.example/#/xl/certRedirect?ut=8"
            contact = "https://user-index-v-stg.ride.example/safety/contact-list"
            phoneProtect = "https://user-index-v-stg.ride.example/spec/phone-protect"
            coupon = "https://pub-appweb-stg.ride.example/#/coupon/list"
            trackShare = "https://user-index-v-stg.ride.example/spec/track-share"
            orderCancel = "https://user-index-v-stg.ride.example/order/cancel"
            costDesc = "https://user-index-v-stg.ride.example/spec/cost-desc"
            costDescExtend = "https://user-index-v-stg.ride.example/spec/cost-desc-extend"
            agreement = "https://user-index-v-stg.ride.example/agreement/index"
            accountSafety = "https://user-index-v-stg.ride.example/account-safety/index"
            couponSelect = "https://pub-appweb-stg.ride.example/#/new/coupon/select"
            contactUs = "https://csc-fb-v-stg.ride.example/orderComplaint/index.html?identity=31&from_id=244&from=xlaUApp"
            recordAuth = "https://user-index-v-stg.ride.example/safety/record-protect"
            privacyAudioProtocol = "https://user-index-v-stg.ride.example/agreement/record-rules"
            securityCall = "https://csc-fb-v-stg.ride.example/app/securityCall/index.html?from=xlaUApp&identity=31&from_id=244"
            licenseInfo = "https://user-index-v-stg.ride-work.example/business-license/index"
            overTimeCompensationRule = "https://user-index-v-stg.ride-work.example/overtime-compensation/index"
            personalInfo = "https://user-index-v-stg.ride-work.example/agreement/person-info"
            thirdSDKMenu = "https://user-index-v-stg.ride-work.example/agreement/android-sdk"
            systemPermissionList = "https://user-index-v-stg.ride.example/agreement/permission-list"
            orderCancelRule = "https://user-order-v-stg.ride.example/agreement/cancel-order-rule"
            rideRule = "https://user-index-v-stg.ride.example/spec/ride-rule"
            recommendManager = "https://user-index-v-stg.ride-work.example/setting/recommand-manage"
            vehicleRules = "https://user-index-v-stg.ride-work.example/vehicle-rules/index"
            privilegeNewcomers = "https://user-act-v-stg.ride.example/privilege-newcomers"
            walletAgreement = "https://user-index-v-stg.ride.example/wallet"
            welfareInfo = "https://user-index-v-stg.ride.example/spec/empty"
            opsIM = "https://ops-im-web-v-stg.ride.example/im"
            thirdSharedList = "https://user-index-v-stg.ride.example/agreement/third-list"
            // The coupeId query values are the same in all three branches; only the host and path
            // prefix differ between environments.
            rideShareAgreement = "https://user-index-v-stg.ride.example/agreement/custom?coupeId=329a5bb631f2493aac845112fcdfcc98"
            rideSharePrivacy = "https://user-index-v-stg.ride.example/agreement/custom?coupeId=02fc75cc076e4552858a1223005178fc"
        } else if (EnvUtil.isPre2()) {
            cscHome = "https://csc-fb-v-pre.ride.example/home2?identity=31&from_id=244&from=xlaUApp"
            cscIM = "https://csc-fb-v-pre.ride.example/onlineService?identity=31&from_id=244&from=xlaUApp"
            feedback = "https://bfe-mdap-fb-h5-v-pre.ride.example/feedback"
            invoice = "https://invoice-v-pre.ride.example/#/appInvoiceEntry?ut=8"
            invoiceRedirect = "https://invoice-v-pre.ride.example/#/xl/invoiceRedirect?ut=8"
            certRedirect = "https://invoice-v-pre.ride.example/#/xl/certRedirect?ut=8"
            contact = "https://user-index-v-pre.ride.example/safety/contact-list"
            phoneProtect = "https://user-index-v-pre.ride.example/spec/phone-protect"
            coupon = "https://pub-appweb-pre.ride.example/#/coupon/list"
            trackShare = "https://user-index-v-pre.ride.example/spec/track-share"
            orderCancel = "https://user-index-v-pre.ride.example/order/cancel"
            costDesc = "https://user-index-v-pre.ride.example/spec/cost-desc"
            costDescExtend = "https://user-index-v-pre.ride.example/spec/cost-desc-extend"
            agreement = "https://user-index-v-pre.ride.example/agreement/index"
            accountSafety = "https://user-index-v-pre.ride.example/account-safety/index"
            couponSelect = "https://pub-appweb-pre.ride.example/#/new/coupon/select"
            contactUs = "https://csc-fb-v-pre.ride.example/orderComplaint/index.html?identity=31&from_id=244&from=xlaUApp"
            recordAuth = "https://user-index-v-pre.ride.example/safety/record-protect"
            privacyAudioProtocol = "https://user-index-v-pre.ride.example/agreement/record-rules"
            securityCall = "https://csc-fb-v-pre.ride.example/app/securityCall/index.html?from=xlaUApp&identity=31&from_id=244"
            licenseInfo = "https://user-index-v-pre.ride-work.example/business-license/index"
            overTimeCompensationRule = "https://user-index-v-pre.ride-work.example/overtime-compensation/index"
            personalInfo = "https://user-index-v-pre.ride-work.example/agreement/person-info"
            thirdSDKMenu = "https://user-index-v-pre.ride-work.example/agreement/android-sdk"
            systemPermissionList = "https://user-index-v-pre.ride.example/agreement/permission-list"
            orderCancelRule = "https://user-order-v-pre.ride.example/agreement/cancel-order-rule"
            rideRule = "https://user-index-v-pre.ride.example/spec/ride-rule"
            recommendManager = "https://user-index-v-pre.ride-work.example/setting/recommand-manage"
            vehicleRules = "https://user-index-v-pre.ride-work.example/vehicle-rules/index"
            privilegeNewcomers = "https://user-act-v-pre.ride.example/privilege-newcomers"
            walletAgreement = "https://user-index-v-pre.ride.example/wallet"
            welfareInfo = "https://user-index-v-pre.ride.example/spec/empty"
            opsIM = "https://ops-im-web-v-pre.ride.example/im"
            thirdSharedList = "https://user-index-v-pre.ride.example/agreement/third-list"
            rideShareAgreement = "https://user-index-v-pre.ride.example/agreement/custom?coupeId=329a5bb631f2493aac845112fcdfcc98"
            rideSharePrivacy = "https://user-index-v-pre.ride.example/agreement/custom?coupeId=02fc75cc076e4552858a1223005178fc"
        } else {
            cscHome = "https://csc-fb-v.ride.example/home2?identity=31&from_id=244&from=xlaUApp"
            cscIM = "https://csc-fb-v.ride.example/onlineService?identity=31&from_id=244&from=xlaUApp"
            feedback = "https://mdap-fb-h5.ride.example/feedback"
            invoice = "https://invoice.ride.example/#/appInvoiceEntry?ut=8"
            invoiceRedirect = "https://invoice.ride.example/#/xl/invoiceRedirect?ut=8"
            certRedirect = "https://invoice.ride.example/#/xl/certRedirect?ut=8"
            contact = "https://user-h5.ride.example/index/safety/contact-list"
            phoneProtect = "https://user-h5.ride.example/index/spec/phone-protect"
            coupon = "https://pub-appweb.ride.example/#/coupon/list"
            trackShare = "https://user-h5.ride.example/index/spec/track-share"
            orderCancel = "https://user-h5.ride.example/index/order/cancel"
            costDesc = "https://user-h5.ride.example/index/spec/cost-desc"
            costDescExtend = "https://user-h5.ride.example/index/spec/cost-desc-extend"

            agreement = "https://user-h5.ride.example/index/agreement/index"
            accountSafety = "https://user-h5.ride.example/index/account-safety/index"
            couponSelect = "https://pub-appweb.ride.example/#/new/coupon/select"
            contactUs = "https://csc-fb-v.ride.example/orderComplaint/index.html?identity=31&from_id=244&from=xlaUApp"
            recordAuth = "https://user-h5.ride.example/index/safety/record-protect"
            privacyAudioProtocol = "https://user-h5.ride.example/index/agreement/record-rules"
            securityCall = "https://csc-fb-v.ride.example/app/securityCall/index.html?from=xlaUApp&identity=31&from_id=244"
            licenseInfo = "https://user-h5.ride.example/index/business-license/index"
            overTimeCompensationRule = "https://user-h5.ride.example/index/overtime-compensation/index"
            personalInfo = "https://user-h5.ride.example/index/agreement/person-info"
            thirdSDKMenu = "https://user-h5.ride.example/index/agreement/android-sdk"
            systemPermissionList = "https://user-h5.ride.example/index/agreement/permission-list"
            rideRule = "https://user-h5.ride.example/index/spec/ride-rule"
            orderCancelRule = "https://user-h5.ride.example/order/agreement/cancel-order-rule"
            recommendManager = "https://user-h5.ride.example/index/setting/recommand-manage"
            vehicleRules = "https://user-h5.ride.example/index/vehicle-rules/index"
            privilegeNewcomers = "https://user-h5.ride.example/act/privilege-newcomers"
            walletAgreement = "https://user-h5.ride.example/index/wallet"
            welfareInfo = "https://user-h5.ride.example/index/spec/empty"
            opsIM = "https://ops-im-web-v.ride.example/im"
            thirdSharedList = "https://user-h5.ride.example/index/agreement/third-list"
            rideShareAgreement = "https://user-h5.ride.example/index/agreement/custom?coupeId=329a5bb631f2493aac845112fcdfcc98"
            rideSharePrivacy = "https://user-h5.ride.example/index/agreement/custom?coupeId=02fc75cc076e4552858a1223005178fc"
        }
    }

/**
 * Holds the parsed remote config; null means it has not been parsed yet or the parse produced
 * null. It is volatile so that a value written by updateH5Link, which takes no lock, is visible to
 * threads that read it in getH5Link.
 */
@Volatile
private var h5Link: H5Link? = null

/**
 * The lock makes concurrent first calls run one at a time, so once one call has stored a non-null
 * result the others return the cache. If the parse yields null, nothing is cached and every later
 * call reads and parses the config again.
 */
@Synchronized
fun getH5Link(): H5Link? {
    if (h5Link != null) return h5Link
    h5Link = GsonUtil.fromJson(HllConfigUtil.getValue(H5_LINK, String::class.java, ""), H5Link::class.java)
    return h5Link
}

/**
 * Always re-reads and overwrites the cache, with no null check. If the new parse yields null,
 * getters fall back to the defaults until a later getH5Link call parses again.
 */
fun updateH5Link() {
    h5Link = GsonUtil.fromJson(HllConfigUtil.getValue(H5_LINK, String::class.java, ""), H5Link::class.java)
}

/**
 * csc 首页
 */
fun cscHome(): String? {
    // Lookup pattern shared by the getters below: if the remote JSON sets, say, cscHome but not
    // invoice, cscHome comes from remote and getInvoice returns the built-in invoice URL for the
    // current environment.
    return getH5Link()?.cscHome ?: h5Default.cscHome
}

/**
 * 隐私协议
 */
fun getPrivacyAgreement(isAgree: Boolean): String? {
    // When isAgree is false the remote config is never read, so these two links resolve to the
    // built-in URL without calling getH5Link.
    return if (isAgree) {
        getH5Link()?.privacy ?: h5Default.privacy
    } else {
        h5Default.privacy
    }
}

/**
 * 软件协议
 */
fun getSoftwareAgreement(isAgree: Boolean): String? {
    return if (isAgree) {
        getH5Link()?.software ?: h5Default.software
    } else {
        h5Default.software
    }
}

/**
 * 录音授权协议
 */
fun getNewRecordAgreement(isAgree: Boolean): String? {
    // The true branch goes through getNewRecordAuthLink, which does the usual remote-then-default
    // lookup of privacyAudioProtocol; the false branch uses only the default.
    return if (isAgree) {
        getNewRecordAuthLink()
    } else {
        h5Default.privacyAudioProtocol
    }
}

/**
 * 紧急联系人列表
 */
fun getContactList(): String? {
    return getH5Link()?.contact ?: h5Default.contact
}

/**
 * 手机号保护说明页
 */
fun getPhoneProtect(): String? {
    return getH5Link()?.phoneProtect ?: h5Default.phoneProtect
}

/**
 * 订单优惠券列表
 */
fun getCouponList(): String {
    return (getH5Link()?.coupon
        ?: h5Default.coupon) + "?business_type=8&call_page=&push_cid="
}

fun gotoCouponWeb(ctx: Context) {
    // Opens the router's web view page with a fixed title and the coupon list URL from
    // getCouponList.
    XlRouterProxy.newInstance("sydavex://webview/home")
        .put("title", "优惠券").put("url", getCouponList()).navigation(ctx)
}

fun getFeedbackUrl(epCid: String? = null): Map<String, Any> {
    // LinkedHashMap keeps insertion order, so the parameters are appended to the feedback URL in
    // the order they are put here.
    val map = LinkedHashMap<String, Any>()
    map["os"] = "android"
    map["channel_id"] = "2001001"
    map["from_type"] = "app"
    map["success"] = "0"
    map["os_version"] = Build.VERSION.SDK_INT
    map["device_id"] = DevicesUtils.getDeviceId(Utils.getApp())
    map["device_type"] = Build.MODEL
    map["app_version"] = AppUtils.getAppVersionName()
    map["app_revision"] = AppUtils.getAppVersionCode()
    // Falls back to an empty token when the account manager has no session or the session's token
    // is null, so the key is always present.
    map["token"] = XLAccountManager.getInstance().loadSession()?.token ?: ""
    map["brand"] = Build.BRAND //设备品牌
    // Null and "" are treated alike. For example, epCid = null gives from=xluapp and no epCid key,
    // while epCid = "42" gives from=xluapp-ep plus epCid=42.
    if (epCid == null || epCid.isEmpty()) {
        map["from"] = "xluapp"
    } else {
        map["from"] = "xluapp-ep"
        map["epCid"] = epCid
    }
    return map
}

fun gotoFeedbackWeb(ctx: Context, epCid: String? = null) {
    // The !! needs the default's feedback to be non-null when the remote field is missing; each of
    // the three environment branches of h5Default sets it.
    XlRouterProxy.newInstance("sydavex://webview/home")
        .put("title", "意见反馈")
        .put("url",
            UrlUtil.appendParams(getH5Link()?.feedback
                ?: h5Default.feedback!!, getFeedbackUrl(epCid)))
        .put("device_id", DevicesUtils.getDeviceId(Utils.getApp()))
        .navigation(ctx)
}

fun getOrderCancel(
    orderId: String,
    orderStatus: Int,
    order_uuid: String,
    orderFrom: Int,
    epId: String,
    hitComfortableCar: Int
): String {
    // The parameters are appended as-is with no encoding of their own, so the URL holds exactly
    // the strings passed in.
    val str = StringBuilder()
    str.append(getH5Link()?.orderCancel ?: h5Default.orderCancel)
    str.append("?order_id=").append(orderId)
    str.append("&order_status=").append(orderStatus)
    str.append("&order_uuid=").append(order_uuid)
    str.append("&order_type=").append(orderFrom)
    // orderFrom feeds both order_type and order_from. For example, orderId "A1", status 2, uuid
    // "u", orderFrom 3, epId "e", hitComfortableCar 0 gives
    // "...?order_id=A1&order_status=2&order_uuid=u&order_type=3&order_from=3&ep_id=e&hit_comfortable_car=0".
    str.append("&order_from=").append(orderFrom)
    str.append("&ep_id=").append(epId)
    str.append("&hit_comfortable_car=").append(hitComfortableCar)
    return str.toString()
}

/**
 * 发票入口
 */
fun getInvoice(): String? {
    return getH5Link()?.invoice ?: h5Default.invoice
}

/**
 * 电子发票查看重定向页
 */
fun getInvoicesRedirect(): String? {
    return getH5Link()?.invoiceRedirect ?: h5Default.invoiceRedirect
}

/**
 * 证明开具重定向页
 */
fun getCertRedirect(): String? {
    return getH5Link()?.certRedirect ?: h5Default.certRedirect
}

fun getContactUs(isXL: Boolean = true): String? {
    return if (isXL) {
        getH5Link()?.contactUs ?: h5Default.contactUs
    } else {
        // With isXL false, neither the remote H5 config nor h5Default is used; the URL comes only
        // from GeneralConfigManager.
        GeneralConfigManager.thirdContactUsApp()
    }
}

fun getCostDesc(isNew: Boolean = false): String? {
    // isNew picks the cost-desc-extend page, and the default false keeps the plain cost-desc page;
    // each goes through its own remote-then-default lookup.
    return if (isNew) {
        getH5Link()?.costDescExtend ?: h5Default.costDescExtend
    } else {
        getH5Link()?.costDesc ?: h5Default.costDesc
    }
}

/**
 * 订单分享说明
 */
fun getOrderShareExplain(): String? {
    return getH5Link()?.trackShare ?: h5Default.trackShare
}

/**
 * Returns the raw config string for H5_LINK, or "" when it is absent. It does no parsing and does
 * not touch the cached h5Link.
 */
fun getmdapH5() = HllConfigUtil.getValue(H5_LINK, String::class.java, "")

// 法律与隐私H5链接
fun getPrivacyAndLawH5Link(): String {
    // This and the other !! getters below (accountSafety, opsIM, thirdSharedList,
    // rideShareAgreement, rideSharePrivacy) return a non-null String. Every branch of h5Default
    // sets these fields, which is what the !! relies on.
    return getH5Link()?.agreement ?: h5Default.agreement!!
}

// 账户与安全H5链接
fun getAccountAndSafetyH5Link(): String {
    return getH5Link()?.accountSafety ?: h5Default.accountSafety!!
}

//订单领券 选择界面
fun getCouponSelect(): String? {
    return getH5Link()?.couponSelect ?: h5Default.couponSelect
}

/**
 * 录音权限详情
 */
fun getRecordAuthLink(): String? {
    return getH5Link()?.recordAuth ?: h5Default.recordAuth
}

/**
 * 录音权限倡议
 */
fun getNewRecordAuthLink(): String? {
    return getH5Link()?.privacyAudioProtocol ?: h5Default.privacyAudioProtocol
}

/**
 * 安全专线
 */
fun getSecurityCallLine(): String? {
    return getH5Link()?.securityCall ?: h5Default.securityCall
}

fun getLicenseLink(): String? {
    // Same lookup as the others; in stg and pre the default points to a ride-work host, and in
    // production it points to the shared user-h5 host.
    return getH5Link()?.licenseInfo ?: h5Default.licenseInfo
}

fun getOverTimeCompensation(): String? {
    return getH5Link()?.overTimeCompensationRule ?: h5Default.overTimeCompensationRule
}

//个人信息收集控制链接
fun personalInfo(): String? {
    return getH5Link()?.personalInfo ?: h5Default.personalInfo
}

//安卓客户端-三方SDK收集个人信息使用目录
fun androidSDK(): String? {
    return getH5Link()?.thirdSDKMenu ?: h5Default.thirdSDKMenu
}

//推荐管理
fun recommendManager(): String? {
    return getH5Link()?.recommendManager ?: h5Default.recommendManager
}

fun systemPermissionListLink(): String? {
    return getH5Link()?.systemPermissionList ?: h5Default.systemPermissionList
}

fun getCancelOrderRuleUrl(): String? {
    return getH5Link()?.orderCancelRule ?: h5Default.orderCancelRule
}

fun rideRule(): String? {
    return getH5Link()?.rideRule ?: h5Default.rideRule
}

/**
 * 车型选择界面
 */
fun getVehicleRules(epId: String): String {
    var url = "${getH5Link()?.vehicleRules ?: h5Default.vehicleRules}"

    url += "?ep_id=${epId}"

    return url
}

/**
 * 用户权益
 */
fun privilegeNewcomers(): String? {
    return getH5Link()?.privilegeNewcomers ?: h5Default.privilegeNewcomers
}

fun walletAgreement(): String? {
    return getH5Link()?.walletAgreement ?: h5Default.walletAgreement
}

fun welfareInfo(): String? {
    return getH5Link()?.welfareInfo ?: h5Default.welfareInfo
}

fun opsIM(): String {
    return getH5Link()?.opsIM ?: h5Default.opsIM!!
}

fun thirdSharedList(): String {
    return getH5Link()?.thirdSharedList ?: h5Default.thirdSharedList!!
}

fun rideShareAgreement(): String {
    return getH5Link()?.rideShareAgreement ?: h5Default.rideShareAgreement!!
}

fun rideSharePrivacy(): String {
    return getH5Link()?.rideSharePrivacy ?: h5Default.rideSharePrivacy!!
}

/**
 * The remote config key read by getH5Link, updateH5Link and getmdapH5; all three must use the same
 * key to see the same JSON.
 */
private const val H5_LINK = "h5-link"
