/*
 * Prompts the user to turn on app notifications and reports each step to the XLSensors collector.
 * judgeShowNotifyDialog reads the last prompt time from XlNewKv. If enough hours have passed and
 * notifications are off, it shows a CommonDialog2 whose confirm button calls goSetting, then
 * stores the current time. goSetting opens the notification settings screen for the OS level. If
 * starting that screen throws, it stores -1 as the time, which blocks every later prompt. The
 * remaining methods each send one analytics event with a small JSON payload.
 */
package com.sydavex.notify

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.sydavex.foundation.R
import com.sydavex.foundation.ui.dialog.CommonDialog2
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.ss
import com.bellarix.sensors.core.XLSensors
import org.json.JSONException
import org.json.JSONObject

object NotifyGuid {
    /**
     * 检查是否需要弹窗通知；触发条件可以调整。
     */
    fun judgeShowNotifyDialog(context: Activity, showInterval: Int,
                              title: String,
                              content: String,
                              callBack: NotifyCallBack): Boolean {

        var isShowNotifyDialog = false
        var isCanShowDialog = false
        /**
         * 检查是否可以弹窗：间隔showInterval小时；每次弹窗时记录对应的时间戳；
         */
        val last = XlNewKv.getLongCommon("common_notify_dialog_time")
        // A negative stored time blocks the prompt for good; goSetting writes -1 after a failed
        // launch. The toLong comes before the multiply because an Int would overflow above 596
        // hours. Example: with showInterval 24 and a last prompt 25 hours ago, 90,000,000 ms >
        // 86,400,000 ms, so the dialog may show.
        isCanShowDialog = if (last < 0) {
            false
        } else {
            System.currentTimeMillis() - last > showInterval.toLong() * 60 * 60 * 1000
        }
        // The interval is checked first, so the notification state is queried only once the
        // interval has passed.
        if (isCanShowDialog && !isNotifyOpen(context)) {
            isShowNotifyDialog = true
            //生成弹窗UI，并展示
            val dialog = CommonDialog2(
                context,
                title,
                content,
                ResUtil.getString(R.string.lib_common_opennotify_gosetting),
                ResUtil.getString(R.string.lib_common_i18n_cancel),
                object : CommonDialog2.DialogListener {
                    override fun onPositiveClick(dialog: Dialog) {
                        goSetting(context)
                        traceSensor("notify_yes")
                        callBack.onButtonClick("notify_yes")
                    }

                    override fun onNegativeClick(dialog: Dialog) {
                        traceSensor("notify_no")
                        callBack.onButtonClick("notify_no")
                    }
                }
            )
            dialog.setDialogCancelable(false)
            dialog.show()
            // The time is recorded when the dialog is shown, not when a button is pressed, so the
            // next interval counts from display.
            XlNewKv.putCommon("common_notify_dialog_time", System.currentTimeMillis())
            traceSensor("notify_show")
        }
        return isShowNotifyDialog
    }

    /****
     * 启动应用的设置
     * @param context
     */
    fun goSetting(context: Activity) {
        try {
            val intent = Intent()
            // On API 26 and up, the package and uid go into the Settings extra constants.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            //8.0及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
                //5.0-7.1
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 to 25, the same values go under the plain app_package and app_uid
                // keys.
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
                //5.0以下
            } else {
                // Below API 21, the action is replaced with the app details screen, addressed by a
                // package: URI.
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", context.packageName, null)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ss(R.string.lib_common_opennotify_exception)
            traceSensor("notify_exception")
            // This overwrites the time stored at dialog display, so judgeShowNotifyDialog takes
            // its last < 0 branch and never prompts again.
            XlNewKv.putCommon("common_notify_dialog_time", -1)
        }
    }

    /***
     * 检查通知是否开关
     * @param context
     * @return
     */
    fun isNotifyOpen(context: Activity): Boolean {
        var isOpen = false
        // From KitKat on, the state comes from NotificationManagerCompat. Older versions report
        // true, so judgeShowNotifyDialog never prompts there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isOpen = NotificationManagerCompat.from(context).areNotificationsEnabled()
        } else {
            return true
        }
        return isOpen
    }

    //是否开启通知数据采集
    fun traceSensorIsOpen(isOpen: Boolean) {
        val jsonObject = JSONObject()
        jsonObject.put("isOpen", isOpen)
        // This method and the next two share the event name notify_guard_report and are told apart
        // only by their JSON key.
        XLSensors.collector().track("notify_guard_report", jsonObject)
    }

    // 点击跳转系统设置
    fun traceSensorIsSettingOpen(isOpen: Boolean) {
        val jsonObject = JSONObject()
        jsonObject.put("isGoSettingOpen", isOpen)
        XLSensors.collector().track("notify_guard_report", jsonObject)
    }

    // 通知引导状态上报
    fun traceSensor(position: String) {
        val jsonObject = JSONObject()
        jsonObject.put("notify_status", position)
        XLSensors.collector().track("notify_guard_report", jsonObject)
    }

    // 通知推送命中
    @Throws(JSONException::class)
    fun traceNotifySensor(chanid:String,action:String) {
        // Sent under its own event name, notify_sensor_report, carrying the channel id and action
        // exactly as passed in.
        val jsonObject = JSONObject()
        jsonObject.put("chan_id", chanid)
        jsonObject.put("action", action)
        XLSensors.collector().track("notify_sensor_report", jsonObject)
    }


}
