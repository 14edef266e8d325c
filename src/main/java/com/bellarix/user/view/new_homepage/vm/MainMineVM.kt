/*
 * Holds personal-center data. Two fetch methods hand private MutableLiveData holders to
 * MainRepository, which fills them, while observers see read-only LiveData views.
 */
package com.bellarix.user.view.new_homepage.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sydavex.foundation.arch.BaseVm
import com.bellarix.lib_common_base.model.ActivityMenuRewardListModel
import com.bellarix.lib_common_base.model.MineEntryInfoModel
import com.bellarix.user.view.MainRepository

class MainMineVM : BaseVm() {

    /**
     * Built lazily, so the repository is created only when a fetch runs; it shares the view
     * model's coroutine and loading objects.
     */
    private val repo: MainRepository by lazy {
        MainRepository(
            coroutine,
            loading
        )
    }

    //奖励任务
    private val _rewardMenu = MutableLiveData<ActivityMenuRewardListModel?>()
    val rewardMenu: LiveData<ActivityMenuRewardListModel?> = _rewardMenu

    // 个人中心动态图标
    private val _mineEntryInfo = MutableLiveData<MineEntryInfoModel?>()
    val mineEntryInfo: LiveData<MineEntryInfoModel?> = _mineEntryInfo


    fun fetchRewardMenu() {
        repo.getRewardMenu(_rewardMenu)
    }

    fun fetchMineEntryInfo() {
        repo.getMineEntryInfo(_mineEntryInfo)
    }

}
