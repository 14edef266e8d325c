/*
 * Declares a repository with no members of its own, only forwarding the coroutine scope and
 * loading flag to BaseRepository.
 */
package com.bellarix.module_order.view.commonaddress.select

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import kotlinx.coroutines.CoroutineScope

class SelectCommonAddressRepo(
    coroutine: CoroutineScope,
    loading: MutableLiveData<Boolean>
) : BaseRepository(coroutine, loading)
