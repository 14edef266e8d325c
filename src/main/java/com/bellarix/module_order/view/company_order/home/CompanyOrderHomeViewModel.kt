/*
 * Exposes enterprise order-home data to the UI as LiveData and forwards each request to a
 * repository. Each getter returns the very MutableLiveData held in its private field. Each request
 * method hands that field to CompanyOrderHomeRepo or MainRepository, which fill it when the call
 * finishes.
 */
package com.bellarix.module_order.view.company_order.home

import androidx.lifecycle.MutableLiveData
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.http.vo.DataWrapper
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel
import com.bellarix.lib_common_base.model.EpIndexMsgModel
import com.bellarix.lib_common_base.model.EpRuleListModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.user.view.MainRepository

class CompanyOrderHomeViewModel : BaseVm() {

    /**
     * Nothing in this class sets startPoi. Callers write to it through the getter, which returns
     * the mutable object itself.
     */
    private var _startPoi: MutableLiveData<Stop> = MutableLiveData()
    val startPoi: MutableLiveData<Stop> get() = _startPoi

    /**
     * Both repositories receive BaseVm's coroutine scope and the same loading LiveData, so they
     * report to one shared loading flag.
     */
    val repo = CompanyOrderHomeRepo(
        coroutine,
        loading
    )

    val repository = MainRepository(
        coroutine,
        loading
    )

    private var _epIndexMsgModel: MutableLiveData<EpIndexMsgModel> = MutableLiveData()
    val epIndexMsgModel get() = _epIndexMsgModel

    private var _epUnFinishOrderModel: MutableLiveData<CheckHasUnFinishOrderModel> =
        MutableLiveData()
    val epUnFinishOrderModel get() = _epUnFinishOrderModel

    private var _epRuleListModel: MutableLiveData<WrapperResult<EpRuleListModel>> = MutableLiveData()
    val epRuleListModel get() = _epRuleListModel


    private var _openCityList = MutableLiveData<DataWrapper>()
    val openCityList get() = _openCityList


    fun getEpIndexMsg(epId: String) {
        repo.loadEpIndexMsg(epId, _epIndexMsgModel)
    }

    fun getEpIndexUnFinishOrder(epId: String) {
        repo.loadEpIndexUnFinishOrder(epId, _epUnFinishOrderModel)
    }


    /**
     * The result arrives in openCityList as a DataWrapper supplied by MainRepository.
     */
    fun cityOpenList() {
        repository.cityOpenList(_openCityList)
    }

    fun epUserRuleList(epId: String) {
        repo.loadEpUserRuleList(epId, _epRuleListModel)
    }

}
