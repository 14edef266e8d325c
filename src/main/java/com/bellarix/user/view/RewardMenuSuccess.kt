/*
 * Posts the reward-menu result, possibly null, to its LiveData; a null success posts the same null
 * that RewardMenuFailure sends.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.ActivityMenuRewardListModel

internal class RewardMenuSuccess(private val liveData: MutableLiveData<ActivityMenuRewardListModel?>) :
    (ActivityMenuRewardListModel?) -> Unit {
    override fun invoke(model: ActivityMenuRewardListModel?) {
        liveData.postValue(model)
    }
}
