/*
 * Lets the user switch the lock screen on or off, storing the choice through
 * LockScreenGlobalManager and reporting it via LockScreenSensor. If turning it on needs the
 * draw-over-apps permission and the permission is missing, the switch is forced back off and a
 * dialog offers to request it. The permission callback then stores the final state and re-checks
 * the switch when the permission is granted.
 */
package com.sydavex.mine.setting.lockscreen

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.config.requestSystemAlertWindow
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.sensor.LockScreenSensor
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ActivityLockScreenSettingBinding
import com.sydavex.util.ResUtil
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.llandroidutilcode.util.PermissionUtils
import com.bellarix.sensors.core.XLSensors

class LockScreenSettingActivity : BaseVmActivity<LockScreenSettingVm, ActivityLockScreenSettingBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_lock_screen_setting

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()

        // The initial state comes from the stored preference and is set before the listener is
        // attached, so it triggers no save.
        mBinding.switchLockScreen.isChecked = LockScreenGlobalManager.localLockScreenOn()
        mBinding.switchLockScreen.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isPressed) {
                // Turning the lock screen on needs the overlay permission first
                if (isChecked && requestSystemAlertWindow()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !PermissionUtils.isGrantedDrawOverlays()
                ) {
                    // Clearing pressed before unchecking makes the re-entered listener skip its
                    // save branch, so the off state is not stored while the permission is pending.
                    compoundButton.isPressed = false
                    mBinding.switchLockScreen.isChecked = false
                    runIfAlive {
                        showOverlayDialog(this)
                    }
                } else {
                    LockScreenGlobalManager.saveLocalLockScreenOn(isChecked)
                    LockScreenSensor.lockShowSwitch(if (isChecked) "1" else "0")
                }
            }
            // This runs on every checked change, whether the switch was pressed or not.
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton)
        }
    }

    /**
     * Returns the dialog after it has been shown; the cancel button only records the click,
     * leaving the switch off and nothing saved.
     */
    private fun showOverlayDialog(activity: Activity): AlertDialog {
        val dialog = SydaVexAlertDialogBuilder(activity)
            .setTitle("是否开启\"悬浮窗\"权限?")
            .setMessage("Android 10以上需开启悬浮窗权限，才能显示锁屏")
            .setCancelable(false)
            .setNegativeButton(ResUtil.getString(R.string.i18n_cancel), { dialog, which ->
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            })
            .setPositiveButton("去开启", { dialog, which ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The dialog is reached only from the switch path, which already requires
                    // Android M or later.
                    PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            XLSensors.logger().printer().d("LockScreenSettingActivity", "SYSTEM_ALERT_WINDOW granted")
                            // Checking the switch in code re-enters the listener without a press,
                            // so the state is saved explicitly below.
                            mBinding.switchLockScreen.isChecked = true
                            LockScreenGlobalManager.saveLocalLockScreenOn(true)
                            LockScreenSensor.lockShowSwitch("1")
                        }

                        override fun onDenied() {
                            XLSensors.logger().printer().d("LockScreenSettingActivity", "SYSTEM_ALERT_WINDOW denied")
                            // The switch is already off, so only the stored value and the report
                            // change.
                            LockScreenGlobalManager.saveLocalLockScreenOn(false)
                            LockScreenSensor.lockShowSwitch("0")
                        }
                    })
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }).show()
        // Dialog takes 78% of the screen width
        if (dialog.window != null) {
            val metrics = DisplayMetrics()
            dialog.window?.windowManager?.defaultDisplay?.getMetrics(metrics)
            val params = dialog.window?.attributes
            // For example, a screen 1080 pixels wide gives a dialog 842 pixels wide.
            params?.width = (metrics.widthPixels * 0.78f).toInt()
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = params
        }
        return dialog
    }

    private fun runIfAlive(block: () -> Unit) {
        // A dialog cannot be shown on a finishing or destroyed activity, so the block is skipped
        // in that case.
        if (!isFinishing && !isDestroyed) {
            block()
        }
    }
}
