/*
 * Connects the upgrade flow to one screen: init fetches UpgradeVM, releases the guard when the
 * lifecycle owner is destroyed, and observes mountVersion, sending failures to a config check or a
 * one-time fail listener and every other result to the guard's handleUpgrade. check must follow
 * init, because it reaches the ViewModel only through upgradeVM. The guard kind is fixed once, at
 * construction, from UpgradeJudge.isDriverType.
 */
package com.sydavex.upgrade

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import cn.zenverex.wp.upgrademanager.UpgradeError
import com.sydavex.upgrade.driver._DriverUpgradeGuard
import com.sydavex.upgrade.user._UserUpgradeGuard

class UpgradeTinToy private constructor() {
    private var upgradeVM: UpgradeVM? = null
    var isChecked: Boolean = false
    var pageName: String? = null
    private val upgradeGuard: IUpgradeGuard =
        if (UpgradeJudge.isDriverType) _DriverUpgradeGuard.create() else _UserUpgradeGuard.createGuard()

    fun init(
        activity: Activity,
        viewModelProvider: ViewModelProvider,
        lifecycleOwner: LifecycleOwner,
        pageName: String? = null
    ) {
        this.pageName = pageName
        upgradeGuard.setCurrentPageName(pageName)
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_DESTROY == event) {
                    release()
                }
            }
        })
        val vm = viewModelProvider[UpgradeVM::class.java]
        vm.mountVersion.observe(lifecycleOwner) { data ->
            if (data.type == MountNewVersion.ON_FAILURE.ordinal) {
                if (UpgradeJudge.enableConfigUpdate()) {
                    upgradeGuard.checkMdapConfigUpdate(activity)
                } else if ((data.data as? UpgradeError)?.type == UpgradeError.Type.CHECK_NEW_VERSION_ERROR) {
                    vm.onUpdateCheckFail()
                }
            } else {
                upgradeGuard.handleUpgrade(activity, data)
            }
        }
        upgradeVM = vm
    }

    fun check(gtKey: String?) {
        // The flag is set before the call, so repeat calls do nothing, even when the first came
        // before init and started no check.
        if (isChecked) return
        isChecked = true
        upgradeVM?.versionAutoDownloadCheck(gtKey)
    }

    fun showUpgradeDialog(activity: Activity) {
        upgradeGuard.showUpgradeWithMount(activity)
    }

    fun release() {
        upgradeGuard.release()
    }

    companion object {
        @JvmStatic
        fun create(): UpgradeTinToy {
            return UpgradeTinToy()
        }

        @JvmStatic
        fun newInstance(): UpgradeTinToy {
            return create()
        }
    }
}
