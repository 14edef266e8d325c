/*
 * Posts a successful entry-info result to its LiveData; a null model posts the same null that the
 * failure handler sends.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.MineEntryInfoModel

internal class MineEntryInfoSuccess(private val liveData: MutableLiveData<MineEntryInfoModel?>) :
    (MineEntryInfoModel?) -> Unit {
    override fun invoke(model: MineEntryInfoModel?) {
        liveData.postValue(model)
    }
}
