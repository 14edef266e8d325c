/*
 * Fetches the current user's info over the network, saves it through the account manager, and
 * reports the result to a LiveData as a DataWrapper status code. A flag under the key
 * "driver.info" in the base repository's flags map makes a call return early while another is in
 * flight; it is set before launching and cleared in the final callback. On a positive error code
 * the stored user data is cleared and a forced-logout code is posted; otherwise the cached copy
 * may be posted instead.
 */
package com.bellarix.account.user.repo

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.sydavex.http.vo.DataWrapper
import com.bellarix.account.common.repo.IUserRepoProxy
import com.bellarix.account.user.XLAccountManager
import com.bellarix.account.user.model.UserInfo
import com.bellarix.sensors.core.XLSensors
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

open class UserRepo(
    coroutine: CoroutineScope,
    loading: MutableLiveData<Boolean>
) :
    BaseRepository(coroutine, loading), IUserRepoProxy {


    override fun fetchUserInfo(
        userData: MutableLiveData<DataWrapper>,
        needCache: Boolean,
        showLoading: Boolean
    ) {

        // 同一时间只允许一个请求
        var req: AtomicBoolean? = flags["driver.info"] as AtomicBoolean?
        if (req == null) {
            flags["driver.info"] = AtomicBoolean(false)
        } else if (req.get()) {
            return
        }

        // Reads the flag again because the branch above may have just inserted it; it is then set
        // to true to claim the request.
        req = flags["driver.info"] as AtomicBoolean?
        if (req == null) {
            flags["driver.info"] = AtomicBoolean(true)
        } else {
            req.set(true)
        }

        launch2({
            getService(AccountService::class.java)
                .fetchUserInfo(toBody("driver.info"))
        }, {
            if (null != it) {
                XLAccountManager.accountManager().saveUserInfo(it)
            }
            it?.userFid?.let { id ->
                if (id.isNotEmpty()) {
                    XLSensors.collector().login(id)
                }
            }
            // 999999：获取成功
            userData.postValue(DataWrapper(999999, it))
        }, { code, _, _ ->
            if (code > 0) {
                //登出
                XLAccountManager.accountManager().clearUserData()
                // 1000001：强制登出
                userData.postValue(DataWrapper(1000001, null))
            } else {
                postCachedUserInfo(needCache, userData)
            }
        }, {
            // Clears the flag so later calls are no longer turned away.
            val req = flags["driver.info"] as AtomicBoolean?
            if (req == null) {
                flags["driver.info"] = AtomicBoolean(false)
            } else {
                req.set(false)
            }

        }, showLoading = showLoading, needErrorCallback = true)
    }

    /**
     * Falls back to locally loaded user info when caching is allowed; with needCache false or
     * nothing stored, posts the failure code 1000000.
     */
    private fun postCachedUserInfo(needCache: Boolean, data: MutableLiveData<DataWrapper>) {
        if (!needCache) {
            // 1000000：获取失败
            data.postValue(DataWrapper(1000000, null))
            return
        }

        val userInfo: UserInfo? = XLAccountManager.accountManager().loadUserInfo()
        if (null == userInfo) {
            data.postValue(DataWrapper(1000000, null))
            return
        }

        data.postValue(DataWrapper(999999, userInfo))
    }


}
