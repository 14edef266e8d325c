package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.model.BargainDriverModel
import com.bellarix.lib_common_base.model.CalculationDiscountsAmountModel
import com.bellarix.lib_common_base.model.PoiGuideModel
import com.bellarix.lib_common_base.model.VirtualCallModels
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.data.service.MainService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each request posts its result into a LiveData supplied by the caller. The loading indicator and
 * error toast are off, so callers handle failures from the code and msg they receive.
 */
class OrderDetailRepository :BaseRepository() {
  /**
   * 计算优惠
   */
   fun calculationDiscountAmount(
    orderUuid:String,needPopup:Boolean,
    model: MutableLiveData<WrapperResult<CalculationDiscountsAmountModel>>
  ) {
    // orderUuid is sent under the key orderId.
    launch2(
      request = {
            getService(MainService::class.java).fetchCalculationDiscountsAmount(
              toBody("order.calculation.discounts.amount", mapOf("orderId" to orderUuid,"needPopup" to needPopup))
            )
      },
      onSuccess = { model.value = WrapperResult(data = it) },
      onError = { code, msg, _ -> model.value = WrapperResult(code = code, msg = msg) },
      showLoading = false,
      showErrorToast = false)
  }


  /**
   * 拉配置
   */
  fun poiGuideConfig(
    isEpOrder: Boolean,
    orderUuid: String,
    model: MutableLiveData<WrapperResult<PoiGuideModel>>
  ) {
    launch2(
      request = {
        val body = toBody(
          "poi.guide.config", mapOf(
            "orderUuid" to
              orderUuid
          )
        )
        if (isEpOrder) {
          // Both services get the same body. isEpOrder only picks the endpoint.
          getService(MainService::class.java).fetchPoiGuideEps(body)
        } else {
          getService(MainService::class.java).fetchPoiGuide(body)
        }
      },
      onSuccess = { model.value = WrapperResult(data = it) },
      onError = { code, msg, _ -> model.value = WrapperResult(code = code, msg = msg) },
      showLoading = false,
      showErrorToast = false
    )
  }

  //电话相关
  fun virtualPhone(
    orderUuid: String,
    callPhone: String,
    isUpdateTel: Boolean, model: MutableLiveData<WrapperResult<VirtualCallModels>>,
    requestBasicNo: String = ""
  ) {
    launch2(
      request = {
        getService(MainService::class.java).fetchVirtualPhone(
          toBody("virtual.phone", mutableMapOf<String, Any>(
            "orderUuid" to orderUuid,
            "callPhone" to callPhone,
            "updateTel" to isUpdateTel
          ).also {
            // An empty requestBasicNo leaves the key out of the body entirely instead of sending
            // an empty value.
            if (requestBasicNo != "") it["requestBasicNo"] = requestBasicNo
          })
        )
      },
      onSuccess = { model.value = WrapperResult(data = it) },
      onError = { code, msg, _ -> model.value = WrapperResult(code = code, msg = msg) },
      showLoading = false,
      showErrorToast = false
    )
  }

//bargain driver
  fun driverConsultList(
    orderUuid: String, liveData: MutableLiveData<BargainDriverModel>,
    requestBasicNo: String = ""
  ) {
    // skip while a previous request is still running
    val runningFlag = flags["driver.consult.list"]
    val isRunning = if (runningFlag == null) {
      flags["driver.consult.list"] = AtomicBoolean(false)
      false
    } else {
      runningFlag.get()
    }
    // While the flag is true, a second call returns here without sending a request or touching
    // liveData. The flag goes back to false only in the finally block passed to launch2.
    if (isRunning) return
    val startFlag = flags["driver.consult.list"]
    // The flag is set before launch2, so a call arriving while this request is in flight sees true
    // and is skipped.
    if (startFlag == null) flags["driver.consult.list"] = AtomicBoolean(true) else startFlag.set(true)
    // With no onError, liveData keeps its previous value when the request fails, and only the flag
    // is reset. requestBasicNo is always sent here, even as an empty string.
    launch2(
      request = {
        val serviceParameter = mutableMapOf("orderUuid" to orderUuid)
        serviceParameter["requestBasicNo"] = requestBasicNo

        getService(MainService::class.java).fetchBargainDriver(toBody("driver.consult.list", serviceParameter))
      },
      onSuccess = { liveData.value = it },
      finally = {
        val doneFlag = flags["driver.consult.list"]
        if (doneFlag == null) flags["driver.consult.list"] = AtomicBoolean(false) else doneFlag.set(false)
      },
      showLoading = false,
      showErrorToast = false
    )
  }

  //userCompleteConsult
  fun userCompleteConsult(
    orderUuid: String, consultId: String, showSuccessMsg: String, liveData: MutableLiveData<WrapperResult<Any>>
  ) {
    // skip while a previous request is still running
    val runningFlag = flags["user.complete.consult"]
    val isRunning = if (runningFlag == null) {
      flags["user.complete.consult"] = AtomicBoolean(false)
      false
    } else {
      runningFlag.get()
    }
    if (isRunning) return
    val startFlag = flags["user.complete.consult"]
    if (startFlag == null) flags["user.complete.consult"] = AtomicBoolean(true) else startFlag.set(true)
    // On success, msg carries the caller's showSuccessMsg rather than anything from the response.
    launch2(
      request = {
        getService(MainService::class.java).postUserCompleteConsult(
          toBody(
            "user.complete.consult", mapOf("orderId" to
              orderUuid, "consultId" to consultId)))
      },
      onSuccess = { liveData.value = WrapperResult(data = it, msg = showSuccessMsg) },
      onError = { code, msg, _ -> liveData.value = WrapperResult(code = code, msg = msg) },
      finally = {
        val doneFlag = flags["user.complete.consult"]
        if (doneFlag == null) flags["user.complete.consult"] = AtomicBoolean(false) else doneFlag.set(false)
      },
      showLoading = false,
      showErrorToast = false
    )
  }

  fun addCategoryPriceCalculation(
    orderId: String,couponList: List<Any>,
    complete: (() -> Unit)?, liveData: MutableLiveData<WrapperHttpRs>
  ) {
    // skip while a previous request is still running
    val runningFlag = flags["add.category.price.calculation"]
    val isRunning = if (runningFlag == null) {
      flags["add.category.price.calculation"] = AtomicBoolean(false)
      false
    } else {
      runningFlag.get()
    }
    if (isRunning) return
    val startFlag = flags["add.category.price.calculation"]
    if (startFlag == null) flags["add.category.price.calculation"] = AtomicBoolean(true) else startFlag.set(true)
    // complete runs in finally before the flag is cleared, so a call to
    // addCategoryPriceCalculation made from inside complete is skipped as still running.
    // serializeNulls makes Gson keep null fields of the body, including those inside couponList
    // entries, instead of dropping them.
    launch2(
      request = {
        val body = toBody(
          "add.category.price.calculation", mutableMapOf("orderId" to
            orderId,  "needDynamicDiscount" to true).also {
            it["couponList"] = couponList
          },
          configure = { it.serializeNulls() }
        )
        getService(MainService::class.java).fetchAddCategoryPriceCalc(body)
      },
      onSuccess = { liveData.value = WrapperHttpRs(data = it) },
      onError = { code, msg, _ -> liveData.value = WrapperHttpRs(code = code, msg = msg) },
      finally = {
        complete?.invoke()
        val doneFlag = flags["add.category.price.calculation"]
        if (doneFlag == null) flags["add.category.price.calculation"] = AtomicBoolean(false) else doneFlag.set(false)
      },
      showLoading = false,
      showErrorToast = false
    )
  }

}
