/*
 * Turns an MQTT card message into feedback on the given activity. A popUp action picks a window or
 * dialog by the message's topic number, and a vibrate action buzzes the device for the message's
 * duration. In the fallback alert dialog, each button dismisses the dialog, opens its non-empty
 * path through NeuronsManager's callback, and then reports the click to Sensors Data tracking.
 */
package com.melvavex.neurous.smartcard

import android.app.Activity
import android.content.Context
import android.os.Vibrator
import android.text.TextUtils

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.melvavex.neurous.NeuronsManager
import com.melvavex.neurous.smartcard.carrate.CarRatePopUpWindow
import com.melvavex.neurous.smartcard.ui.NeuronsAlertDialogBuilder

/**
 * 震动的时间单位
 */
const val VIBRATE_UNIT = 1000L

/**
 * 显示reportCard信息弹窗
 * @param topActivity 当前的activity
 * @param action 动作类型
 * @param data 消息
 */
fun showCardResultDialog(
    topActivity: Activity,
    action: String?,
    data: MqttCardData?
) {
    // Any other action, including null, does nothing.
    when (action) {
        "popUp" -> {
            // Topics 1, 3 and 4 each get their own view; any other topic, or null data, falls to
            // the generic alert.
            if (data != null && data.topic == 1) {
                CarRatePopUpWindow(topActivity, data).showPopup(topActivity.window.decorView)
            } else if (data != null && data.topic == 3) {
                CardAdsDialog(topActivity, data).show()
            } else if (data != null && data.topic == 4) {
                CommonPopUpWindowExtend(topActivity, data).showPopup(topActivity.window.decorView)
            } else {
                showPopUp(topActivity, data)
            }
        }
        "vibrate" -> {
            // A missing message or duration becomes 0, which showVibrate ignores.
            showVibrate(topActivity, data?.duration ?: 0L)
        }
    }
}

/**
 * 显示弹窗
 */
private fun showPopUp(topActivity: Activity, data: MqttCardData?) {
    data ?: return
    val builder = NeuronsAlertDialogBuilder(topActivity)
    data.title?.let { builder.setTitle(it) }
    data.content?.let { builder.setMessage(it) }
    // With a right label, the right button becomes positive and the left becomes negative;
    // otherwise the left label alone takes the positive slot.
    if (!TextUtils.isEmpty(data.rightButtonText)) {
        data.rightButtonText?.let {
            builder.setPositiveButton(it) { dialog, which ->
                dialog?.dismiss()
                data.rightButtonPath?.let { path ->
                    if (path.isNotEmpty()) {
                        NeuronsManager.callback?.handleJump(topActivity, path)
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        }
        data.leftButtonText?.let {
            builder.setNegativeButton(it) { dialog, which ->
                dialog?.dismiss()
                data.leftButtonPath?.let { path ->
                    if (path.isNotEmpty()) {
                        NeuronsManager.callback?.handleJump(topActivity, path)
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        }
    } else {
        data.leftButtonText?.let {
            builder.setPositiveButton(it) { dialog, which ->
                dialog?.dismiss()
                data.leftButtonPath?.let { path ->
                    if (path.isNotEmpty()) {
                        NeuronsManager.callback?.handleJump(topActivity, path)
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        }
    }
    // The dialog is set non-cancelable only when at least one button label is non-empty, so a
    // dialog with no buttons keeps its default.
    if (!TextUtils.isEmpty(data.leftButtonText) || !TextUtils.isEmpty(data.rightButtonText)) {
        builder.setCancelable(false)
    }
    builder.show()
}

/**
 * 设备震动
 */
private fun showVibrate(topActivity: Activity, duration: Long) {
    if (duration > 0) {
        val vibrator =
            topActivity.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            // Duration counts in units of VIBRATE_UNIT, so 3 vibrates for 3000 ms; devices without
            // a vibrator skip this.
            vibrator.vibrate(duration * VIBRATE_UNIT)
        }
    }
}
