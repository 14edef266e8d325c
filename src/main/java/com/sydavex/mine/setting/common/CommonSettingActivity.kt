/*
 * Builds a settings screen with two switches, one for showing the lock screen and one for
 * screenshot feedback. The lock-screen switch reacts only to user presses: it saves the choice
 * through LockScreenGlobalManager and reports it through LockScreenSensor. When overlay permission
 * is required but missing, it flips back off and shows a dialog whose positive button starts the
 * overlay permission request. The screenshot switch is driven by the view model's LiveData:
 * Listener pushes user changes into it, and the observer asks for storage permission before
 * writing the switch, the stored key and the bus event. onResume turns the state off again if
 * storage permission has since been lost.
 */
package com.sydavex.mine.setting.common

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.WindowManager
import android.widget.CompoundButton

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible

import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.config.requestSystemAlertWindow
import com.sydavex.base.config.screenshotFeedbackEnable
import com.sydavex.base.config.showLockScreenOn
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.sensor.LockScreenSensor
import com.sydavex.base.util.checkAndReqPermission
import com.sydavex.base.util.SCREEN_SHOT_SWITCH_BUS
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.mine.BR
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ActivityCommonSettingBinding
import com.sydavex.permission.isUnGrantPermission
import com.sydavex.util.ResUtil
import com.sydavex.util.XLLiveEventBus
import com.sydavex.util.XlNewKv
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.llandroidutilcode.util.PermissionUtils
import com.bellarix.sensors.core.XLSensors

