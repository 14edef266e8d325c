/*
 * Fetches user info into a given LiveData, with flags for cache use and loading display.
 */
package com.bellarix.account.common.repo

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.vo.DataWrapper

interface IUserRepoProxy {
    fun fetchUserInfo(data: MutableLiveData<DataWrapper>, needCache: Boolean, showLoading: Boolean)
}
