/*
 * Wraps a single process-wide WeChat API handle, created from the WECHAT_APP_ID manifest
 * meta-data, to share content and open mini programs. Each share method runs through beforeShare,
 * which checks the WeChat switch and that WeChat is installed, then builds a WXShare around wxApi.
 * Results are strings where exactly "OK" means success; anything else, including null or a warning
 * message, means failure. Mini program opening repeats the same checks and can send on the IO
 * dispatcher, depending on wxAppletAsyncEnable.
 */
package com.sydavex.base.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap

import com.wellaria.zenverex.sharesdk.utils.AppUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sydavex.base.R
import com.sydavex.base.config.wechatShareEnable
import com.sydavex.base.config.wxAppletAsyncEnable
import com.sydavex.base.constant.enums.WxErrorType
import com.sydavex.base.sensor.WechatShareSensor
import com.sydavex.share.ShareEntity
import com.sydavex.share.WXShare
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.account.user.XLAccountManager
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.sensors.core.XLSensors

import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object WxShareUtils {

    /**
     * Stays null when the meta-data is missing or blank; every share then returns null and
     * isWXAppInstalled returns false.
     */
    private var wxApi: IWXAPI? = null

    init {
        // ifBlank turns an empty or whitespace-only ID into null, so no API is created for it.
        val appId = AppUtils.getMetaData(Utils.getApp(), "WECHAT_APP_ID")?.ifBlank { null }
        if (appId != null) {
            wxApi = WXAPIFactory.createWXAPI(Utils.getApp(), appId, true)
            // A failed registerApp is only reported to the sensor, and the created handle is still
            // kept in wxApi.
            if (wxApi == null || !wxApi!!.registerApp(appId)) {
                WechatShareSensor.wxError(WxErrorType.INIT)
            }
        }
    }

    /**
     * Used when openXLWxApplet gets no miniProgramId, and always by openXLWxRideSharePage.
     */
    const val XL_MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID"

    /**
     * Returns the same mapping as the numeric type in doSendWxApplet: "0" when isPrd2 is true,
     * otherwise "2".
     */
    val MINI_PROGRAM_TYPE: String
        get() {
        return if (EnvUtil.isPrd2()) "0" else "2"
    }

    /**
     * 发送纯文本
     */
    fun shareText(
        context: Context,
        shareEntity: ShareEntity,
        result: ((isSuccess: Boolean, msg: String?) -> Unit)? = null
    ): String? {
        // With no wxApi the block returns null, so ret is null and the callback gets (false,
        // null).
        val ret = beforeShare(context) {
            WXShare(context, wxApi ?: return@beforeShare null).shareText(shareEntity)
        }
        // Success needs the exact string "OK"; a warning message from beforeShare is passed on as
        // the failure text.
        result?.invoke(ret == "OK", ret)
        return ret
    }

    /**
     * 发送图片
     */
    fun shareImage(
        context: Context,
        shareEntity: ShareEntity,
        result: ((isSuccess: Boolean, msg: String?) -> Unit)? = null
    ): String? {
        val ret = beforeShare(context) {
            WXShare(context, wxApi ?: return@beforeShare null).shareImage(shareEntity)
        }
        result?.invoke(ret == "OK", ret)
        return ret
    }

    /**
     * 发送图片
     */
    fun shareImageByBitmap(
        context: Context,
        shareEntity: ShareEntity,
        bitmap: Bitmap,
        result: ((isSuccess: Boolean, msg: String?) -> Unit)? = null
    ): String? {
        val ret = beforeShare(context) {
            WXShare(context, wxApi ?: return@beforeShare null).shareImageByBitmap(shareEntity, bitmap)
        }
        result?.invoke(ret == "OK", ret)
        return ret
    }

    /**
     * 分享视频
     */
    fun shareVideo(
        context: Context,
        shareEntity: ShareEntity,
        result: ((isSuccess: Boolean, msg: String?) -> Unit)? = null
    ): String? {
        val ret = beforeShare(context) {
            WXShare(context, wxApi ?: return@beforeShare null).shareVideo(shareEntity)
        }
        result?.invoke(ret == "OK", ret)
        return ret
    }

    /**
     * 分享微信小程序
     */
    fun shareMiniProgram(
        context: Context,
        shareEntity: ShareEntity,
        result: ((isSuccess: Boolean, msg: String?) -> Unit)? = null
    ): String? {
        val ret = beforeShare(context) {
            WXShare(context, wxApi ?: return@beforeShare null).shareMiniProgram(shareEntity)
        }
        result?.invoke(ret == "OK", ret)
        return ret
    }

    /**
     * 分享网页链接
     */
    fun shareWeb(
        context: Context,
        shareEntity: ShareEntity,
        result: ((isSuccess: Boolean, msg: String?) -> Unit)? = null
    ): String? {
        val ret = beforeShare(context) {
            WXShare(context, wxApi ?: return@beforeShare null).shareWeb(shareEntity)
        }
        result?.invoke(ret == "OK", ret)
        return ret
    }

    /**
     * 打开自己的小程序, 或指定的小程序
     */
    fun openXLWxApplet(
        context: Context,
        url: String,
        miniProgramId: String? = null,//小程序原始ID
        result: ((isSuccess: Boolean, msg: String?) -> Unit)? = null
    ) {
        // For example, "a b&c" encodes to "a+b%26c" so it can sit in one query value. On failure
        // the value is empty, but the path is still non-empty and the open goes ahead.
        val encodeUrl = try {
            URLEncoder.encode(url, "UTF-8")
        } catch (e: Exception) {
            ""
        }
        // A null miniProgramId falls back to XL_MINI_PROGRAM_ID.
        openWxApplet(context, "pages/index/index?webview=$encodeUrl", miniProgramId ?: XL_MINI_PROGRAM_ID, result)
    }

    /**
     * 打开微信小程序拼车页面
     * @param context 上下文
     * @param orderUuid 订单id
     * @param result 回调
     */
    fun openXLWxRideSharePage(
        context: Context,
        orderUuid: String,
        result: ((isSuccess: Boolean, msg: String?) -> Unit)? = null
    ) {
        // The token and orderUuid are inserted without URL encoding.
        val wechatUrl = "pages/middle/login?page_id=carpoolWaitting&token=${XLAccountManager.getInstance().optToken()}&order_id=$orderUuid"
        XLSensors.logger().printer().e("WxShareUtils", "openXLWxRideSharePage: order_id = $orderUuid")
        openWxApplet(context, wechatUrl, XL_MINI_PROGRAM_ID, result)
    }

    /**
     * 打开指定的小程序
     * miniProgramId 小程序原始ID
     */
    fun openWxApplet(
        context: Context,
        url: String,
        miniProgramId: String,//小程序原始ID
        result: ((isSuccess: Boolean, msg: String?) -> Unit)? = null
    ) {
        // These checks run before the switch and install checks, so an empty ID or path gives no
        // warning message.
        if (miniProgramId.isEmpty() || url.isEmpty()) {
            result?.invoke(false, "打开小程序失败")
            return
        }
        DevLog.logD("WxShareUtils", "openWxApplet wxAppletAsyncEnable=${wxAppletAsyncEnable()}")
        // These are the same checks as in beforeShare, repeated here because this method reports
        // only through the callback.
        if (!wechatShareEnable()) { // 判断微信开关是否打开
            val msg: String = ResUtil.getString(R.string.i18n_wechat_not_available)
            (context as? Activity)?.let { showWarnMessage(it, msg) }
            result?.invoke(false, msg)
            return
        }
        if (!isWXAppInstalled()) { // 判断微信是否安装
            val msg: String = ResUtil.getString(R.string.i18n_wechat_not_installed)
            (context as? Activity)?.let { showWarnMessage(it, msg) }
            result?.invoke(false, msg)
            return
        }
        // In async mode the send runs on Dispatchers.IO and the callback runs on Main. The caller
        // returns before the result is known.
        if (wxAppletAsyncEnable()) { //true 异步, false 同步
            CoroutineScope(Dispatchers.IO).launch {
                val ret = doSendWxApplet(context, url, miniProgramId)
                withContext(Dispatchers.Main) {
                    // 只回调给仍未结束的 Activity
                    if ((context as? Activity)?.isFinishing == false) {
                        result?.invoke(ret == "OK", ret)
                    }
                }
            }
        } else {
            // In sync mode the send and the callback both run on the caller's thread.
            val ret = doSendWxApplet(context, url, miniProgramId)
            result?.invoke(ret == "OK", ret)
        }
    }

    /**
     * Sends the open request through WXShare and returns its result string, or null when wxApi was
     * never created.
     */
    private fun doSendWxApplet(context: Context, url: String, miniProgramId: String): String? {
        val api = wxApi
        val ret = if (api != null) {
            WXShare(context, api)
                .openWxApplet(
                    userName = miniProgramId,
                    path = url,
                    miniProgramType = if (EnvUtil.isPrd2()) 0 else 2 // 0生产环境版本(正式发布版本) 1开发版本(默认) 2体验版本
                )
        } else {
            null
        }
        XLSensors.logger().printer().e("WxShareUtils", "openWxApplet: ret = $ret")
        // A null result from a missing API also counts as a failure and is reported as a
        // MINIPROGRAM error.
        if (ret != "OK") {
            WechatShareSensor.wxError(WxErrorType.MINIPROGRAM)
        }
        return ret
    }

    fun isWXAppInstalled(): Boolean {
        // Returns false when wxApi is null, so beforeShare shows the not-installed message in that
        // case.
        return wxApi?.isWXAppInstalled() ?: false
    }

    /**
     * Returns the result of block when both checks pass. Otherwise it shows a warning (Activity
     * contexts only), calls error, and returns the localized message.
     */
    private fun beforeShare(
        context: Context,
        error: ((msg: String) -> Unit)? = null,
        block: () -> String?
    ): String? {
        // The switch is checked first, so when WeChat is disabled its message wins over the
        // not-installed message.
        if (!wechatShareEnable()) { // 判断微信开关是否打开
            val msg: String = ResUtil.getString(R.string.i18n_wechat_not_available)
            (context as? Activity)?.let { showWarnMessage(it, msg) }
            error?.invoke(msg)
            return msg
        }
        if (!isWXAppInstalled()) { // 判断微信是否安装
            val msg: String = ResUtil.getString(R.string.i18n_wechat_not_installed)
            (context as? Activity)?.let { showWarnMessage(it, msg) }
            error?.invoke(msg)
            return msg
        }
        return block.invoke()
    }
}
