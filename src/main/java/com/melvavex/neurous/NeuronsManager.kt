/*
 * Turns JSON payloads into dialogs through one shared object. init stores the host callback, and
 * it must run before show, because show treats a missing callback as a disabled action and
 * returns. show parses a card message and then its nested data string, asks the callback whether
 * the action is enabled, and posts showCardResultDialog to the UI thread. showBrick accepts only
 * the brickPopup action and picks the feedback, car-rate or common brick dialog by scene code and
 * topic. Any parse failure yields null and ends the call quietly.
 */
package com.melvavex.neurous

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.prisarex.utils.BrickLogUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melvavex.neurous.smartcard.MqttCardData
import com.melvavex.neurous.smartcard.MqttCardResult
import com.melvavex.neurous.smartcard.showCardResultDialog
import com.melvavex.neurous.smartcard.brick.BrickDataVo
import com.melvavex.neurous.smartcard.brick.showBrickCommonDialog
import com.melvavex.neurous.smartcard.carrate.showCarRateBrick
import com.melvavex.neurous.smartcard.feedback.showFeedbackDialog
import com.melvavex.neurous.smartcard.ui.NeuronsAlertDialogBuilder

@Suppress("MemberVisibilityCanPrivate")
object NeuronsManager {

    /**
     * Set only through init. The dialogs read it through safe calls to report events and jumps, so
     * before init those calls are skipped.
     */
    var callback: INeuronsCallback? = null
        private set

    private val GSON: Gson =
        GsonBuilder().serializeSpecialFloatingPointValues()
            .create()

    /**
     *  Init neurons manager
     */
    @JvmStatic
    fun init(callback: INeuronsCallback) {
        this.callback = callback
    }

    /**
     * Returns null for null or empty input and for any exception Gson throws, which is printed
     * rather than rethrown, so callers only need a null check.
     */
    private fun <T> fromJson(jsonStr: String?, c: Class<T>): T? {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return GSON.fromJson(jsonStr, c)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * show sdk dialog
     */
    @JvmStatic
    fun show(topActivity: Activity, data: String?) {

        if (data == null || data.isEmpty()) {
            return
        }
        if (topActivity.isFinishing || topActivity.isDestroyed) return
        val msg = fromJson(data, MqttCardResult::class.java) ?: return
        // cardData is null when msg.data is absent or malformed, and it is still passed on to
        // showCardResultDialog.
        val cardData = fromJson(msg.data, MqttCardData::class.java)
        // A null action is checked as an empty string. With no callback the result is false and
        // nothing is shown.
        val isActionEnable = callback?.isActionEnabled(msg.action ?: "") ?: false
        Log.d("cardMqttMsg", "动态卡片响应 isActionEnable == $isActionEnable")
        if (!isActionEnable) return

        // Dialog creation is posted to the UI thread, and exceptions thrown while building it are
        // logged instead of propagating to the caller.
        topActivity.runOnUiThread {
            try {
                showCardResultDialog(topActivity, msg.action, cardData)
            } catch (ex: Exception) {
                Log.e("cardMqttMsg", ex.toString())
            }
        }
    }

    /**
     *  展示提车率/品牌通用弹窗
     */
    @JvmStatic
    fun showBrick(
        topActivity: Activity,
        appRevision: Long,
        action: String?,
        jsonData: String?,
        localeFileName: String? = null,
        preview: Boolean = false,
        extraDataParams: Map<String, Any?>? = null,
        isLocaleOnly: Boolean = false,
        dataCode: String? = null
    ) {
        if ("brickPopup" != action) return
        topActivity.runOnUiThread {
            // Parsing happens inside the posted block. A null or unparseable jsonData, or a
            // missing or empty sceneCode, ends the block without showing anything.
            val brickDataVo = fromJson(jsonData, BrickDataVo::class.java) ?: return@runOnUiThread
            val topic = brickDataVo.topic
            val sceneCode = brickDataVo.sceneCode ?: return@runOnUiThread
            if (sceneCode.isEmpty()) return@runOnUiThread
            // The FeedbackDialog scene code takes priority over topic. For example, topic 1 with
            // sceneCode FeedbackDialog still opens the feedback dialog.
            if ("FeedbackDialog" == sceneCode) {
                showFeedbackDialog(topActivity, sceneCode, appRevision, extraDataParams, isLocaleOnly)
                return@runOnUiThread
            }
            // Topic 1 opens the car-rate brick with the business data, and topic 0 opens the
            // common dialog with dataCode. Any other topic is only logged.
            when (topic) {
                1 -> { // 提车率
                    showCarRateBrick(
                        topActivity,
                        sceneCode,
                        brickDataVo.business,
                        localeFileName,
                        appRevision,
                        preview,
                        extraDataParams,
                        isLocaleOnly
                    )
                }

                0 -> {
                    showBrickCommonDialog(
                        topActivity,
                        sceneCode,
                        dataCode,
                        null,
                        appRevision,
                        extraDataParams,
                        isLocaleOnly
                    )
                }

                else -> {
                    BrickLogUtil.e("showBrick","未找到匹配的 topic:$topic")
                }
            }
        }
    }

    /**
     * 设置弹窗主题
     */
    @JvmStatic
    fun setDialogTheme(themeId: Int) {
        NeuronsAlertDialogBuilder.setDefaultTheme(themeId)
    }
}
