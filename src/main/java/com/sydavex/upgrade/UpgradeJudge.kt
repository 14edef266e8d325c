/*
 * Holds shared upgrade state and decides from the config-supplied Upgrade bounds whether the
 * installed version needs upgrading. Version checks compare AppUtils.getAppVersionCode() with
 * minVersion for a forced upgrade and with maxVersion for any upgrade. enableConfigUpdate combines
 * these checks with the last-check interval kept by UpgradeLastRecord. The type field also picks
 * which key UpgradeLastRecord uses for that timestamp.
 */
package com.sydavex.upgrade

import androidx.lifecycle.MutableLiveData
import cn.zenverex.wp.upgrademanager.AppVersionInfo
import com.sydavex.upgrade.config.Upgrade
import com.sydavex.upgrade.config.getUpgrade
import com.sydavex.upgrade.config.upgradeInterval
import com.sydavex.util.XLFileManager
import com.bellarix.llandroidutilcode.util.AppUtils
import java.io.File

object UpgradeJudge {
    /**
     * 请求升级返回的版本信息
     */
    var appVersionInfo: AppVersionInfo? = null

    /**
     * 小红点显示标志
     */
    var redPointFlag: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 当前是否有对话框正在显示
     */
    var isDialogShown: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * 新apk文件
     */
    val apkFile: File = File(XLFileManager.getFileDir(), "xl_new_apk.apk")

    /**
     * Any value other than the default string makes isDriverType false, which switches the storage
     * key for the last-check time.
     */
    var type: String = "upgrade_type_driver"

    var hasNewVersion: MutableLiveData<Boolean> = MutableLiveData(false)


    /**
     * 是否是司机端
     */
    val isDriverType: Boolean
        get() = "upgrade_type_driver" == type

    /**
     * 是否使用mdap配置升级
     * 强制升级或距上次检查已超过间隔时，版本低于最高版本才需要升级
     */
    @JvmStatic
    fun enableConfigUpdate(): Boolean {
        // Example: installed 100, minVersion 90, maxVersion 120. The upgrade is not forced, so the
        // interval decides; once it has passed, 100 < 120 returns true.
        val upgrade = getUpgrade()
        if (isForce(upgrade) || canCheckOptionUpdate(upgradeInterval())) {
            val versionCode = AppUtils.getAppVersionCode()
            // With no config, max is 0, so a non-negative version code never qualifies and the
            // result is false.
            val max = upgrade?.maxVersion ?: 0
            return versionCode < max
        }
        return false
    }

    /**
     * 强制升级
     * 1.  version < min
     */
    @JvmStatic
    fun isForce(upgrade: Upgrade?): Boolean {
        if (upgrade == null) {
            return false
        }
        // A null config is never forced; otherwise only versions strictly below minVersion are
        // forced.
        return AppUtils.getAppVersionCode() < upgrade.minVersion
    }

    /**
     * version < max
     */
    @JvmStatic
    fun needUpgrade(upgrade: Upgrade?): Boolean {
        if (upgrade == null) {
            return false
        }
        return AppUtils.getAppVersionCode() < upgrade.maxVersion
    }

    /**
     * 强制升级
     * version < min
     */
    val isForceByMdapConfig: Boolean
        get() = isForce(getUpgrade())

    /**
     * 是否弱更新
     */
    val isWeakUpgrade: Boolean
        get() = "weak" == appVersionInfo?.upgradeType
}
