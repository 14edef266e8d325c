/*
 * Drives a settings screen. initData sets which rows are visible from the upgrade state, config
 * switches and stored flags. It also starts an IO coroutine that measures the cache directory and
 * observes the view model's logout result. Click handlers live in the inner Listener, which
 * getInitVariable hands to data binding together with the view model, so clicks bound in the
 * layout reach it. Most handlers open another route or a web view page with a title and url, and
 * post an analytics event. Logout runs through a confirmation dialog kept in logoutDialog, and its
 * outcome comes back through mVM.liveData.
 */
package com.sydavex.mine.setting

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.zenverex.oblavex.OblaVexManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.therouter.TheRouter
import com.sydavex.base.config.enableCleanCache
import com.sydavex.base.config.getAccountAndSafetyH5Link
import com.sydavex.base.config.getPrivacyAgreement
import com.sydavex.base.config.getPrivacyAndLawH5Link
import com.sydavex.base.config.personalInfo
import com.sydavex.base.config.androidSDK
import com.sydavex.base.config.systemPermissionListLink
import com.sydavex.base.config.thirdSharedList
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.sensor.AccountSensor
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.sensor.sensorRedDotExpo
import com.sydavex.base.sensor.sensorUpdatePopupExpo
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.AppStoreScoreManager
import com.sydavex.base.util.CleanCacheUtil
import com.sydavex.base.util.HWSubcontractHelper
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.mine.BR
import com.sydavex.mine.R
import com.sydavex.upgrade.UpgradeJudge
import com.sydavex.upgrade.UpgradeTinToy
import com.sydavex.util.ChannelUtil
import com.sydavex.util.DevLog
import com.sydavex.util.LtlSystemUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.UrlUtil
import com.sydavex.util.XLFileManager
import com.sydavex.util.XlNewKv
import com.sydavex.util.getAppVersionName
import com.sydavex.util.showNormalMessage
import com.sydavex.util.showShort
import com.sydavex.util.ss
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.FileIOUtils
import com.bellarix.sensors.core.XLSensors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingActivity : BaseVmActivity<SettingVm, com.sydavex.mine.databinding.SettingBinding>() {

    /**
     * Holds the size in bytes measured in initData. It is written on the main thread only after
     * measurement finishes, so it stays 0 until then or if measurement throws. cleanCache reports
     * whatever value is current when its dialog opens.
     */
    var cacheSize: Long = 0 // 缓存大小

    /**
     * Kept so onQuitClick can skip building a second dialog while one is showing, and so onDestroy
     * can dismiss it.
     */
    private var logoutDialog: AlertDialog? = null

    override fun getLayoutId() = R.layout.module_base_activity_setting


    override fun initData(savedInstanceState: Bundle?) {
        // Opens the privacy agreement web page with no extra url parameters. Like the other click
        // handlers in this class, it calls hookClick before the action and trackViewOnClick after
        // it.
        mBinding.languageLayout.setOnClickListener {
            ArgusHookContractOwner.hookClick(it)
            readPrivacyAgreement()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // A null LiveData value counts as no new version. The arrow shows for any upgrade type,
        // but linearLayout shows only when the type is exactly "normal". For example, "force"
        // shows the arrow and hides the layout.
        if (UpgradeJudge.hasNewVersion.value == true) {
            mBinding.arrowIcon.setVisibility(View.VISIBLE)
            // When no version info is loaded, an empty string is sent as the upgrade type.
            sensorRedDotExpo(UpgradeJudge.appVersionInfo?.upgradeType ?: "", "设置")
            if (UpgradeJudge.appVersionInfo?.upgradeType == "normal") {
                mBinding.linearLayout.setVisibility(View.VISIBLE)
            } else {
                mBinding.linearLayout.setVisibility(View.GONE)
            }
        } else {
            mBinding.arrowIcon.setVisibility(View.GONE)
            mBinding.linearLayout.setVisibility(View.GONE)
        }
        mBinding.item7Text.setText("V" + getAppVersionName())
        // commonSetting stores this flag as true on its first tap. After that, the red dot stays
        // hidden on later visits.
        mBinding.rlCommonSettingRedDot.visibility = if(XlNewKv.getBooleanCommon("common_setting_red_dot")) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Result types are compared with SettingState ordinals, so the integer the view model
        // posts must match the enum order. On success the code reports the status, posts true on
        // the "logout" bus event, opens the home route and finishes this screen.
        mVM.liveData.observe(this) {
            if (it.type == SettingState.SUCC.ordinal) {
                sensorLogoutStatus(1)
                // 退出登录成功
                OblaVexManager.logEvent("", "", "")
                LiveEventBus.get("logout").post(true)
                TheRouter.build("sydavex://home/main").navigation()
                finish()
            } else if (it.type == SettingState.FAIL.ordinal) {
                // 退出登录失败
                sensorLogoutStatus(0, it.ret.toString())
                // Shows data as the message only when it is a non-empty String. A null, empty or
                // non-String value falls back to the localized logout-failure text.
                showWarnMessage(this, if ((it.data as? String).isNullOrEmpty()) ResUtil.getString(R.string.i18n_logout_fail) else it.data as String)
            }
        }

        mBinding.versionLayout.setVisibility(View.VISIBLE)
        // The order-substitute switch row appears only while the general config switch is on.
        if (GeneralConfigManager.userOrderSubstituteCallSwitch()) {
            mBinding.switchItemLayout.visibility = View.VISIBLE
        } else {
            mBinding.switchItemLayout.visibility = View.GONE
        }

        if (enableCleanCache()) {
            mBinding.cleanCacheLayout.setVisibility(View.VISIBLE)
            // The directory walk runs on the IO dispatcher. The nested Main launches are children
            // of this coroutine, so they are cancelled with lifecycleScope when the activity is
            // destroyed and never touch a dead view.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val fileSizes = CleanCacheUtil.getFileSizes(cacheDir)
                    DevLog.log("SettingActivity", "缓存大小" + fileSizes)
                    launch(context = Dispatchers.Main) {
                        // 务必在UI线程更新UI！！
                        mBinding.item2Text.text = CleanCacheUtil.formatFileSize(fileSizes)
                        cacheSize = fileSizes
                    }
                } catch (e: Exception) {
                    DevLog.log("SettingActivity", "文件流异常" + e)
                    launch(context = Dispatchers.Main) {
                        mBinding.cleanCacheLayout.setVisibility(View.GONE)
                    }
                }
            }
        } else {
            mBinding.cleanCacheLayout.setVisibility(View.GONE)
        }
        // privacyLayout becomes visible only if canScore invokes this callback. Otherwise it keeps
        // the visibility set in the layout.
        AppStoreScoreManager.canScore(this, false) {
            mBinding.privacyLayout.visibility = View.VISIBLE
        }


        mBinding.item3Text.setOnClickListener {
            ArgusHookContractOwner.hookClick(it)
            // Without version info, a tap only records the click and shows no dialog.
            if (UpgradeJudge.appVersionInfo != null) {
                UpgradeTinToy.create().showUpgradeDialog(this)
                sensorUpdatePopupExpo({
                    // Any type other than "force", including a null type, is labelled as an
                    // optional upgrade.
                    if (UpgradeJudge.appVersionInfo?.upgradeType == "force") "强制升级" else "可选升级"
                }, { "设置页" })
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        associativeStartUp()
    }

    private fun associativeStartUp() {
        // Compares the channel with a fixed channel string, ignoring case.
        val isHuaWeiChannel = "SZ-CY-A-Y-huawei".equals(ChannelUtil.getChannel(this), true)
        // The row and its divider appear only when the brand check and the channel match both
        // pass.
        val hiteListVisibility = if (HWSubcontractHelper.hitBrandList() && isHuaWeiChannel) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mBinding.rlAssociativeStartUp.visibility = hiteListVisibility
        mBinding.dividerView.visibility = hiteListVisibility
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not trigger a save.
        mBinding.switchCompat.isChecked = HWSubcontractHelper.getAssociativeStartUp()
        mBinding.switchCompat.setOnCheckedChangeListener { btn, isChecked ->
            if (!btn.isPressed) {
                SensorsDataAutoTrackHelper.trackViewOnClick(btn)
                return@setOnCheckedChangeListener
            }
            HWSubcontractHelper.saveAssociativeStartUp(isChecked)
            XLSensors
                .logger()
                .Offline()
                .d("SettingActivity", "switchAssociativeStartUp isChecked = $isChecked")
            SensorsDataAutoTrackHelper.trackViewOnClick(btn)
        }
    }

    /**
     * status is 1 for success and 0 for failure. The failure path passes the result's ret as
     * errorCode, and success leaves it empty.
     */
    private fun sensorLogoutStatus(status: Int, errorCode: String = "") {
        HomeSensor.Builder()
            .putParams("is_success", status)
            .putParams("error_code", errorCode)
            .build("logout_request_status")
            .track()
    }

    // 退出登录弹窗点击操作埋点
    private fun sensorLogout(type: String) {
        HomeSensor.Builder()
            .putParams("module_name", type)
            .build("logout_popup_click")
            .track()
    }


    /**
     * Merges the .txt logs into the single file returned by getLogFile, ready for sharing. Returns
     * false when the logger path is not a directory, cannot be listed or is empty; uploadLog then
     * shows the no-crash-file message.
     */
    private fun shareLog(): Boolean {

        val logDir = XLFileManager.getLoggerDir()


        if (!logDir.isDirectory) {
            return false
        }
        val logFiles = logDir.listFiles()
        if (logFiles == null || logFiles.isEmpty()) {
            return false
        }
        // Any previous merged file is deleted first, so content from an earlier share is not
        // appended to.
        val logFile = XLFileManager.getLogFile()
        val file = logFile
        if (file.exists()) {
            file.delete()
        }
        // Writes the version name and code as a header line. Append mode is set, but the file was
        // just deleted, so the header starts the new content.
        FileIOUtils.writeFileFromString(
            logFile, "版本:${AppUtils.getAppVersionName()},code:${AppUtils.getAppVersionCode()}\n", true
        )

        // Skips subdirectories and names not ending in ".txt". Each kept file adds its name, its
        // content and a separator line. The method still returns true when no entry matches, for
        // example a directory holding only one ".log" file, leaving a file with just the header.
        for (file in logFiles) {
            if (file.isDirectory) {
                continue
            }
            if (!file.name.endsWith(".txt")) {
                continue
            }
            FileIOUtils.writeFileFromString(
                logFile, file.name + "\n" + FileIOUtils.readFile2String(file) + """
==============================
""", true
            )
        }
        return true
    }

    /**
     * Binds the view model and a new Listener to the layout's variables. Each call creates its own
     * Listener, so cleanMMClick belongs to that instance.
     */
    override fun getInitVariable(): SparseArray<Any>? {
        val sparseArray: SparseArray<Any> = SparseArray<Any>()
        sparseArray[BR.vmId] = mVM
        sparseArray[BR.modelId] = Listener()
        return sparseArray
    }


    inner class Listener {

        /**
         * Guards against opening the clean-cache dialog twice. It is set on entry and cleared on
         * the early "0M" return or when the dialog is dismissed.
         */
        var cleanMMClick: Boolean = false

        fun uploadLog(v: View) {
            val success = shareLog()
            if (success) {
                // A false return from shareFile only shows a short failure toast. The merged file
                // stays in place.
                val success2 = LtlSystemUtil.shareFile(XLFileManager.getLogFile())
                if (!success2) {
                    showShort("分享失败")
                }
            } else {
                ss("本地不存在崩溃文件")
            }
        }

        fun onQuitClick(v: View) {
            AccountSensor.Builder()
                .putParams("module_name", "退出登录")
                .build("set_click", false)
                .track()
            // Skips the dialog when the activity is finishing or destroyed, because a dialog
            // cannot be attached to a window that is going away.
            this@SettingActivity.canShowDialog {
                // The check is true both when no dialog has been built yet and when the previous
                // one was dismissed.
                if (logoutDialog?.isShowing != true) {
                    logoutDialog = SydaVexAlertDialogBuilder(this@SettingActivity)
                        .setTitle("退出登录")
                        .setMessage("确定要退出登录吗？")
                        .setCancelable(false)
                        .setNegativeButton(
                            "取消"
                        ) { dialog, which ->
                            sensorLogout(type = "取消")
                            dialog?.dismiss()
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }.setPositiveButton(
                            "确定"
                        ) { dialog, which ->
                            mVM.logout()
                            // logout() only starts the request. Its success or failure arrives
                            // later through the liveData observer set in initData.
                            sensorLogout(type = "确定")
                            dialog?.dismiss()
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }.show()
                }
            }
        }

        fun privacyAgreementClick(v: View) {
            showH5Page(ResUtil.getString(R.string.i18n_login_user_privacy_policy), getPrivacyAndLawH5Link())
            AccountSensor.Builder()
                .putParams("module_name", "法律条款与隐私政策")
                .build("set_click", false)
                .track()
        }

        fun cancelAccount(v: View) {
            showH5Page(ResUtil.getString(R.string.i18n_login_user_cancel_account), getAccountAndSafetyH5Link())
            AccountSensor.Builder()
                .putParams("module_name", "账号与安全")
                .build("set_click", false)
                .track()
        }

        fun oftenAddress(v: View) {
            // Navigation and tracking happen only inside the hasLogin callback.
            XLUserManager.hasLogin(this@SettingActivity) {
                XlRouterProxy.newInstance("sydavex://setting/manageCommonAddress")
                    .navigation(this@SettingActivity)
                AccountSensor.Builder()
                    .putParams("module_name", "常用地点")
                    .build("set_click", false)
                    .track()
            }
        }

        fun daiJiaoSetting(v: View) {
            XlRouterProxy.newInstance("sydavex://setting/callagent")
                .navigation(this@SettingActivity)
            AccountSensor.Builder()
                .putParams("module_name", "代叫设置")
                .build("set_click", false)
                .track()
        }

        fun cleanCache(v: View) {
            if (cleanMMClick) return
            cleanMMClick = true
            // Compares the shown text with the literal "0M". Because a successful clean sets
            // exactly that text, a second tap shows the no-cache message instead of the dialog.
            if (mBinding.item2Text.text.equals("0M")) {
                showNormalMessage(this@SettingActivity, "本地已无缓存，无需清理")
                cleanMMClick = false
                return
            }
            SydaVexAlertDialogBuilder(this@SettingActivity)
                .setTitle("清理缓存")
                .setMessage("本地缓存的图片，视频等内容将被清理，但云端仍保留原始文件，可随时重新加载")
                .setCancelable(true)
                .setNegativeButton(
                    "取消"
                ) { dialog, which ->
                    HomeSensor.Builder()
                        .putParams("module_name", "取消")
                        .build("clean_cache_popup_click")
                        .track()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
                .setPositiveButton(
                    "确认"
                ) { dialog, which ->
                    HomeSensor.Builder()
                        .putParams("module_name", "确认")
                        .build("clean_cache_popup_click")
                        .track()
                    // Deletion runs on IO, then the message is built on Main from item2Text before
                    // that text is reset to "0M", so it names the size that was just cleared.
                    // cacheSize itself is not reset.
                    lifecycleScope.launch(Dispatchers.IO) {
                        CleanCacheUtil.deleteDir(cacheDir)
                        lifecycleScope.launch(Dispatchers.Main) {
                            showSuccessMessage(this@SettingActivity, "已成功清理" + mBinding.item2Text.text + "缓存")
                            mBinding.item2Text.text = "0M"
                        }
                    }

                    dialog?.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
                .setOnDismissListener {
                    // Clears the double-tap guard on any dismissal, including a cancel by back
                    // press or outside touch, since the dialog is cancelable.
                    cleanMMClick = false
                }
                .show()

            // Sent right after show with the current cacheSize, which is still 0 if the IO
            // measurement has not finished.
            HomeSensor.Builder()
                .putParams("cache_size", cacheSize.toString())
                .putParams("availableRom", CleanCacheUtil.getAvailableRom().toString())
                .build("clean_cache_popup_expo")
                .track()
        }

        fun aboutUs(v: View) {
            TheRouter.build("sydavex://setting/about_us").navigation()
            AccountSensor.Builder()
                .putParams("module_name", "关于我们")
                .build("set_click", false)
                .track()
        }

        fun systemPermission(v: View) {
            XlRouterProxy.newInstance("sydavex://setting/permissionManager")
                    .navigation(this@SettingActivity)
        }

        fun systemPermissionList(v: View) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("title", ResUtil.getString(R.string.i18n_personal_information_list))
                .put("url", systemPermissionListLink())
                .navigation(this@SettingActivity)
        }

        /**
         * 个人数据收集清单
         */
        fun personalInformationList(v: View) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("title", ResUtil.getString(R.string.i18n_personal_information_list))
                .put("url", personalInfo())
                .navigation(this@SettingActivity)
        }

        fun thirdPartySDKList(v: View) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("title", ResUtil.getString(R.string.i18n_third_party_SDK_list))
                .put("url", androidSDK())
                .navigation(this@SettingActivity)
        }

        fun thirdPartySharedList(v: View) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("title", ResUtil.getString(R.string.i18n_third_party_SDK_list))
                .put("url", thirdSharedList())
                .navigation(this@SettingActivity)
        }

        fun recommendManagerList(v: View) {
            XlRouterProxy.newInstance("sydavex://setting/recommendManager")
                    .navigation()
        }


        fun appStoreScore(v: View) {
            val dialog: AlertDialog = SydaVexAlertDialogBuilder(
                this@SettingActivity
            )
                .setTitle("将跳转应用商店进行评分，是否继续？")
                .setNegativeButton(
                    "取消"
                ) { dialog, which ->
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
                .setPositiveButton(
                    "确定"
                ) { dialog, which ->
                    AppStoreScoreManager.openAppStore(this@SettingActivity)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }.create()
            dialog.show()
            // Resizes the dialog to 78% of the display width with height wrapping its content. For
            // example, a display 1080 px wide gives 1080 × 0.78 = 842.4, which toInt truncates to
            // 842 px.
            if (dialog.window != null) {
                val metrics: DisplayMetrics = DisplayMetrics()
                dialog.window?.windowManager?.defaultDisplay?.getMetrics(metrics)
                var params: WindowManager.LayoutParams? = dialog.window?.attributes
                params?.width = (metrics.widthPixels * 0.78f).toInt()
                params?.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.window?.attributes = params
            }
        }

        fun commonSetting(v: View) {
            // Only the first tap stores the flag and hides the dot. Later taps just navigate and
            // track.
            if(mBinding.rlCommonSettingRedDot.visibility == View.VISIBLE) {
                XlNewKv.putCommon("common_setting_red_dot", true)
                mBinding.rlCommonSettingRedDot.visibility = View.GONE
            }
            XlRouterProxy.newInstance("sydavex://setting/common")
                .navigation(this@SettingActivity)
            AccountSensor.Builder()
                .putParams("module_name", "通用设置")
                .build("set_click", false)
                .track()

        }
    }

    private fun readPrivacyAgreement(param: Map<String, Any>? = null) {
        // Extra parameters are appended only when param is non-null, with a null link treated as
        // an empty string. The only call in this class passes none.
        var privacy = getPrivacyAgreement(true)
        param?.let { privacy = UrlUtil.appendParams(privacy ?: "", it) }
        XlRouterProxy.newInstance("sydavex://webview/home")
            .put("title", ResUtil.getString(R.string.i18n_privacy_agreement))
            .put("url", privacy)
            .navigation(this@SettingActivity)
    }

    private fun showH5Page(title: String, url: String) {
        XlRouterProxy.newInstance("sydavex://webview/home")
            .put("title", title)
            .put("url", url)
            .navigation(this@SettingActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a logout dialog that is still showing so it is not left attached to the
        // destroyed activity, then drops the reference.
        logoutDialog?.takeIf { it.isShowing }?.dismiss()
        logoutDialog = null
    }


    /**
     * Declared inside the activity, so it can be called only from here, but its receiver can be
     * any Activity. The action runs only when the activity is neither finishing nor destroyed.
     */
    fun Activity.canShowDialog(action: () -> Unit) {
        if (!this.isFinishing && !this.isDestroyed) { // Activity 未结束且未销毁时才执行传递的 action
            action()
        }
    }


}
