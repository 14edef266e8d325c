/*
 * Posts the tab-config result, possibly null, to its LiveData; the paired failure handler posts
 * null as well.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.MainIndexTabConfigModel

internal class IndexSelfTabConfigSuccess(private val tabConfig: MutableLiveData<MainIndexTabConfigModel>) :
    (MainIndexTabConfigModel?) -> Unit {
    override fun invoke(model: MainIndexTabConfigModel?) {
        tabConfig.postValue(model)
    }
}
