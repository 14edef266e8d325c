/*
 * Runs the elder-mode ride flow from price estimate to order creation to pre-payment. Each repo
 * call receives the LiveData meant for its result. orderCreate and orderPrePaying both read the
 * latest estimate from _priceCalcResult, so a successful priceCalculation must come first.
 * orderPrePaying also needs a created order unless the selected price is zero.
 */
package com.bellarix.module_order.view.elder.elder_orderconfirm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.base.myLocation.XlLocListener
import com.sydavex.base.myLocation.XlLocationManager
import com.sydavex.lbs.util.CoordinateUtil
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.isEligibleForSpecialPricing
import com.bellarix.module_order.view.order_confirm.BaseOrderConfirmVm
import com.bellarix.sensors.core.XLSensors

class ElderOrderConfirmViewModel : BaseOrderConfirmVm() {

    /**
     * 订单发起支付
     */
    private var _orderPrePayResult: MutableLiveData<WrapperHttpRs> = MutableLiveData()
    /**
     * Returns the same mutable instance, so observers and the repo share one object.
     */
    val orderPrePayResult: MutableLiveData<WrapperHttpRs>
        get() = _orderPrePayResult

    /**
     * Deliberately empty: this screen loads no ad list.
     */
    override fun adList(startPoiCityId: String?, orderFrom: OrderFrom) {
    }

    /**
     * 价格预估
     */
    override fun priceCalculation(
        couponList: List<Map<String, Any>?>?,
        tag: String?
    ) {
        XLSensors.logger().plog().i("OrderEventTrack", "->> evaluate start by $tag")

        // Each `?: return` silently drops the whole estimate if the start city, start stop or
        // destination list is missing.
        repo.priceCalculationV2(
            cityId = _fromStop.value?.cityId ?: return,
            from = _fromStop.value ?: return,
            dest = _destStops.value ?: return,
            useCarType = UseCarType.CAR_ON_DEMAND,
            reserveTime = Aerial.currentTime(),
            orderFrom = OrderFrom.GeneralOrder,
            couponList = couponList?.filterNotNull().orEmpty(),
            isHitCarpoolExpressABTest = false,
            priceCalcResult = _priceCalcResult,
        )
    }

    /**
     * 获取价格计算结果
     */
    fun priceCalcResult(): MCPriceCalcModel? {
        // The safe cast yields null when there is no data or it is of another type.
        return _priceCalcResult.value?.data as? MCPriceCalcModel?
    }

    /**
     * 创单
     */
    fun orderCreate(context: Context) {

        val mcPriceCalcModel = priceCalcResult()

        // Creation needs a start stop, at least one destination, and a price estimate.
        if (_fromStop.value == null
            || destStops.value.isNullOrEmpty()
            || mcPriceCalcModel == null
        ) {

            offlineLog(
                "orderCreate",
                "_fromStop.value = ${_fromStop.value}, " +
                        "destStops = ${destStops}, " +
                        "mode = $mcPriceCalcModel"
            )

            // Clears the loading flag so the screen does not stay in its calling state after the
            // guard rejects.
            callCarLoading.value = false

            return
        }

        // Creation waits for a location fix. The fix is converted from GCJ-02 to WGS-84. A null
        // locResult leaves the map empty, but the order is still sent.
        XlLocationManager.startLocation(
            context,
            XlLocListener(
                callback = XlLocListener.MyCallback({ result ->
                    val positionMap = mutableMapOf<String, Double>()

                    result.locResult?.apply {
                        CoordinateUtil.gcj02ToWgs84(this.latitude, this.longitude).apply {
                            positionMap["latitude"] = lat
                            positionMap["longitude"] = lng
                        }
                    }

                    // Start and destination are reread inside the callback, and only the last
                    // destination stop is sent. If either is null by then, creation is skipped.
                    repo.elderOrderCreate(
                        model = mcPriceCalcModel,
                        from = _fromStop.value ?: return@MyCallback,
                        dest = _destStops.value?.lastOrNull() ?: return@MyCallback,
                        gpsLatlon = positionMap,
                        orderCreateResult = _orderCreateResult
                    )
                })
            )
        )
    }

    /**
     * 订单发起支付
     */
    fun orderPrePaying(noNeedPay: () -> Unit) {

        val mcPriceCalcModel = priceCalcResult()

        if (mcPriceCalcModel == null) {
            offlineLog("orderPrePaying", "_priceCalcResult.value?.data == null")
            return
        }

        // Uses the first price entry that qualifies for special pricing.
        val priceInfo =
            mcPriceCalcModel.priceInfoList?.find { priceInfo ->
                priceInfo.isEligibleForSpecialPricing()
            }

        if (priceInfo == null) {
            offlineLog("orderPrePaying", "_priceCalcResult.value?.data == null")
            return
        }
        // A zero real fee skips payment and calls noNeedPay. Any other fee requires a created
        // order.
        if (priceInfo.realPayFee == 0L) {

            offlineLog("orderPrePaying", "realPayFee == 0")

            noNeedPay()
        } else {
            val orderCreateResult = orderCreateResult()

            if (orderCreateResult == null) {
                offlineLog("orderPrePaying", "_orderCreateResult.value?.data == null")
                return
            }

            // cityId falls back to "0". The amount is passed in fen as text, so a fee of 1250
            // becomes "1250".
            repo.orderPrePaying(
                orderFrom = OrderFrom.GeneralOrder,
                cityId = _fromStop.value?.cityId ?: "0",
                amountFen = priceInfo.realPayFee.toString(),
                orderId = orderCreateResult.orderId,
                orderPrePayResult = _orderPrePayResult,
            )
        }
    }
}
