/*
 * Holds the elder home screen's state: the chosen start stop as both its JSON string and its
 * parsed Stop, the user's current location string, and the latest unfinished-order check. The
 * repository posts the check result into a LiveData, and the query helpers read its current value.
 * getOrderDetail uses that value's order uuid to fetch the order detail.
 */
package com.bellarix.module_order.view.elder.elder_home

import androidx.lifecycle.MutableLiveData
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel
import com.bellarix.lib_common_base.model.OrderInfoModel

class ElderHomeViewModel : BaseVm() {
    private val repository = ElderHomeRepo(coroutine, loading)
    private var _startStopStr: MutableLiveData<String?> = MutableLiveData("")
    private var _startStop: MutableLiveData<Stop?> = MutableLiveData()
    private var _userCurrentLocation: String? = null
    private var _checkHasUnFinishOrderModel: MutableLiveData<CheckHasUnFinishOrderModel> = MutableLiveData()

    /**
     * Keeps the raw JSON and the parsed Stop in step, whereas updateStartStop changes only the
     * parsed value.
     */
    fun updateStartStopStr(value: String) {
        _startStopStr.value = value
        _startStop.value = GsonUtil.fromJson(value, Stop::class.java)
    }

    val startStop: MutableLiveData<Stop?>
        get() = _startStop

    fun updateStartStop(poi: Stop?) {
        this._startStop.value = poi
    }

    val userCurrentLocation: String?
        get() = _userCurrentLocation

    fun updateUserCurrentLocation(value: String?) {
        this._userCurrentLocation = value
    }

    val unFinishOrderModel: MutableLiveData<CheckHasUnFinishOrderModel>
        get() = _checkHasUnFinishOrderModel

    fun checkHasUnFinishOrder() {
        repository.checkHasUnFinishOrder(_checkHasUnFinishOrderModel)
    }

    /**
     * These helpers return false, or an empty string, until a check result has been posted.
     */
    fun hasUnFinishOrder(): Boolean {
        return _checkHasUnFinishOrderModel.value?.hasUnFinishOrder ?: false
    }

    fun unFinishOrderToPay(): Boolean {
        return _checkHasUnFinishOrderModel.value?.isOrderToBePaiding() ?: false
    }

    fun unFinishOrderMatching(): Boolean {
        return _checkHasUnFinishOrderModel.value?.isMatching() ?: false
    }

    fun unFinishOrderUuid(): String {
        return _checkHasUnFinishOrderModel.value?.orderUuid ?: ""
    }

    /**
     * Does nothing when no unfinished order uuid is known, as before any check result arrives.
     * Otherwise action receives whether the status equals MATCHING, the constant 1, and the
     * detail.
     */
    fun getOrderDetail(action: (matching: Boolean, orderStatus: Int, orderInfo: OrderInfoModel) -> Unit) {
        val orderUuid = unFinishOrderUuid()
        if (orderUuid.isEmpty()) return
        repository.getOrderDetail(orderUuid) {
            val isMatching = it.orderStatus == OrderStatus.MATCHING.value
            action.invoke(isMatching, 1, it)
        }
    }

}
