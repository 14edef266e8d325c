/*
 * Backs the enterprise order confirm screen: it requests a price, creates the order with the
 * enterprise rule, approval and remark, and then pays for it. Each request writes into a LiveData:
 * priceCalculation fills _priceCalcResult, orderCreate fills _orderCreateResult, and epOrderPay
 * fills _epOrderPayModel. The calls depend on that order, because orderCreate needs a price result
 * and epOrderPay needs both a price result and an order result. epId is read when the price and
 * create requests are made, so it must hold the right value by then.
 */
package com.bellarix.module_order.view.company_order.confirm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.myLocation.XlLocListener
import com.sydavex.base.myLocation.XlLocationManager
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.lbs.util.CoordinateUtil
import com.bellarix.lib_common_base.model.EpOrderPayModel
import com.bellarix.lib_common_base.model.EpRuleListModelItem
import com.bellarix.lib_common_base.model.PriceCalcResultModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.view.order_confirm.BaseOrderConfirmVm
import com.bellarix.sensors.core.XLSensors
import com.wellaria.zenverex.xlmap.common.model.Stop

class CompanyOrderConfirmViewModel : BaseOrderConfirmVm() {
    /**
     * Sent to orderCreateV2 as it is, or as 0 when the value is null; approvalId and remark fall
     * back to an empty string in the same way.
     */
    var ruleId: MutableLiveData<Int> = MutableLiveData(0)
    var approvalId: MutableLiveData<String> = MutableLiveData("")
    var remark: MutableLiveData<String> = MutableLiveData("")

    /**
     * 是否需要填写备注
     */
    var needRemark: MutableLiveData<Boolean> = MutableLiveData(false)
    var epRuleListModelItem = MutableLiveData<EpRuleListModelItem>()
    private var _epOrderPayModel: MutableLiveData<WrapperResult<EpOrderPayModel>> = MutableLiveData()
    var epId: String = ""
    val epOrderPayModel: MutableLiveData<WrapperResult<EpOrderPayModel>>
        get() = _epOrderPayModel

    override fun adList(startPoiCityId: String?, orderFrom: OrderFrom) {
    }

    override fun priceCalculation(couponList: List<Map<String, Any>?>?, tag: String?) {
        XLSensors.logger().log().i("OrderEventTrack", "->> evaluate start by $tag")
        // Each `?: return` ends the request silently when the start city, the start stop or the
        // last destination is missing; only the last destination stop is priced.
        repo.priceCalculation(
            OrderFrom.EPOrder,
            null,
            _fromStop.value?.cityId ?: return,
            _fromStop.value ?: return,
            destStops.value?.lastOrNull() ?: return,
            _priceCalcResult,
            "",
            0,
            0L,
            true,
            epId
        )
    }

    fun orderCreate(context: Context) {
        val mode = priceCalcResult()
        // Clearing these flags ends the loading state, since no order request or location callback
        // follows this return.
        if (_fromStop.value == null || destStops.value.isNullOrEmpty() || mode == null) {
            offlineLog("orderCreate", "_fromStop.value = ${_fromStop.value}, destStops = ${destStops}, mode = ${mode}")
            callCarLoading.value = false
            isConfirmUnPaidOrder = false
            isCreateOrderIng = false
            return
        }
        XlLocationManager.startLocation(
            context,
            XlLocListener(
        callback = XlLocListener.MyCallback(
            { result ->
                val additionalParam = mutableMapOf<String, Double>()
                // Without a location fix the map stays empty, and the order is still created
                // without coordinates.
                if (result.locResult != null) {
                    val wgs84 =
                        CoordinateUtil.gcj02ToWgs84(
                            result.locResult!!.latitude,
                            result.locResult!!.longitude
                        )
                    additionalParam["latitude"] = wgs84.lat
                    additionalParam["longitude"] = wgs84.lng
                }
                // The stops are read again because the callback runs later; if they were cleared
                // in the meantime, it returns without creating an order.
                val fromStop = _fromStop.value ?: return@MyCallback
                val destStop = destStops.value?.lastOrNull() ?: return@MyCallback
                val passengerInfo = this@CompanyOrderConfirmViewModel.passengerInfo
                val orderTag = orderTag(destStops.value ?: return@MyCallback)

                repo.orderCreateV2(
                    OrderFrom.EPOrder,
                    null,
                    mode,
                    fromStop,
                    destStop,
                    additionalParam,
                    passengerInfo,
                    orderTag,
                    _orderCreateResult,
                    true,
                    epId,
                    ruleId.value ?: 0,
                    approvalId.value ?: "",
                    remark.value ?: "",
                    isConfirmUnPaidOrder
                )

                // The event is traced right after the request is sent, not when the request
                // succeeds.
                OrderSensor.Builder()
                    .putParams("ep_id", epId)
                    .putParams("ep_scene", epRuleListModelItem.value?.sceneName ?: "")
                    .putParams("rule_name", epRuleListModelItem.value?.ruleNameApp ?: "")
                    .build("confirm_order_ep")
                    .trace()
            }
        )
            )
        )
    }

    /**
     * Returns null when no price result has arrived or when its data is not a
     * PriceCalcResultModel.
     */
    fun priceCalcResult() = (_priceCalcResult.value?.data) as? PriceCalcResultModel

    fun epOrderPay(epid: String) {
        val priceCalcResultModel = priceCalcResult()
        if (priceCalcResultModel == null) {
            offlineLog("orderPrePaying", "_priceCalcResult.value?.data == null")
            return
        }
        val orderCreateResultModel = orderCreateResult()
        if (orderCreateResultModel == null) {
            offlineLog("orderPrePaying", "_orderCreateResult.value?.data == null")
            return
        }
        // Pays the price result's realPayFee for the created order's id; the outcome lands in
        // _epOrderPayModel.
        repo.epOrderPay(
            epid,
            orderCreateResultModel.orderId,
            priceCalcResultModel.realPayFee,
            1,
            _epOrderPayModel
        )
    }
}
