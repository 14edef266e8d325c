/*
 * Logs the code and message of a failed reward-menu request, then posts null to the reward-menu
 * LiveData.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.ActivityMenuRewardListModel

internal class RewardMenuFailure(private val liveData: MutableLiveData<ActivityMenuRewardListModel?>) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        DevLog.logE("code:$code \t ,msg:$msg")
        liveData.postValue(null)
    }

}
