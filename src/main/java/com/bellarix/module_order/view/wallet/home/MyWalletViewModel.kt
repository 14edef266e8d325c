/*
 * Holds the wallet screen's three results as LiveData and fills them through a lazily built
 * MyWalletRepo. Each public method passes its private backing LiveData to the repo method of the
 * same name, which posts a WrapperResult into it later. rechargeApplyPayToken reads allowAccess
 * from the last strategy result, so rechargeQueryStrategy should have delivered data before a pay
 * token is requested.
 */
package com.bellarix.module_order.view.wallet.home

import androidx.lifecycle.MutableLiveData
import com.sydavex.foundation.arch.BaseVm
import com.bellarix.lib_common_base.model.RechargeApplyPayTokenModelVo
import com.bellarix.lib_common_base.model.RechargeStrategyModelVo
import com.bellarix.lib_common_base.model.WalletDetailModel
import com.bellarix.lib_common_base.model.WrapperResult

class MyWalletViewModel : BaseVm() {

    /**
     * Built on first use with BaseVm's coroutine scope and loading LiveData, so requests run in
     * that scope and drive the shared loading state.
     */
    private val repo: MyWalletRepo by lazy {
        MyWalletRepo(coroutine, loading)
    }

    private var _walletDetailModel = MutableLiveData<WrapperResult<WalletDetailModel>>()
    /**
     * The getter returns the same mutable instance as the backing field, so observers see every
     * value the repo posts.
     */
    val walletDetailModel: MutableLiveData<WrapperResult<WalletDetailModel>> get() = _walletDetailModel

    /********************充值数据相关  start  *******************/
    private var _rechargeStrategy = MutableLiveData<WrapperResult<RechargeStrategyModelVo>>()
    val rechargeStrategy: MutableLiveData<WrapperResult<RechargeStrategyModelVo>> get() = _rechargeStrategy

    private var _rechargeApplyPayToken = MutableLiveData<WrapperResult<RechargeApplyPayTokenModelVo>>()
    val rechargeApplyPayToken: MutableLiveData<WrapperResult<RechargeApplyPayTokenModelVo>> get() = _rechargeApplyPayToken
    /********************充值数据相关  end  *******************/

    /**
     * 钱包账户详情查询  pay.userWallet.detail.query
     */
    fun payUserWalletDetailQuery(showLoading:Boolean=true) {
        repo.payUserWalletDetailQuery(_walletDetailModel,showLoading)
    }

    /**
     * 用户充值引导数据查询 ops.user.recharge.query.strategy
     */
    fun rechargeQueryStrategy() {
        repo.rechargeQueryStrategy(_rechargeStrategy)
    }

    /**
     * 钱包充值申请 ops.recharge.apply.pay.token
     */
    fun rechargeApplyPayToken(amountFen: Int, strategyId: String, packageId: String,submitCheck:Boolean=false) {
        // allowAccess falls back to false when no strategy value is stored, when its data is null
        // (for example, after an error result) or when allowAccess itself is null. Only a loaded
        // strategy with allowAccess true sends true.
        repo.rechargeApplyPayToken(amountFen,strategyId,packageId,_rechargeStrategy.value?.data?.allowAccess?:false, submitCheck, _rechargeApplyPayToken)
    }

}
