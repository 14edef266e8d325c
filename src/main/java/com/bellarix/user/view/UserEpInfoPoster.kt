/*
 * Posts each result to the LiveData unchanged, including null, unlike the security posters, which
 * skip null.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.UserEpInfoModel

class UserEpInfoPoster(private val userEpInfoModel: MutableLiveData<UserEpInfoModel>) :
    (UserEpInfoModel?) -> Unit {
    override fun invoke(data: UserEpInfoModel?) {
        userEpInfoModel.postValue(data)
    }
}
