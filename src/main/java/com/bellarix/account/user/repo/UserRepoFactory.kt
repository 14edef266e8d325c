/*
 * Implements the repository factory interface by building a UserRepo bound to the given coroutine
 * scope and loading LiveData.
 */
package com.bellarix.account.user.repo

import androidx.lifecycle.MutableLiveData
import com.bellarix.account.common.repo.IUserRepoFactory
import kotlinx.coroutines.CoroutineScope

class UserRepoFactory : IUserRepoFactory {
    override fun createUserRepo(
        coroutine: CoroutineScope,
        loading: MutableLiveData<Boolean>
    ): UserRepo {
       return UserRepo(coroutine, loading)
    }


}
