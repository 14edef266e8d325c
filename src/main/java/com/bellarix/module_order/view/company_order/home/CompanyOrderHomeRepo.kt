/*
 * Fetches enterprise order-home data through MainService and delivers each result into a LiveData
 * that the caller passes in. Every method builds a map holding epId, plus the token in one case.
 * It wraps that map with toBody under a method-name string and runs the service call through
 * launch2. Only the rule-list call shows loading and forwards errors.
 */
package com.bellarix.module_order.view.company_order.home

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel
import com.bellarix.lib_common_base.model.EpIndexMsgModel
import com.bellarix.lib_common_base.model.EpRuleListModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.data.service.MainService
import kotlinx.coroutines.CoroutineScope

class CompanyOrderHomeRepo(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) :
    BaseRepository(coroutine, loading) {

    /**
     * postValue can be called from any thread. No error callback is passed, so a failed request
     * leaves epIndexMsgModel untouched.
     */
    fun loadEpIndexMsg(epId: String, epIndexMsgModel: MutableLiveData<EpIndexMsgModel>) {

        launch2<EpIndexMsgModel>(
            block = {
                val map: MutableMap<String, String> = mutableMapOf("epId" to epId)
                val requestBody = toBody("ep.index.msg", map)

                (getService(MainService::class.java) as MainService).fetchEpIndexMsg(requestBody)
            },
            success = {
                epIndexMsgModel.postValue(it)
            },
            showLoading = false
        )

    }

    fun loadEpIndexUnFinishOrder(
        epId: String,
        checkHasUnFinishOrderModel: MutableLiveData<CheckHasUnFinishOrderModel>
    ) {

        // The session token is sent as "token", or "" when nobody is logged in
        fun getToken(): Any {
            return XLAccountManager.getInstance().optToken()
        }

        // This method sets the result with value rather than postValue, and LiveData accepts value
        // only on the main thread. The map is typed String to Any because getToken returns Any.
        launch2<CheckHasUnFinishOrderModel>(
            block = {
                val map: MutableMap<String, Any> =
                    mutableMapOf("token" to getToken(), "epId" to epId)

                (getService(MainService::class.java) as MainService).fetchCheckHasUnFinishOrderEus(
                    toBody("user.index.checkHasUnFinishOrder", map)
                )

            },
            success = {
                checkHasUnFinishOrderModel.value = it
            },
            showLoading = false
        )

    }

    fun loadEpUserRuleList(
        epId: String,
        epRuleListModel: MutableLiveData<WrapperResult<EpRuleListModel>>
    ) {

        // Both outcomes land in the same LiveData as a WrapperResult. Success carries code 0, an
        // empty message and the model. Failure carries the service's errorCode and msg with null
        // data, so observers tell the two apart by the code or the null data.
        launch2<EpRuleListModel>(
            showLoading = true,
            block = {
                val map: Map<String, String> =
                    mapOf("epId" to epId)
                (getService(MainService::class.java) as MainService).fetchEpRuleList(
                    toBody("ep.user.rule.list", map)
                )

            },
            success = {
                epRuleListModel.postValue(WrapperResult(0, "", it))
            },
            error = {errorCode,msg,_->
                epRuleListModel.postValue(WrapperResult(errorCode, msg, null))
            }
        )

    }


}
