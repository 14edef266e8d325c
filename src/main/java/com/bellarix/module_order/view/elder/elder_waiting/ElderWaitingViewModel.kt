/*
 * Loads one order's detail and can cancel that order, with both results merged into one observable
 * stream. Callers set orderUuid, and needFeeDetail if wanted, then call getOrderInfo, which has
 * the repository fill the private detail holder. orderCancel reads the orderId from that loaded
 * detail, so it must come after a successful load. Observers of source receive both the detail and
 * the cancel responses.
 */
package com.bellarix.module_order.view.elder.elder_waiting

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.foundation.arch.addSources
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository

class ElderWaitingViewModel : BaseVm() {

    private val repo = OrderDetailRepository(coroutine, loading)
    private val orderCancelInfo = MutableLiveData<WrapperHttpRs>()
    private val getOrderInfo = MutableLiveData<WrapperHttpRs>()
    val source = MediatorLiveData<WrapperHttpRs>()
    private var _orderUuid = MutableLiveData<String>("")
    private var _orderStatus = MutableLiveData<Int>(-1)
    private var _needFeeDetail = MutableLiveData<Int>(0)
    private var _hasStartLocation = MutableLiveData<Boolean>(false)

    init {
        // Registers both private result holders with source through addSources, so one observer
        // can follow both the detail and the cancel responses.
        source.addSources(getOrderInfo, orderCancelInfo)
    }

    val orderUuid: MutableLiveData<String>
        get() = _orderUuid

    val orderStatus: MutableLiveData<Int>
        get() = _orderStatus

    val needFeeDetail: MutableLiveData<Int>
        get() = _needFeeDetail

    val hasStartLocation: MutableLiveData<Boolean>
        get() = _hasStartLocation

    fun getOrderInfo(showLoading: Boolean = true) {
        // Only a null uuid stops the request; the default empty string is still passed to the
        // repository.
        val orderUuid = _orderUuid.value ?: return
        repo.getOrderDetail(
            showLoading = showLoading,
            orderUuid = orderUuid,
            needFeeDetail = _needFeeDetail.value ?: 0,
            liveData = getOrderInfo
        )
    }

    fun orderCancel() {
        // Cancelling needs the orderId from a detail that has already loaded, so a call before
        // getOrderInfo has delivered data does nothing.
        if (getOrderInfo.value?.data == null) return
        val data = getOrderInfo.value?.data
        // Data of any type other than OrderInfoModel is ignored silently.
        if (data is OrderInfoModel) {
            repo.orderCancel(
                orderId = data.orderId, liveData = orderCancelInfo,
                orderFrom = OrderFrom.GeneralOrder,
            )
        }
    }

}
