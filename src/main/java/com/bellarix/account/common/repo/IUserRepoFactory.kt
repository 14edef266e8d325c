/*
 * Builds an IUserRepoProxy bound to a caller's coroutine scope and loading LiveData.
 */
package com.bellarix.account.common.repo

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope

interface IUserRepoFactory {
    fun createUserRepo(scope: CoroutineScope, loading: MutableLiveData<Boolean>): IUserRepoProxy
}
