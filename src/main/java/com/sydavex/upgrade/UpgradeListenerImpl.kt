/*
 * Turns upgrade-library callbacks into DataWrapper values posted to the shared mountVersion
 * LiveData, coded by MountNewVersion ordinal. The force flag from the latest new-version callback
 * is kept and paired with the downloaded APK. So onDownloaded reports false unless a new-version
 * callback came first.
 */
package com.sydavex.upgrade

import androidx.lifecycle.MutableLiveData
import cn.zenverex.wp.upgrademanager.AppVersionInfo
import cn.zenverex.wp.upgrademanager.DownloadedApk
import cn.zenverex.wp.upgrademanager.UpgradeError
import cn.zenverex.wp.upgrademanager.callback.SimpleUpgradeListener
import com.sydavex.http.vo.DataWrapper

/**
 * 升级监听具体实现
 */
class UpgradeListenerImpl(private val mountVersion: MutableLiveData<DataWrapper>) : SimpleUpgradeListener() {

    // 是否强制升级
    private var isForceUpgrade: Boolean = false
    override fun onNewVersion(appVersionInfo: AppVersionInfo) {
        appVersionInfo.let {
            isForceUpgrade = it.isForceUpgrade
            // Uses setValue, so these callbacks must arrive on the main thread.
            mountVersion.value = DataWrapper(MountNewVersion.ON_NEW_VERSION.ordinal, it)
        }
    }

    override fun onNoNewVersion() {
        mountVersion.value = DataWrapper(MountNewVersion.ON_NO_NEW_VERSION.ordinal, null)
    }

    override fun onNewVersionWithMultiInfo(appVersionInfo: AppVersionInfo) {
        appVersionInfo.let {
            isForceUpgrade = it.isForceUpgrade
            mountVersion.value = DataWrapper(MountNewVersion.ON_NEW_VERSION.ordinal, it)
        }
    }

    override fun onDownloaded(apk: DownloadedApk?) {
        // A null apk posts nothing, whereas onFailure posts even a null reason.
        apk?.let {
            mountVersion.value = DataWrapper(
                MountNewVersion.ON_DOWNLOADED.ordinal,
                Pair(first = apk, second = isForceUpgrade)
            )
        }
    }

    override fun onFailure(reason: UpgradeError?) {
        mountVersion.value = DataWrapper(MountNewVersion.ON_FAILURE.ordinal, reason)
    }
}
