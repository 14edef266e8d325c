/*
 * Sends three wallet and recharge requests and hands each outcome to a LiveData that the caller
 * passes in. Each request goes through launch2, whose first lambda builds a body with toBody from
 * a method string and optional params and calls MainService. Its second lambda wraps the response
 * as WrapperResult(0, "", data), and its third wraps the returned code and message with null data.
 * Both recharge requests add cityId only when a located city with a non-empty id is known.
 */
package com.bellarix.module_order.view.wallet.home

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.model.RechargeApplyPayTokenModelVo
import com.bellarix.lib_common_base.model.RechargeStrategyModelVo
import com.bellarix.lib_common_base.model.WalletDetailModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.data.service.MainService
import kotlinx.coroutines.CoroutineScope

class MyWalletRepo(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) :
    BaseRepository(coroutine, loading) {

    /*****************************我的钱包接口************************/
    fun payUserWalletDetailQuery(
        liveData: MutableLiveData<WrapperResult<WalletDetailModel>>,
        showLoading: Boolean
    ) {
        // launch2 takes the request lambda, then the result lambda, then the lambda that receives
        // a code, a message and a third, unused value.
        launch2({
            getService(MainService::class.java).fetchWalletDetail(
                toBody(
                    "pay.userWallet.detail.query"
                )
            )
        }, {
            // postValue can be called from any thread, and observers receive the value on the main
            // thread. If several values are posted before it runs, only the last one is delivered.
            liveData.postValue(WrapperResult(0, "", it))
        }, { code, msg, _ ->
            liveData.postValue(WrapperResult(code, msg, null))
        }, isShowLoading = showLoading)
    }


    /***************************充值中心***************************/

    fun rechargeQueryStrategy(liveData: MutableLiveData<WrapperResult<RechargeStrategyModelVo>>) {
        launch2({
            val params = mutableMapOf<String, Any>()
            // If there is no located city, or its cityId is null or empty, the body is sent with
            // no cityId key at all, not with an empty value.
            LocalCommonRepository.getLocatedCity()?.cityId?.let {
                if (!TextUtils.isEmpty(it)) {
                    params["cityId"] = it
                }
            }
            getService(MainService::class.java).fetchRechargeStrategy(
                toBody(
                    "ops.user.recharge.query.strategy", params
                )
            )
        }, {
            liveData.postValue(WrapperResult(0, "", it))
        }, { code, msg, _ ->
            liveData.postValue(WrapperResult(code, msg, null))
        }, isShowLoading = true)
    }

    /**
     * All five arguments are put into the map unchanged under keys of the same names, and cityId
     * may be added after them.
     */
    fun rechargeApplyPayToken(
        amountFen: Int,
        strategyId: String,
        packageId: String,
        allowAccess: Boolean,
        submitCheck: Boolean,
        liveData: MutableLiveData<WrapperResult<RechargeApplyPayTokenModelVo>>
    ) {
        launch2({
            val params = mutableMapOf<String, Any>()
            params["amountFen"] = amountFen
            params["strategyId"] = strategyId
            params["packageId"] = packageId
            params["allowAccess"] = allowAccess
            params["submitCheck"] = submitCheck
            LocalCommonRepository.getLocatedCity()?.cityId?.let {
                if (!TextUtils.isEmpty(it)) {
                    params["cityId"] = it
                }
            }
            getService(MainService::class.java).fetchRechargeApplyPayToken(
                toBody(
                    "ops.recharge.apply.pay.token", params
                )
            )
        }, {
            liveData.postValue(WrapperResult(0, "", it))
        }, { code, msg, _ ->
            liveData.postValue(WrapperResult(code, msg, null))
        })
    }

}
