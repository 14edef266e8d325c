/*
 * Posts the loaded platform user info to its LiveData unchanged, and a null result is posted too,
 * replacing the earlier value.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.WxPlatformUserInfo

class WxUserInfoPoster(private val wxUserInfo: MutableLiveData<WxPlatformUserInfo>) :
    (WxPlatformUserInfo?) -> Unit {
    override fun invoke(data: WxPlatformUserInfo?) {
        wxUserInfo.postValue(data)
    }
}
