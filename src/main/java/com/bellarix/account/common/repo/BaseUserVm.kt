/*
 * Fetches user info into userData through a repository that TheRouter's IUserRepoFactory builds
 * once, on first use, from the view model's coroutine and loading.
 */
package com.bellarix.account.common.repo

import androidx.lifecycle.MutableLiveData
import com.therouter.TheRouter
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.http.vo.DataWrapper

open class BaseUserVm : BaseVm() {


    val userData = MutableLiveData<DataWrapper>()


    private val userRepo: IUserRepoProxy? by lazy {
        // fixme 拿不到的时候怎么办?
        TheRouter.get(IUserRepoFactory::class.java)?.createUserRepo(
            coroutine,
            loading
        )
    }

    fun obtainUserInfo(needCache: Boolean = false, showLoading: Boolean = false) {
        // When no factory is registered, userRepo is null and this call does nothing.
        userRepo?.fetchUserInfo(userData, needCache, showLoading)
    }

}
