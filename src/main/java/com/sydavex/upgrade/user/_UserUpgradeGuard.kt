/*
 * Routes upgrade events for the user-facing flow. handleUpgrade takes a DataWrapper whose type is
 * a MountNewVersion ordinal. On a new version it records the info in UpgradeJudge, then either
 * raises the red-dot flag or opens a _UserUpgradeDialog. The guard holds at most one dialog: each
 * new show, and release, dismisses the current one first. The page name given to
 * setCurrentPageName is passed to each dialog it creates. A download-finished event is forwarded
 * only to the dialog currently held.
 */
package com.sydavex.upgrade.user

import android.app.Activity

import cn.zenverex.wp.upgrademanager.AppVersionInfo
import cn.zenverex.wp.upgrademanager.DownloadedApk
import cn.zenverex.wp.upgrademanager.Mount

import com.sydavex.http.vo.DataWrapper
import com.sydavex.upgrade.IUpgradeGuard
import com.sydavex.upgrade.MountNewVersion
import com.sydavex.upgrade.UpgradeJudge
import com.sydavex.upgrade.canCheckOptionUpdate
import com.sydavex.upgrade.config.Upgrade
import com.sydavex.upgrade.config.getUpgrade
import com.sydavex.upgrade.config.upgradeInterval
import com.sydavex.upgrade.delegate.upgradeDelegate
import com.sydavex.upgrade.saveLastCheck
import com.bellarix.llandroidutilcode.util.ActivityUtils

/**
 * The constructor is private, so instances come only from createGuard().
 */
internal class _UserUpgradeGuard private constructor() : IUpgradeGuard {

    /**
     * The one dialog this guard owns; it is replaced in showUpgradeDialog and cleared in release.
     */
    private var upgradeDialog: _UserUpgradeDialog? = null

    private var pageName: String? = null

    companion object {
        fun createGuard() = _UserUpgradeGuard()
    }

    override fun setCurrentPageName(pageName: String?) {
        this.pageName = pageName
    }

    override fun release() {
        upgradeDialog?.takeIf { it.isShowing }?.dismiss()
        upgradeDialog = null
    }

    /**
     * Builds the dialog from getUpgrade() with no AppVersionInfo, and only when
     * UpgradeJudge.enableConfigUpdate() allows it.
     */
    override fun checkMdapConfigUpdate(activity: Activity) {
        if (UpgradeJudge.enableConfigUpdate()) {
            //从MDAP配置升级
            showUpgradeDialog(activity, false, getUpgrade(), null)
        }
    }

    override fun handleUpgrade(activity: Activity, wapper: DataWrapper) {
        val (type, data) = wapper
        when (type) {
            MountNewVersion.ON_NEW_VERSION.ordinal -> {
                // A hard cast: a wrapper of this type whose data is not an AppVersionInfo throws
                // ClassCastException.
                val info = data as AppVersionInfo
                //全局记录app版本信息
                UpgradeJudge.appVersionInfo = info
                UpgradeJudge.hasNewVersion.postValue(true)

                // A weak upgrade never opens a dialog; hasNewVersion has already been posted and
                // only the red dot is added.
                if (info.upgradeType.equals("weak")) {
                    //弱更新只显示小红点
                    UpgradeJudge.redPointFlag.postValue(true)
                    return
                }

                if (!activity.isDestroyed && !activity.isFinishing) {
                    //满足间隔天数时显示弹窗，否则不显示弹窗并显示小红点
                    if (info.isForceUpgrade || canCheckOptionUpdate(upgradeInterval())) {
                        showDialogWithInfo(activity, info)
                    } else {
                        UpgradeJudge.redPointFlag.postValue(true)
                    }
                }
            }
            // No-new-version events are accepted and ignored.
            MountNewVersion.ON_NO_NEW_VERSION.ordinal -> {

            }
            MountNewVersion.ON_DOWNLOADED.ordinal -> {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    // UpgradeListenerImpl posts the apk paired with the force flag
                    val apk = (data as? Pair<*, *>)?.first as? DownloadedApk
                    apk?.let {
                        // Has an effect only if a dialog was shown earlier; with no dialog held,
                        // the apk is dropped.
                        upgradeDialog?.downloadOnWifi(it)
                    }
                }
            }
        }
    }

    override fun showUpgradeWithMount(activity: Activity) {
        // Reuses the info stored by the last ON_NEW_VERSION event; if none was stored,
        // showDialogWithInfo returns at once.
        val info = UpgradeJudge.appVersionInfo
        showDialogWithInfo(activity, info)
    }

    fun showDialogWithInfo(activity: Activity, info: AppVersionInfo?) {
        info ?: return

        val md5 = info.md5
        val downloadedApk = Mount.getDownloadedApk()
        // The cached apk is reused only when its md5 equals the version's md5. If info.md5 is null
        // and nothing is cached, both sides are null and a null apk is passed, the same as the
        // else branch.
        if (md5 == downloadedApk?.md5) {
            showUpgradeDialog(activity, true, null, info, downloadedApk)
        } else {
            //不存在文件或md5值不一致时需要重新下载
            showUpgradeDialog(activity, true, null, info)
        }
    }

    private fun showUpgradeDialog(
        activity: Activity,
        isFromMdap: Boolean,
        appUpgrade: Upgrade?,
        appVersionInfo: AppVersionInfo?,
        apk: DownloadedApk? = null
    ) {
        // Nothing is reported or shown for an activity that is no longer alive.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        // Reports the show through upgradeDelegate before the dialog is built; this is skipped
        // when the delegate is null.
        upgradeDelegate?.showUpgradeDialog(
            "upgrade_type_user",
            "EventShowUpgrade"
        )
        // Dismissing the previous dialog first keeps two upgrade dialogs from stacking.
        upgradeDialog?.takeIf { it.isShowing }?.dismiss()
        upgradeDialog = null
       upgradeDialog = _UserUpgradeDialog.show(activity, isFromMdap, appUpgrade, appVersionInfo, apk, pageName)
        // Only cancel is observed; cancelling calls saveLastCheck(), while other clicks leave that
        // record unchanged.
        upgradeDialog?.setClickListener(object : _UserUpgradeDialog.OnClickListener {
            override fun onCancel(dialog: _UserUpgradeDialog) {
                saveLastCheck()
            }
        })
        // Once a dialog is on screen the red dot is cleared.
        UpgradeJudge.redPointFlag.postValue(false)
    }
}
