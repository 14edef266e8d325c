package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.model.ApplyAddCategoryModel
import com.bellarix.lib_common_base.model.ApplyAddCategoryParam
import com.bellarix.lib_common_base.model.StationDetailModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.security.buildDeviceParams
import java.util.concurrent.atomic.AtomicBoolean

class OrderDetailRepository : BaseRepository() {

  fun addCategoryPriceCalculationV3(
    requestBasicNo: String,
    showLoading: Boolean,
    complete: (() -> Unit)?,
    onError: ((code: Int, msg: String?) -> Unit)?,
    liveData: MutableLiveData<WrapperHttpRs>) {
    // The loading indicator cannot be dismissed.
    launch2({
      val body = toBody("add.category.price.calculation.v3", mutableMapOf("requestBasicNo" to requestBasicNo)) { }
      getService(MainService::class.java).addCategoryPriceCalculationV3(body)
    }, success = {
      liveData.value = it
    }, error = { code, msg, _ ->
      onError?.invoke(code, msg)
    }, complete = {
      complete?.invoke()
    }, showLoading = showLoading, loadingCancelable = false)
  }

  fun orderStationDetail(orderUuid: String, isEpOrder: Boolean = false, liveData: MutableLiveData<StationDetailModel>) {
    // Skip while a station detail request is still running
    var current = flags["order.station.detail"]
    // The flag lives in the shared flags map, keyed by the request name, and starts idle on first
    // use.
    if (current == null) {
      current = AtomicBoolean(false)
      flags["order.station.detail"] = current
    }
    // While a request is running, this call does nothing. The caller gets no result and liveData
    // is not updated.
    if (current.get()) {
      return
    }
    current = flags["order.station.detail"]
    if (current == null) {
      current = AtomicBoolean(true)
      flags["order.station.detail"] = current
    } else {
      current.set(true)
    }
    launch2({
      val body = toBody("order.station.detail", mapOf("orderUuid" to orderUuid))
      if (isEpOrder) {
        getService(MainService::class.java).epOrderStationDetail(body)
      } else {
        getService(MainService::class.java).orderStationDetail(body)
      }
    }, success = {
      liveData.value = it
    }, complete = {
      val flag = flags["order.station.detail"]
      if (flag == null) {
        // The flag is cleared on both success and failure, so a finished request always lets the
        // next call through.
        flags["order.station.detail"] = AtomicBoolean(false)
      } else {
        flag.set(false)
      }
    }, showLoading = false, loadingCancelable = false)
  }

  fun applyAddCategory(
    requestBasicNo: String,
    priceCalcId: String,
    needSignProtocolList: List<String>,
    list: List<ApplyAddCategoryParam>,
    liveData: MutableLiveData<WrapperHttpRs>? = null,
    callback: ((code: Int, msg: String?, data: ApplyAddCategoryModel?) -> Unit)? = null) {
    // Skip while an apply request is still running
    var current = flags["apply.add.category"]
    if (current == null) {
      current = AtomicBoolean(false)
      flags["apply.add.category"] = current
    }
    // A pending apply makes repeat calls no-ops, so neither callback nor liveData hears from them.
    if (current.get()) {
      return
    }
    current = flags["apply.add.category"]
    if (current == null) {
      current = AtomicBoolean(true)
      flags["apply.add.category"] = current
    } else {
      current.set(true)
    }
    launch2({
      val body = toBody("apply.add.category", mutableMapOf(
        "requestBasicNo" to requestBasicNo,
        "priceCalcId" to priceCalcId,
        "needSignProtocolList" to needSignProtocolList,
        "orderCategoryList" to list,
        "riskParam" to buildDeviceParams()))
      getService(MainService::class.java).applyAddCategory(body)
    }, success = {
      if (callback != null) {
        callback(it.code, it.msg, it.fromJson())
      } else {
        // liveData must be non-null when no callback is given. The callback takes precedence when
        // both are set.
        liveData!!.value = it
      }
    }, error = { code, msg, _ ->
      if (callback != null) {
        callback(code, msg, null)
      } else {
        // Errors reach LiveData observers as a WrapperHttpRs carrying only code and msg, with null
        // data.
        liveData!!.value = WrapperHttpRs(code, msg, null)
      }
    }, complete = {
      val flag = flags["apply.add.category"]
      if (flag == null) {
        // Clearing here, after success or error, reopens the guard.
        flags["apply.add.category"] = AtomicBoolean(false)
      } else {
        flag.set(false)
      }
    }, showLoading = true, loadingCancelable = true)
  }

  fun cancelAddCategory(requestBasicNo: String, applyEditNo: String, reason: String, count: Int = 0, retry: ((Int) -> Unit)? = null) {
    launch2({
      val body = toBody("cancel.add.category",
        mutableMapOf("requestBasicNo" to requestBasicNo, "applyEditNo" to applyEditNo, "reason" to reason))
      getService(MainService::class.java).cancelAddCategory(body)
    }, success = {}, error = { _, _, _ ->
      if (count < 2 && retry != null) {
        retry(count + 1)
      }
    }, complete = {}, showLoading = false, loadingCancelable = false)
  }

  fun serviceFeePaymentClose(requestBasicNo: String, reason: String, count: Int = 0, retry: ((Int) -> Unit)? = null) {
    launch2({
      val body = toBody("user.order.serviceFee.payment.close",
        mutableMapOf("requestBasicNo" to requestBasicNo, "reason" to reason))
      getService(MainService::class.java).serviceFeePaymentClose(body)
    }, success = {}, error = { _, _, _ ->
      if (count < 2 && retry != null) {
        retry(count + 1)
      }
    }, complete = {}, showLoading = false, loadingCancelable = false)
  }
}
