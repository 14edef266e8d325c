/*
 * Forwards the settings actions to one SettingRepo, built with this ViewModel's coroutine scope
 * and loading flag. Logout results go to the shared liveData. The ad-switch calls post into
 * whatever LiveData the caller passes in.
 */
package com.sydavex.mine.setting

import androidx.lifecycle.MutableLiveData
import com.sydavex.foundation.arch.BaseVm
import com.bellarix.lib_common_base.model.WrapperHttpRs

open class SettingVm: BaseVm() {
    private val repo = SettingRepo(coroutine, loading)
    val liveData = MutableLiveData<WrapperHttpRs>()
    fun logout() {
        repo.logout(liveData)
    }
    
    fun adsPersonalizedSwitchUpdate(personalizedSwitch: Boolean, liveData: MutableLiveData<Boolean>) {
        repo.updateAdsPersonalizedSwitch(personalizedSwitch, liveData)
    }
    
    fun adsPersonalizedSwitchDetail(liveData: MutableLiveData<Boolean>) {
        repo.fetchAdsPersonalizedSwitch(liveData)
    }
}
