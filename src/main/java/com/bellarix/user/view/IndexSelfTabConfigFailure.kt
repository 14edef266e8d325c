/*
 * On a failed tab-config request, posts null to the tab-config LiveData and drops the error
 * details.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.MainIndexTabConfigModel

internal class IndexSelfTabConfigFailure(private val tabConfig: MutableLiveData<MainIndexTabConfigModel>) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        tabConfig.postValue(null)
    }
}
