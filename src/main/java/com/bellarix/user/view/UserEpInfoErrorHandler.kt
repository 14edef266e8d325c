/*
 * Posts null to the user ep info LiveData on failure, replacing any earlier value and ignoring the
 * arguments.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.UserEpInfoModel

class UserEpInfoErrorHandler(private val userEpInfoModel: MutableLiveData<UserEpInfoModel>) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        userEpInfoModel.postValue(null)
    }
}
