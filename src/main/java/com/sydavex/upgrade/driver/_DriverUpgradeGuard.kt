/*
 * Drives the app-upgrade dialog from two sources: version events passed to handleUpgrade as a
 * DataWrapper, and a stored Upgrade config shown by checkMdapConfigUpdate. handleUpgrade
 * dispatches on MountNewVersion ordinals. A new version is stored in UpgradeJudge and may open
 * showUpgradeWithMount. No new version falls back to the config dialog. A finished download turns
 * the stored dialog's confirm button into install. Confirming either installs a package that is
 * already present or hides the buttons and downloads, through Mount in download or through
 * FileDownloadManager in startDownload, with progress sent to the dialog and, for optional
 * upgrades, a notification. The driverUpgradeDialog field lets later events and lifecycle teardown
 * reach the Mount-flow dialog.
 */
package com.sydavex.upgrade.driver

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cn.zenverex.wp.upgrademanager.AppVersionInfo
import cn.zenverex.wp.upgrademanager.DownloadedApk
import cn.zenverex.wp.upgrademanager.Mount
import cn.zenverex.wp.upgrademanager.UpgradeError
import cn.zenverex.wp.upgrademanager.callback.SimpleDownloadListener
import com.sydavex.http.vo.DataWrapper
import com.sydavex.router.getFoundationDelegate
import com.sydavex.upgrade.DownloadNotificationHelper
import com.sydavex.upgrade.FileDownloadManager
import com.sydavex.upgrade.IUpgradeGuard
import com.sydavex.upgrade.MountNewVersion
import com.sydavex.upgrade.OnDownLoadListener
import com.sydavex.upgrade.R
import com.sydavex.upgrade.UpgradeJudge
import com.sydavex.upgrade.canCheckOptionUpdate
import com.sydavex.upgrade.joinReleaseNotes
import com.sydavex.upgrade.parseSize
import com.sydavex.upgrade.saveLastCheck
import com.sydavex.upgrade.config.Upgrade
import com.sydavex.upgrade.config.getUpgrade
import com.sydavex.upgrade.config.upgradeInterval
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import com.sydavex.util.XLUtils
import com.sydavex.util.sl
import com.sydavex.util.ss
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.sensors.core.XLSensors

/**
 * The constructor is private, so instances come only from create(); each instance keeps its own
 * page name and dialog reference.
 */
class _DriverUpgradeGuard private constructor() : IUpgradeGuard {

    companion object {
        fun create() = _DriverUpgradeGuard()
    }

    /**
     * Passed into every dialog this class builds; it stays null until setCurrentPageName is
     * called.
     */
    private var pageName: String? = null

    /**
     * Holds only the dialog opened by showUpgradeWithMount, never the config dialog from
     * showUpgrade. ON_DOWNLOADED reads it. Cancel, host onDestroy, release, a failed show and
     * ON_NO_NEW_VERSION clear it.
     */
    private var driverUpgradeDialog: _DriverUpgradeDialog? = null

    override fun setCurrentPageName(pageName: String?) {
        this.pageName = pageName
    }

    /**
     * Shows the configured upgrade dialog on the top activity, or on [activity] when there is none.
     */
    override fun checkMdapConfigUpdate(activity: Activity) {
        if (!UpgradeJudge.enableConfigUpdate()) {
            return
        }
        val act: Context = ActivityUtils.getTopActivity() ?: activity
        // The red-point flag is cleared and the startup monitor interrupted even when getUpgrade
        // returns null and no dialog follows.
        UpgradeJudge.redPointFlag.value = false
        getFoundationDelegate()?.appStartupMonitorInterrupt("UpgradeJudgeManager needUpgrade")
        getUpgrade()?.also {
            showUpgrade(act, it)
        }
    }

