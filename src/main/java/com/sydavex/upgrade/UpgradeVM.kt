/*
 * Runs the upgrade check for a screen: versionAutoDownloadCheck hands the repository a listener
 * built around mountVersion, which UpgradeTinToy observes, and onUpdateCheckFail registers that
 * same listener with Mount's auto-check at most once.
 */
package com.sydavex.upgrade

import androidx.lifecycle.MutableLiveData
import cn.zenverex.wp.upgrademanager.Mount
import com.ellenia.wp.library.Cancellable
import com.sydavex.http.vo.DataWrapper
import com.bellarix.account.common.repo.BaseUserVm

open class UpgradeVM : BaseUserVm() {
    private  var calcellable: Cancellable? = null
    private val repo = UpgradeOnceLocateRepo(coroutine, loading)
    val mountVersion = MutableLiveData<DataWrapper>()
    private var simpleUpgradeListener: UpgradeListenerImpl =
        UpgradeListenerImpl(mountVersion)
    private var isSetFailListener = false

    fun versionAutoDownloadCheck(gtKey: String?) {
        calcellable =
            repo.checkVersionAutoDownload(simpleUpgradeListener, gtKey)
    }

    fun onUpdateCheckFail() {
        if (isSetFailListener) return
        isSetFailListener = true
        Mount.setAutoCheckListener(simpleUpgradeListener)
    }

    override fun onCleared() {
        super.onCleared()
        isSetFailListener = false
        // Cancels the pending repository check and resets the once-only flag before setting
        // Mount's auto-check listener to null.
        calcellable?.cancel()
        Mount.setAutoCheckListener(null)
    }
}