class CommonSettingActivity :
    BaseVmActivity<CommonSettingVm, ActivityCommonSettingBinding>() {

    /**
     * Hands a Listener to the binding as the modelId variable, so the layout's switches send their
     * check changes to this activity.
     */
    override fun getInitVariable(): SparseArray<Any> {
        return SparseArray<Any>().apply {
            put(BR.modelId, Listener())
        }
    }

    inner class Listener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            when (buttonView?.id) {
                R.id.switchScreenshot -> {
                    // Skips values the VM already holds, such as the change caused by
                    // setScreenshotSwitch, because LiveData would notify the observer again even
                    // for an equal value.
                    if (isChecked == mVM.screenshotState) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                        return
                    }
                    mVM.setScreenshotState(isChecked)
                }
            }
            // Click tracking runs for every other view id and after a real screenshot change.
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_common_setting

    override fun initData(savedInstanceState: Bundle?) {
        initViews()
        initListener()
    }

    private fun initViews() {
        mBinding.clForbidCall.isVisible = showLockScreenOn()
        mBinding.clScreenshot.isVisible = screenshotFeedbackEnable()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()
        // Set before initListener attaches the listener, so loading the stored value does not save
        // it again or report it.
        mBinding.switchLockScreen.isChecked = LockScreenGlobalManager.localLockScreenOn()
    }

    /**
     * Final step for the screenshot state: updates the switch and stores the value under the key
     * the VM reads when it is created.
     */
    private fun setScreenshotSwitch(switch: Boolean) {
        mBinding.switchScreenshot.isChecked = switch
        XlNewKv.putCommon("screenshot_set_default_state", switch)
        XLLiveEventBus.post(SCREEN_SHOT_SWITCH_BUS, switch)
    }

    override fun onResume() {
        super.onResume()
        // Covers storage permission being revoked in system settings while the screen was hidden;
        // setting false reaches setScreenshotSwitch(false) through the observer.
        if (mVM.screenshotState == true) {
            val isStoragePermissionGranted = isStoragePermissionGranted()
            if (!isStoragePermissionGranted) {
                mVM.setScreenshotState(false)
            }
        }
    }

    private fun isStoragePermissionGranted(): Boolean {
        return !isUnGrantPermission(listOf(Manifest.permission.READ_EXTERNAL_STORAGE))
    }

    private fun requestStoragePermission(function: (Boolean) -> Unit) {
        checkAndReqPermission(
            this,
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            mapOf("STORAGE" to ResUtil.getString(R.string.i18n_setting_permission_storage)),
            function
        )
    }

    private fun initListener() {
        mBinding.switchLockScreen.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if ( isChecked && requestSystemAlertWindow() && Build.VERSION.SDK_INT>= Build.VERSION_CODES.M && !PermissionUtils.isGrantedDrawOverlays()) {
                    // 未开启"悬浮窗"权限提示弹窗并申请
                    buttonView.isPressed = false
                    // isPressed was cleared first, so the callback from this reset skips the save
                    // branch and the stored state stays as it was.
                    mBinding.switchLockScreen.isChecked = false
                    runIfAlive {
                        showOverlayPermissionDialog(this)
                    }
                } else {
                    // 保存锁屏开关状态并上报埋点
                    LockScreenGlobalManager.saveLocalLockScreenOn(isChecked)
                    LockScreenSensor.lockShowSwitch(if (isChecked) "1" else "0")
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        // Keeps a stored true only while permission is granted. This runs before observeField, so
        // the first value the observer receives already reflects it.
        mVM.setScreenshotState(
            isStoragePermissionGranted() && mVM.screenshotState == true
        )
        mVM.observeField(this) { screenshotState ->
            if (screenshotState) {
                // The permission result decides the switch, so a denial stores false even though
                // the user turned it on.
                requestStoragePermission { granted ->
                    setScreenshotSwitch(granted)
                }
            } else {
                setScreenshotSwitch(false)
            }
        }
    }

    /**
     * 权限设置弹窗
     */
    private fun showOverlayPermissionDialog(activity: Activity): AlertDialog {
        val builder = SydaVexAlertDialogBuilder(activity)
            .setTitle("是否开启\"悬浮窗\"权限?")
            .setMessage("Android 10以上需开启悬浮窗权限，才能显示锁屏")
            .setCancelable(false)
            .setNegativeButton(ResUtil.getString(R.string.i18n_cancel)) { dialog, which ->
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            .setPositiveButton("去开启") { dialog, which ->
                requestOverlayPermission()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }

        // The window is sized after show() so the builder's own layout settings do not replace
        // these attributes.
        val dialog = builder.show()

        // 自定义宽度
        dialog.window?.let { window ->
            val displayMetrics = DisplayMetrics()
            window.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            // The dialog takes 78% of the display width, e.g. 1080 px gives 842 px.
            val width = (displayMetrics.widthPixels * 0.78f).toInt()
            dialog.window?.attributes?.apply {
                this.width = width
                this.height = WindowManager.LayoutParams.WRAP_CONTENT
            }.also { dialog.window?.attributes = it }
        }

        return dialog
    }

    // Activity 已结束或已销毁时不执行
    private fun runIfAlive(action: () -> Unit) {
        if (!isFinishing && !isDestroyed) action()
    }
    /**
     * 请求"悬浮窗"权限委托处理
     */
    private fun requestOverlayPermission() {
        // Below M nothing is requested, which matches the version check that leads to this dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // 权限被授予，打开锁屏开关
                    XLSensors.logger().printer().d("CommonSettingActivity", "SYSTEM_ALERT_WINDOW granted")
                    // This programmatic check does not pass the isPressed test, so the state is
                    // saved and reported explicitly here.
                    mBinding.switchLockScreen.isChecked = true
                    LockScreenGlobalManager.saveLocalLockScreenOn(true)
                    LockScreenSensor.lockShowSwitch("1")
                }

                override fun onDenied() {
                    // 权限被拒绝，保存锁屏关闭状态
                    XLSensors.logger().printer().d("CommonSettingActivity", "SYSTEM_ALERT_WINDOW denied")
                    // The switch is already off from the earlier reset, so only the stored value
                    // and the report change.
                    LockScreenGlobalManager.saveLocalLockScreenOn(false)
                    LockScreenSensor.lockShowSwitch("0")
                }
            })
        }
    }
}
