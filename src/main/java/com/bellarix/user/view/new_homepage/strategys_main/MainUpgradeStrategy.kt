/*
 * Drives the in-app upgrade flow on the main screen. In onCreate it observes UpgradeJudge to show
 * the Me-tab red dot for "normal" or "weak" upgrades and to report popup exposure. It also
 * initialises upgradeTinToy and queues checkUpdate through DialogTaskManager, gated on
 * SplashUtil.splashPassed. Whether a red dot has been seen is stored in XlNewKv per installed
 * version and offered version, and onResume re-evaluates the weak case. upgradeTinToy is
 * initialised before the check is queued and is released in onDestroy.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.constant.enums.MainTab
import com.sydavex.base.prioritytask.DialogTaskManager
import com.sydavex.base.prioritytask.SplashUtil
import com.sydavex.base.push.service.getGtKey
import com.sydavex.base.sensor.sensorRedDotExpo
import com.sydavex.base.sensor.sensorUpdatePopupExpo
import com.sydavex.base.strategy.MainPhase
import com.sydavex.upgrade.UpgradeJudge
import com.sydavex.upgrade.UpgradeTinToy
import com.sydavex.util.DevLog
import com.sydavex.util.XlNewKv
import com.sydavex.util.getAppVersionName
import com.bellarix.user.view.homemerge.homeMergeLog
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.IMainDelegate
import com.bellarix.user.view.new_homepage.vm.MainShareVM

/**
 * 检查App更新策略
 */
class MainUpgradeStrategy(
    private val iMainDelegate: IMainDelegate, private val shareVM: MainShareVM?
) : IMainBaseStrategy() {

    private val upgradeTinToy = UpgradeTinToy.create()

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Any other upgradeType, including "force" or null, shows no red dot here.
        UpgradeJudge.hasNewVersion.observe(owner) { hasNewVersion ->
            val version = UpgradeJudge.appVersionInfo
            if (hasNewVersion == true) {
                when (version?.upgradeType) {
                    "normal" -> {
                        showNormalUpdateRedDot()
                    }
                    "weak" -> {
                        showWeakUpdateRedDot()
                    }
                }
            }
        }
        // Bound to owner, like the observer above; exposure is reported only while the
        // activity is RESUMED.
        UpgradeJudge.isDialogShown.observe(owner) { shown ->
            if (shown == true) {
                if (iMainDelegate.activity().lifecycle.currentState == Lifecycle.State.RESUMED) {
                    // 显示出来了并且在前台
                    val isME =
                        iMainDelegate.vm().currentIndex.value == MainTab.ME.ordinal
                    // The exposure source is the side panel when the Me tab is selected, and the
                    // launch flow otherwise. Both branches label the popup as forced or optional
                    // from upgradeType.
                    if (isME) {
                        sensorUpdatePopupExpo({
                            if (UpgradeJudge.appVersionInfo?.upgradeType == "force") {
                                "强制升级"
                            } else {
                                "可选升级"
                            }
                        }, {
                            "侧边栏"
                        })
                        DevLog.log("upgradeTinToy", "侧边栏 弹窗曝光")
                    } else {
                        sensorUpdatePopupExpo({
                            if (UpgradeJudge.appVersionInfo?.upgradeType == "force") {
                                "强制升级"
                            } else {
                                "可选升级"
                            }
                        }, {
                            "启动"
                        })
                        DevLog.log("upgradeTinToy", "启动 弹窗曝光")
                    }
                }
            }
        }

        "升级弹窗".homeMergeLog()
        upgradeTinToy.init(iMainDelegate.activity(), iMainDelegate.getViewModeProvider(), owner, "启动页")
        // checkUpdate is not called directly here; it runs as a dialog task started with
        // SplashUtil.splashPassed.
        DialogTaskManager.startTask(SplashUtil.splashPassed) {
            "升级弹窗".homeMergeLog()
            checkUpdate()
        }

    }

    fun checkUpdate() {
        // When the privacy policy has been upgraded, the check is skipped and this call triggers
        // no upgrade check.
        if (iMainDelegate.vm().hasPrivacyPolicyUpgraded()) {
            DevLog.log("MainActivity", "handleUpdate hasPrivacyPolicyUpgraded")
            return
        }
        upgradeTinToy.check(getGtKey())
    }

    private fun showNormalUpdateRedDot() {
        // The key embeds the installed version name and the offered version. For example,
        // installed 3.1 with 3.2 offered gives has_show_normal_update_red_dot_3.1_3.2, so a newer
        // offer makes the dot show again.
        val key = "has_show_normal_update_red_dot_${iMainDelegate.activity().getAppVersionName()}_${UpgradeJudge.appVersionInfo?.version}"
        val hasShown = XlNewKv.getBooleanCommon(key)
        if (hasShown) {
            // Once the flag is set, the Me dot reflects only unread inbox or IM counts, with null
            // counts treated as zero.
            val isRequestNo = (shareVM?.inboxUnreadNum?.value ?: 0) > 0 || (shareVM?.imUnReadNum?.value ?: 0) > 0
            iMainDelegate.binding().bottomTab.showMineRedPoint(isRequestNo)
        } else {
            iMainDelegate.binding().bottomTab.showMineRedPoint(true)
        }
    }

    /**
     * Public, so callers can mark the normal-upgrade dot as seen. It writes the same key that
     * showNormalUpdateRedDot reads, then falls back to the unread-count rule.
     */
    fun hideNormalUpdateRedDot() {
        val key = "has_show_normal_update_red_dot_${iMainDelegate.activity().getAppVersionName()}_${UpgradeJudge.appVersionInfo?.version}"
        XlNewKv.putCommon(key, true)
        val isRequestNo = (shareVM?.inboxUnreadNum?.value ?: 0) > 0 || (shareVM?.imUnReadNum?.value ?: 0) > 0
        iMainDelegate.binding().bottomTab.showMineRedPoint(isRequestNo)
    }

    private fun showWeakUpdateRedDot() {
        // Uses a different key prefix from the normal case, so weak and normal flags are tracked
        // independently.
        val key = "has_shown_red_dot_${iMainDelegate.activity().getAppVersionName()}_${UpgradeJudge.appVersionInfo?.version}"
        val hasShown = XlNewKv.getBooleanCommon(key)
        if (hasShown) {
            val isRequestNo = (shareVM?.inboxUnreadNum?.value ?: 0) > 0 || (shareVM?.imUnReadNum?.value ?: 0) > 0
            iMainDelegate.binding().bottomTab.showMineRedPoint(isRequestNo)
        } else {
            iMainDelegate.binding().bottomTab.showMineRedPoint(true)
            // Exposure is reported only on the branch where the key is unset; a null upgradeType
            // is sent as an empty string.
            val version = UpgradeJudge.appVersionInfo?.upgradeType.orEmpty()
            sensorRedDotExpo(version, "首页")

        }
    }

    /**
     * Only the weak case is re-checked on each resume, which refreshes the dot and can report
     * exposure again while its key stays unset. The normal dot changes only through the observer
     * or hideNormalUpdateRedDot.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (UpgradeJudge.hasNewVersion.value == true) {
            val version = UpgradeJudge.appVersionInfo
            if (version?.upgradeType == "weak") {
                showWeakUpdateRedDot()
            }
        }
    }

    /**
     * Releases the upgradeTinToy that onCreate initialised with this activity and owner.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        upgradeTinToy.release()
    }

    override fun handle(vararg data: Any?) {

    }
}
