package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.CarpoolConveyModel
import com.bellarix.lib_common_base.model.EditOrderCategoryParam
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.security.buildDeviceParams
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each request method except queryCarpoolConvey keeps an AtomicBoolean in flags under the same key
 * as its toBody action name. A call made while the previous request for that action is still
 * running is dropped. A dropped call never touches its liveData or callback.
 */
class OrderDetailRepository : BaseRepository() {

    companion object {
    }


    fun applyEditOrderCategory(orderId: String, priceCalcId:String, list:List<EditOrderCategoryParam>,
                               liveData: MutableLiveData<WrapperHttpRs>) {
        // A missing flag is created cleared. A set flag means the last request for this action has
        // not finished, so this call returns without sending anything.
        if (flags["apply.edit.order.category"] as? AtomicBoolean == null) {
            flags["apply.edit.order.category"] = AtomicBoolean(false)
        } else if ((flags["apply.edit.order.category"] as AtomicBoolean).get()) {
            return
        }
        (flags["apply.edit.order.category"] as? AtomicBoolean)?.let {
            it.set(true)
        } ?: apply {
            flags["apply.edit.order.category"] = AtomicBoolean(true)
        }
        launch2(block = {
            val params = mutableMapOf("orderId" to orderId, "priceCalcId" to priceCalcId, "orderCategoryList" to list, "riskParam" to buildDeviceParams())
            val body = toBody("apply.edit.order.category", params)
            val service = getService(MainService::class.java)
            service.fetchApplyEditOrderCategory(body)
        }, onSuccess = {
            applyEditOrderCategorySuccess(it, liveData)
        }, onError = { errorCode, errorMessage, exception ->
            applyEditOrderCategoryError(errorCode, errorMessage, exception, liveData)
        }, onDone = {
            (flags["apply.edit.order.category"] as? AtomicBoolean)?.let {
                // Clearing the flag lets the next applyEditOrderCategory call through.
                it.set(false)
            } ?: apply {
                flags["apply.edit.order.category"] = AtomicBoolean(false)
            }
        }, showLoading = true, showErrorToast = true)
    }

    /**
     * 申请更改司机
     * @param orderId 订单 id
     * @param requestBasicNo 申请唯一id
     */
    fun userOrderChangeDriver(
        orderId: String,
        orderFrom: Int,
        liveData: MutableLiveData<WrapperResult<Any>>,
        requestBasicNo: String = ""
    ) {
        if (flags["user.order.change.driver"] as? AtomicBoolean == null) {
            flags["user.order.change.driver"] = AtomicBoolean(false)
        } else if ((flags["user.order.change.driver"] as AtomicBoolean).get()) {
            return
        }
        (flags["user.order.change.driver"] as? AtomicBoolean)?.let {
            it.set(true)
        } ?: apply {
            flags["user.order.change.driver"] = AtomicBoolean(true)
        }
        launch2(block = {
            val params = mutableMapOf<String, Any>("orderId" to orderId, "orderFrom" to orderFrom)
            requestBasicNo.let {
                // The key is always sent. When the caller gives no requestBasicNo, it carries the
                // empty default.
                params["requestBasicNo"] = it
            }
            val body = toBody("user.order.change.driver", params)
            val service = getService(MainService::class.java)
            service.postGenericAction8(body)
        }, onSuccess = {
            userOrderChangeDriverSuccess(it, liveData)
        }, onError = { errorCode, errorMessage, exception ->
            userOrderChangeDriverError(errorCode, errorMessage, exception, liveData)
        }, onDone = {
            (flags["user.order.change.driver"] as? AtomicBoolean)?.let {
                it.set(false)
            } ?: apply {
                flags["user.order.change.driver"] = AtomicBoolean(false)
            }
        }, showLoading = true, showErrorToast = true)
    }

    /**
     * No loading indicator or error toast is shown. The outcome reaches the caller only through
     * callback, and nothing reports it when callback is null.
     */
    fun orderDualDisplay(
        orderUuidList: List<String>,
        dualDisplayJson: String,
        callback: ((Boolean, String) -> Unit)? = null
    ) {
        if (flags["order.dual.display"] as? AtomicBoolean == null) {
            flags["order.dual.display"] = AtomicBoolean(false)
        } else if ((flags["order.dual.display"] as AtomicBoolean).get()) {
            return
        }
        (flags["order.dual.display"] as? AtomicBoolean)?.let {
            it.set(true)
        } ?: apply {
            flags["order.dual.display"] = AtomicBoolean(true)
        }
        launch2(block = {
            val params = mutableMapOf(
                "orderIdList" to orderUuidList,
                "dualDisplayJson" to dualDisplayJson
            )
            val body = toBody("order.dual.display", params)
            val service = getService(MainService::class.java)
            service.postUicUserAction5(body)
        }, onSuccess = {
            orderDualDisplaySuccess(it, callback)
        }, onError = { errorCode, errorMessage, exception ->
            orderDualDisplayError(errorCode, errorMessage, exception, callback)
        }, onDone = {
            (flags["order.dual.display"] as? AtomicBoolean)?.let {
                it.set(false)
            } ?: apply {
                flags["order.dual.display"] = AtomicBoolean(false)
            }
        }, showLoading = false, showErrorToast = false)
    }

    /**
     * This method has no busy flag, so every call sends its own request, even when several calls
     * overlap.
     */
    fun queryCarpoolConvey(orderId: String, liveData: MutableLiveData<CarpoolConveyModel>) {
        launch2(block = {
            val params = mutableMapOf("orderId" to orderId)
            val body = toBody("query.carpool.convey", params, false)
            val service = getService(MainService::class.java)
            service.fetchCarpoolConvey(body)
        }, onSuccess = {
            queryCarpoolConveySuccess(it, liveData)
        }, onError = { errorCode, errorMessage, exception ->
            queryCarpoolConveyError(errorCode, errorMessage, exception, liveData)
        }, showLoading = false, showErrorToast = false)
    }

    //查询订单详情
    fun orderDetailMulti(
        orderUuid: String,
        showLoading: Boolean = false,
        liveData: MutableLiveData<WrapperHttpRs>? = null,
        callback: ((OrderInfoModel) -> Unit)? = null
    ) {
        // A second detail request made while one is running is dropped, even if it passes a
        // different orderUuid, showLoading or callback. That caller gets no result.
        if (flags["user.order.detail.multi"] as? AtomicBoolean == null) {
            flags["user.order.detail.multi"] = AtomicBoolean(false)
        } else if ((flags["user.order.detail.multi"] as AtomicBoolean).get()) {
            return
        }
        (flags["user.order.detail.multi"] as? AtomicBoolean)?.let {
            it.set(true)
        } ?: apply {
            flags["user.order.detail.multi"] = AtomicBoolean(true)
        }
        launch2(block = {
            val service = getService(XLHttpService::class.java)
            val body = toBody("user.order.detail.multi", mutableMapOf("orderUuid" to orderUuid))
            service.getOrderInfoUic(body)
        }, onSuccess = {
            orderDetailMultiSuccess(it, callback, liveData)
        }, onError = { errorCode, errorMessage, exception ->
            orderDetailMultiError(errorCode, errorMessage, exception, callback, liveData)
        }, onDone = {
            (flags["user.order.detail.multi"] as? AtomicBoolean)?.let {
                it.set(false)
            } ?: apply {
                flags["user.order.detail.multi"] = AtomicBoolean(false)
            }
        }, showLoading = showLoading)
    }
}
