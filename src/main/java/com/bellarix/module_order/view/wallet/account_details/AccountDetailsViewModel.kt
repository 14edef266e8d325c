/*
 * Forwards page requests for wallet flow records to a lazily created AccountDetailsRepo, which
 * posts each result into walletFlowsModel for observers.
 */
package com.bellarix.module_order.view.wallet.account_details

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.foundation.vo.RefreshDataWrapper
import com.bellarix.lib_common_base.model.WalletFlowModel
import com.bellarix.lib_common_base.model.WalletFlowsModel
import com.bellarix.lib_common_base.model.WrapperResult

class AccountDetailsViewModel : BaseVm() {


    /**
     * Built on first use, taking the coroutine and loading values inherited from BaseVm.
     */
    private val repo by lazy { AccountDetailsRepo(coroutine, loading) }

    //余额明细列表 DataWrapper
    private val _walletFlowsModel = MutableLiveData<WrapperResult<WalletFlowsModel>>()
    val walletFlowsModel: MutableLiveData<WrapperResult<WalletFlowsModel>>
        get() = _walletFlowsModel
    val data = ObservableField<RefreshDataWrapper<WalletFlowModel>>()

    //余额明细列表
    fun payUserWalletFlowQuery(pageNum: Int) {
        // Each result replaces the previous value in _walletFlowsModel instead of being appended
        // to earlier pages.
        repo.loadWalletFlows(pageNum, _walletFlowsModel)
    }

}