    override fun handleUpgrade(activity: Activity, wapper: DataWrapper) {
        // Destructures the wrapper into an event type, compared against MountNewVersion ordinals,
        // and an untyped payload whose expected class depends on that type.
        val (type, obj) = wapper
        // Uses the top activity only when it is a LifecycleOwner; otherwise it uses the given
        // activity, which may still lack a lifecycle, and then no observer is added.
        val recentActivity = ActivityUtils.getTopActivity().takeIf { it is LifecycleOwner } ?: activity
        (recentActivity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            // Each handleUpgrade call registers another observer. On destroy it removes itself and
            // dismisses and forgets the stored dialog, so the dialog does not outlive its window.
            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                driverUpgradeDialog?.takeIf { it.isShowing }?.dismiss()
                driverUpgradeDialog = null
            }
        })
        when (type) {
            MountNewVersion.ON_NEW_VERSION.ordinal -> {
                // Any other payload type ends the call without storing anything.
                if (obj !is AppVersionInfo) return
                //存储需要升级的数据
                UpgradeJudge.appVersionInfo = obj
                //做个标记红点标记
                UpgradeJudge.redPointFlag.value = true
                (obj.isForceUpgrade)?.also { force ->
                    if (UpgradeJudge.isWeakUpgrade) return

                    // A null isForceUpgrade skips the dialog, and isWeakUpgrade returns from
                    // handleUpgrade itself. Forced upgrades always show. Optional ones show only
                    // when canCheckOptionUpdate allows it for upgradeInterval(), which ties in
                    // with the saveLastCheck calls on cancel.
                    if (force || canCheckOptionUpdate(upgradeInterval())) {
                        getFoundationDelegate()?.appStartupMonitorInterrupt(" UpgradeJudgeManager ON_NEW_VERSION")
                        showUpgradeWithMount(recentActivity)
                    }
                }
            }
            MountNewVersion.ON_NO_NEW_VERSION.ordinal -> {
                // The reference is dropped before the liveness check. The config check receives
                // the original activity, not recentActivity.
                driverUpgradeDialog = null
                if (!ActivityUtils.isActivityAlive(recentActivity)) {
                    return
                }
                checkMdapConfigUpdate(activity)
            }
            MountNewVersion.ON_DOWNLOADED.ordinal -> {
                // The payload must be a Pair of (DownloadedApk, Boolean). The casts below rely on
                // that order, and a non-Pair payload ends the call.
                val (apk, force) = if (obj is Pair<*, *>) obj else return
                // Does nothing unless a Mount-flow dialog is still stored, for example after it
                // was released or the activity was destroyed.
                driverUpgradeDialog?.also { dialog ->
                    getFoundationDelegate()?.appStartupMonitorInterrupt(" UpgradeJudgeManager ON_DOWNLOADED")
                    // The second lambda is the cancel action: it forgets the dialog, dismisses it
                    // and records the check time.
                    dialog.changeSureAndAddListener(force as Boolean, ResUtil.getString(R.string.lib_common_apk_install), {
                        (apk as DownloadedApk).install(XLUtils.getContext())
                    }, {
                        driverUpgradeDialog = null
                        dialog.dismiss()
                        saveLastCheck()
                    })
                }
            }
        }
    }

    override fun showUpgradeWithMount(topActivity: Activity) {
        //以防万一
        val data = UpgradeJudge.appVersionInfo ?: return
        val isForce = data.isForceUpgrade
        val md5 = data.md5
        // Mount's already downloaded package is compared by md5 with the new version. A match
        // makes the confirm button install directly, with no download.
        val downloadedApk = Mount.getDownloadedApk()
        //已下载的安装包与新版本md5一致时可直接安装
        val canInstallImmediately = md5 == downloadedApk?.md5
        //页面可能已销毁
        if (!ActivityUtils.isActivityAlive(topActivity)) {
            return
        }
        val act: Context = topActivity
        // Scales parseSize's value by 1024×1024 and truncates it to Long. For example, 12.5
        // becomes 13107200, and that number is passed to the dialog.
        val pkgSize = data.parseSize().times(1024.0 * 1024.0).toLong()
        // A failure while joining release notes leaves the message empty rather than aborting the
        // dialog.
        val msg = try {
            data.joinReleaseNotes()
        } catch (e: Exception) {
            ""
        }
        //升级的对话框
        val confirmBtnTxt = ResUtil.getString(R.string.lib_common_update_confirm_btn)
        // Forced upgrades pass an empty cancel label.
        val cancelBtnTxt = if (!isForce) ResUtil.getString(R.string.lib_common_update_cancel_btn) else ""
        val upgradeDialog = _DriverUpgradeDialog(act, pkgSize, msg, confirmBtnTxt, cancelBtnTxt, pageName, onSure = { dialog ->
            if (canInstallImmediately) {
                downloadedApk!!.install(XLUtils.getContext())
            } else {
                // Button and back-key changes apply only while the dialog is showing; the download
                // starts in either case.
                if (dialog.isShowing) {
                    dialog.hideAllButton()
                    // For optional upgrades, back or an outside touch dismisses the dialog without
                    // stopping the download, and progress then reaches only the notification.
                    if (!isForce) {
                        //非强制更新时,下载中可按返回键关闭弹窗
                        dialog.setCancelable(true)
                        dialog.setCanceledOnTouchOutside(true)
                        dialog.setOnKeyListener { _, keyCode, _ ->
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss()
                                true
                            } else false
                        }
                    }
                }
                download(data, dialog, isForce)
            }
        }, onCancel = { dialog ->
            driverUpgradeDialog = null
            saveLastCheck()
            dialog.dismiss()
        })
        // Checked again after building the dialog, right before it is shown.
        if (!ActivityUtils.isActivityAlive(topActivity)) {
            return
        }
        // If show throws, the reference is cleared so later ON_DOWNLOADED events do not target a
        // dialog that never appeared.
        kotlin.runCatching {
            this.driverUpgradeDialog = upgradeDialog
            upgradeDialog.show()
        }.onFailure {
            driverUpgradeDialog = null
        }
    }

    /**
     * Dismisses only the Mount-flow dialog; a config dialog from showUpgrade is not reached here.
     */
    override fun release() {
        driverUpgradeDialog?.takeIf { it.isShowing }?.dismiss()
        driverUpgradeDialog = null
    }

    /**
     * 弹出升级对话框
     *
     * @param act 当前Activity
     * @param upgrade 升级数据
     * @param dismiss 弹窗消失
     */
    private fun showUpgrade(act: Context, upgrade: Upgrade, dismiss: (() -> Unit)? = null) {
        // The upgrade is forced when the running version code is below minVersion. For example,
        // code 120 with minVersion 130 is forced, while code 130 is optional.
        val isForce = AppUtils.getAppVersionCode() < upgrade.minVersion
        val dialog = _DriverUpgradeDialog(
                act,
                upgrade.pkgSize,
                upgrade.msg ?: "",
                ResUtil.getString(R.string.lib_common_update_confirm_btn),
                if (isForce) "" else ResUtil.getString(R.string.lib_common_update_cancel_btn),
                pageName, onSure = { it ->
            if (upgrade.openMarket) {
                // 打开应用市场
                if (!XLUtils.openMarket(Utils.getApp())) {
                    // When no market can be opened, only a message appears, and the dialog keeps
                    // its buttons.
                    ss("请去手机应用市场搜索示例应用进行升级")
                }
                // Returns from the onSure lambda only; the market path never downloads or
                // installs.
                return@_DriverUpgradeDialog
            }

            if (checkLocalIsExist(upgrade.maxVersion)) {
                // 如果本地已经存在安装包，直接安装
                AppUtils.installApp(UpgradeJudge.apkFile)
            } else {
                // Downloads only when UpgradeJudge.apkFile is missing or older than maxVersion.
                startDownload(isForce, it, upgrade, dismiss)
            }
        }, onCancel = {
            saveLastCheck()
            it.dismiss()
            dismiss?.invoke()
        })
        // This dialog is never stored, so the onDestroy observer and release do not dismiss it.
        dialog.show()
    }

    /**
     * 正式开始下载
     */
    private fun startDownload(isForce: Boolean, dialogDriver: _DriverUpgradeDialog, upgrade: Upgrade, dismiss: (() -> Unit)? = null) {
        // 下载过程中隐藏按钮
        if (dialogDriver.isShowing) {
            dialogDriver.hideAllButton()
            if (!isForce) {
                //非强制更新时,下载中可按返回键关闭弹窗
                dialogDriver.setCancelable(true)
                dialogDriver.setCanceledOnTouchOutside(true)
                dialogDriver.setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogDriver.dismiss()
                        true
                    } else {
                        false
                    }
                }
            }
        }
        // Only optional upgrades get a notification, since a forced upgrade keeps its
        // non-cancelable dialog on screen.
        val downLoad = if (!isForce) DownloadNotificationHelper(dialogDriver.context) else null
        downLoad?.initNotification(AppUtils.getAppIconId())
        // Start of the download, used for the elapsed milliseconds reported in both the success
        // and error tracking.
        val startTime = System.currentTimeMillis()
        // Writes into UpgradeJudge.apkFile, the same file that checkLocalIsExist later validates.
        FileDownloadManager.startDownload(
                upgrade.pkgUrl,
                upgrade.pkgSize,
                UpgradeJudge.apkFile,
                object : OnDownLoadListener {
                    override fun onProgress(progress: Int) {
                        if (dialogDriver.isShowing) {
                            dialogDriver.updateProgress(progress)
                        }

                        downLoad?.updateProgress(progress)
                    }

                    override fun onSuccess() {
                        // Reports the elapsed milliseconds as a string, tagged with the outcome.
                        XLSensors.collector().trackGeneralArgs("download_time_consuming", "${System.currentTimeMillis() - startTime}") {
                            it.put("download_status", "success")
                        }
                        downLoad?.cancelNotification()
                        // A file that is missing, unparsable or below maxVersion is routed to
                        // onError, which offers a retry.
                        if (checkLocalIsExist(upgrade.maxVersion)) {
                            // A forced upgrade launches the installer at once. If the dialog is
                            // still showing, it also gets an install button.
                            if (isForce) {
                                AppUtils.installApp(UpgradeJudge.apkFile)
                            }

                            //在弹层的情况下下载好了
                            if (dialogDriver.isShowing) {
                                val sure = ResUtil.getString(R.string.lib_common_apk_install)
                                dialogDriver.changeSureAndAddListener(isForce, sure, {
                                    if (checkLocalIsExist(upgrade.maxVersion)) {
                                        AppUtils.installApp(UpgradeJudge.apkFile)
                                    } else {
                                        onError("本地文件不存在，请重新下载")
                                    }
                                }, {
                                    saveLastCheck()
                                    dialogDriver.dismiss()
                                    dismiss?.invoke()
                                })
                            }else {
                                // An optional download whose dialog was dismissed installs
                                // directly once the file validates.
                                if (checkLocalIsExist(upgrade.maxVersion)) {
                                    AppUtils.installApp(UpgradeJudge.apkFile)
                                } else {
                                    onError("本地文件不存在，请重新下载")
                                }
                            }
                        } else {
                            onError("本地文件不存在，请重新下载")
                        }
                    }

                    // Besides download failures, onError also runs locally when the finished file
                    // fails validation, so the message may come from this class.
                    override fun onError(msg: String) {
                        XLSensors.collector().trackGeneralArgs("download_time_consuming", "${System.currentTimeMillis() - startTime}") {
                            it.put("download_status", "error")
                            it.put("error_msg", msg)
                        }
                        downLoad?.cancelNotification()
                        sl(R.string.lib_common_apk_download_fail)
                        //只能重试
                        val sure = ResUtil.getString(R.string.lib_common_apk_download_retry)
                        // Retry re-enters startDownload with the same dialog, creating a fresh
                        // notification and start time. Taps that FastClickHelper counts as fast
                        // clicks are ignored.
                        dialogDriver.changeSureAndAddListener(isForce, sure, {
                            if (FastClickHelper.getInstance().isFastClick(it)) return@changeSureAndAddListener
                            startDownload(isForce, dialogDriver, upgrade, dismiss)
                        }, {
                            saveLastCheck()
                            dialogDriver.dismiss()
                            dismiss?.invoke()
                        })
                    }
                }
        )
    }

    /**
     * 通过Mount下载新版本,并在弹窗中显示进度
     */
    private fun download(data: AppVersionInfo, dialogDriver: _DriverUpgradeDialog, isForce: Boolean) {
        // Mirrors startDownload's notification and timing, but the file and its check come from
        // Mount instead of UpgradeJudge.apkFile.
        val downLoad = if (!isForce) DownloadNotificationHelper(dialogDriver.context) else null
        downLoad?.initNotification(AppUtils.getAppIconId())
        val startTime = System.currentTimeMillis()
        Mount.download(data, object : SimpleDownloadListener() {
            override fun onProgressChanged(progress: Int) {
                if (dialogDriver.isShowing) {
                    dialogDriver.updateProgress(progress)
                }

                downLoad?.updateProgress(progress)
            }

            override fun onDownloadFailure(e: UpgradeError?) {
                XLSensors.collector().trackGeneralArgs("download_time_consuming", "${System.currentTimeMillis() - startTime}") {
                    it.put("download_status", "error")
                    it.put("error_msg", e?.message ?: "")
                }
                downLoad?.cancelNotification()
                // When the dialog is gone, a failure is only tracked; no retry is offered.
                if (!dialogDriver.isShowing) {
                    return
                }
                val sure = ResUtil.getString(R.string.lib_common_apk_download_retry)
                dialogDriver.changeSureAndAddListener(isForce, sure, {
                    if (FastClickHelper.getInstance().isFastClick(it)) return@changeSureAndAddListener
                    // Hides the buttons again before restarting, matching the state of the first
                    // download.
                    if (dialogDriver.isShowing) dialogDriver.hideAllButton()
                    download(data, dialogDriver, isForce)
                }, {
                    driverUpgradeDialog = null
                    saveLastCheck()
                    dialogDriver.dismiss()
                })
            }

            // A null apk produces only the tracking event, with no install and no dialog change.
            override fun onDownloadSuccess(apk: DownloadedApk?) {
                XLSensors.collector().trackGeneralArgs("download_time_consuming", "${System.currentTimeMillis() - startTime}") {
                    it.put("download_status", "success")
                }
                downLoad?.cancelNotification()
                //直接安装了
                apk?.also { downloadedApk ->
                    if (dialogDriver.isShowing) {
                        val sure = ResUtil.getString(R.string.lib_common_apk_install)
                        dialogDriver.changeSureAndAddListener(isForce, sure, {
                            downloadedApk.install(XLUtils.getContext())
                        }, {
                            dialogDriver.dismiss()
                        })
                    } else {
                        // When the dialog was dismissed during an optional download, the installer
                        // opens as soon as the package arrives.
                        downloadedApk.install(XLUtils.getContext())
                    }
                }

            }
        })
    }

    /**
     * Requires the file to exist, to parse as an APK and to have versionCode at least version. For
     * example, with version 140, a local 140 passes and 139 fails.
     */
    private fun checkLocalIsExist(version: Int): Boolean {
        if (!UpgradeJudge.apkFile.exists()) {
            return false
        }
        //校验本地安装包
        val localApkInfo = AppUtils.getApkInfo(UpgradeJudge.apkFile) ?: return false
        return localApkInfo.versionCode >= version
    }


}
