/*
 * Fetches one page of wallet flow records through MainService and posts either the response or the
 * error code and message, wrapped in WrapperResult, into the caller's LiveData.
 */
package com.bellarix.module_order.view.wallet.account_details

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.model.WalletFlowsModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.data.service.MainService
import kotlinx.coroutines.CoroutineScope

class AccountDetailsRepo(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) :
    BaseRepository(coroutine, loading) {

    fun loadWalletFlows(pageNum: Int, liveData: MutableLiveData<WrapperResult<WalletFlowsModel>>) {
        launch2({
            // The page size is fixed at 20, so only the page number changes between calls.
            val params =
                mapOf(
                    "pageNum" to pageNum,
                    "pageSize" to 20
                )
            return@launch2 getService(MainService::class.java).fetchWalletFlows(
                toBody(
                    "pay.userWallet.flow.query",
                    params
                )
            )
        }, {
            // Success is reported with code 0 and an empty message, and postValue lets this
            // callback run off the main thread.
            liveData.postValue(WrapperResult(0, "", it))
        }, { code, msg, _ ->
            liveData.postValue(
                WrapperResult(code, msg, null)
            )
        })
    }

}
