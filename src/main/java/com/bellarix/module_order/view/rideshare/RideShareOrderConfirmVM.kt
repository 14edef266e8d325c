/*
 * Drives the ride-share order confirmation screen on top of BaseOrderConfirmVm's shared stops,
 * repository and result LiveData. A price request is built from the pickup stop, the destination
 * list and the chosen reservation time, and its answer is posted into _priceCalcResult. Later
 * steps read that answer back through priceCalcResult: building the category shown to the user,
 * deciding whether a cancel prompt applies, and creating the order. Order creation first waits for
 * a location fix, then sends the request and traces a confirm_order sensor event with price,
 * coupon and category details. Ads for the page are requested into separate LiveData per ad space.
 */
package com.bellarix.module_order.view.rideshare

import android.content.Context
import android.location.Location
import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.RideShareTollPayType
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.base.myLocation.XlLocListener
import com.sydavex.base.myLocation.XlLocationManager
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.lbs.util.CoordinateUtil
import com.sydavex.util.OOOO as extendUtilsOOOO
import com.sydavex.util.OOOo as extendUtilsOOOo
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OOOO as calcModelOOOO
import com.bellarix.lib_common_base.model.OOOo as calcModelOOOo
import com.bellarix.lib_common_base.model.OOO0
import com.bellarix.lib_common_base.model.OOo0 as calcModelOOo0
import com.bellarix.lib_common_base.model.OOoo as calcModelOOoo
import com.bellarix.lib_common_base.model.OoOo
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.AbTestCommonManager
import com.bellarix.module_order.view.order_confirm.BaseOrderConfirmVm
import com.bellarix.module_order.view.order_confirm.OrderConfirmUserBid
import com.bellarix.module_order.widget.multicategory.OOOO as categoryExtOOOO
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.OOoO
import com.bellarix.module_order.widget.multicategory.OOoo as categoryInfoOOoo
import com.bellarix.module_order.widget.multicategory.OOo0 as categoryInfoOOo0
import com.bellarix.pickerview.popup.TimePickerResult
import com.wellaria.zenverex.xlmap.common.model.Stop

class RideShareOrderConfirmVM : BaseOrderConfirmVm() {

    /**
     * Reservation time picked by the user; without it priceCalculation sends nothing, and the
     * location callback in orderCreate returns before creating the order.
     */
    var reserveTimeResult: TimePickerResult? = null
    var pageFrom: Int = 1
    var couponInfo: CouponResultModel? = null
    private var rideShareCategoryInfo: MultiCategoryInfo? = null
    var hasPricingSucceeded: Boolean = false
    /**
     * Passed with the destination list to orderTag when the order is created; it may stay null.
     */
    var tollPayType: RideShareTollPayType? = null

    private val _rideShareCategoryAdsModel = MutableLiveData<AdsListModel>()
    /**
     * Hands out the same mutable instance that adList registers under ad space 207.
     */
    val rideShareCategoryAdsModel: MutableLiveData<AdsListModel> get() = _rideShareCategoryAdsModel


    override fun priceCalculation(couponList: List<Map<String, Any>>, tag: String) {
        // Falls back to "0" when no city id is available; the request is still skipped below if
        // the pickup stop itself is missing.
        val from = _fromStop.value?.getCityId() ?: "0"
        val fromStop: Stop = _fromStop.value ?: return
        val toStop: List<Stop> = destStops.value ?: return
        // Pricing is always sent as a reservation, so without a chosen time no request goes out
        // and _priceCalcResult keeps whatever value it held.
        val realTimes: Long = reserveTimeResult?.getTime() ?: return
        repo.priceCalculationV2(
            from,
            fromStop,
            toStop,
            UseCarType.CAR_RESERVATION,
            realTimes,
            OrderFrom.RideShareOrder,
            couponList,
            _priceCalcResult
        )
    }

    fun priceCalcResult(): MCPriceCalcModel? {
        val model = _priceCalcResult.value?.data
        // Yields null both before any pricing response and when the response data is not an
        // MCPriceCalcModel.
        return model as? MCPriceCalcModel
    }

    fun orderCreate(context: Context, location: Location?, taxiCategory: MultiCategoryInfo, mindText: CharSequence, mindType: CharSequence) {
        val priceCalc = priceCalcResult()
        // Creating an order needs a stored price result; when something is missing, the loading,
        // unpaid-confirmation and in-progress flags are cleared so the screen can try again.
        if (_fromStop.value == null || destStops.value.isNullOrEmpty() || priceCalc == null) {
            offlineLog("orderCreate", "_fromStop.value = ${_fromStop.value}, destStops = $destStops, mode = $priceCalc")
            callCarLoading.value = false
            isConfirmUnPaidOrder = false
            createOrderIng = false
            return
        }

        XlLocationManager.startLocation(context, XlLocListener(null,
            XlLocListener.MyCallback(onSuccess@{ result ->
                val coordinate: MutableMap<String?, Double?> = LinkedHashMap()
                result.locResult?.apply {
                    val wsToGcj07 = CoordinateUtil.OOOO(latitude, longitude)
                    coordinate["latitude"] = wsToGcj07.lat
                    coordinate["longitude"] = wsToGcj07.lng
                }
                // The stops are read again here because they can change while the location fix is
                // pending; a null at this point drops the order without resetting the loading
                // flags.
                val fromStop = _fromStop.value ?: return@onSuccess
                val toStop = destStops.value ?: return@onSuccess
                val passenger = passengerInfo
                val orderTag = orderTag(destStops.value ?: return@onSuccess, tollPayType)
                val confirmUnPaidOrder = isConfirmUnPaidOrder
                val expectedTime = reserveTimeResult ?: return@onSuccess
                repo.orderCreate(priceCalc, taxiCategory, fromStop, toStop, coordinate, passenger, orderTag, confirmUnPaidOrder, expectedTime, _orderCreateResult)


                val feeItem = calcModelOOoo(taxiCategory.priceInfo)
                val couponId = feeItem?.couponId ?: ""
                // Any fee item of type 1005 decides which sensor key gets the coupon id: with one
                // present, coupon_id carries it and limit_coupon_id is empty, otherwise the
                // reverse.
                val isSydavexEconomyCoupon: Boolean = taxiCategory.priceInfo.feeItemList?.firstOrNull { it.type == 1005 } != null
                // The amount comes from one of two conversions, chosen by whether both checks pass
                // or only the first; when the first check fails, the tracked amount is 0.
                val priceEconomy = if (calcModelOOOO(taxiCategory.priceInfo) && calcModelOOo0(taxiCategory.priceInfo)) {
                    extendUtilsOOOo(categoryExtOOOO(OoOo(taxiCategory.priceInfo)))
                } else if (calcModelOOOO(taxiCategory.priceInfo)) {
                    extendUtilsOOOo(extendUtilsOOOO(calcModelOOOo(taxiCategory.priceInfo)))
                } else {
                    0
                }
                // With user bidding checked, the name comes from the bid view's headTitle, or is
                // empty if that is missing.
                val categoryName: String? = if (taxiCategory.userBidChecked) {
                    (OrderConfirmUserBid.OOOO().priceCalculationView?.headTitle) ?: ""
                } else {
                    (taxiCategory.priceInfo.title)
                }

                // is_via is 2 when there are fewer than two destinations (none included) and 1
                // otherwise, so one stop gives 2 and two stops give 1; vertical_height keeps two
                // decimals, so an altitude of 12.3 is sent as "12.30" and a null location as
                // "0.00".
                OrderSensor.Builder()
                    .putParams("coupon_id", if (isSydavexEconomyCoupon) couponId else "")
                    .putParams("limit_coupon_id", if (isSydavexEconomyCoupon) "" else couponId)
                    .putParams("city_id", LocalCommonRepository.getLocatedCity()?.cityId.orEmpty())
                    .putParams("platform_type", "XL_ANDROID").putParams("estimate_time", (taxiCategory.priceInfo.estimatedBoardingTime ?: 0).toString())
                    .putParams("vertical_height", java.lang.String.format("%.2f", location?.altitude ?: 0.0))
                    .putParams("mind_ab", "2")
                    .putParams("mind_type", mindType)
                    .putParams("mind_text", mindText.toString())
                    .putParams("amount", priceEconomy.toString())
                    .putParams("category_name", categoryName)
                    .putParams("is_via", if ((destStops.value?.size ?: 0) < 2) 2 else 1)
                    .putParams("order_sub_type", OOoO(taxiCategory))
                    .putParams("order_from", categoryInfoOOoo(taxiCategory))
                    .putParams("order_subtype", categoryInfoOOo0(taxiCategory))
                    .putParams("order_type", categoryInfoOOoo(taxiCategory))
                    .build("confirm_order")
                    .trace()
            }))
        )
    }

    fun clearOrderCreateResult() {
        // Only the data inside the existing result is cleared; the LiveData value itself is not
        // replaced, so observers are not notified.
        if (_orderCreateResult.value != null) {
            _orderCreateResult.value!!.data = null
        }
    }

    fun getCategoryInfo(): MultiCategoryInfo? {
        priceCalcResult()?.let { calcModel ->
            calcModelOOOo(calcModel)?.let { categoryInfo ->
                val coupon = couponInfo ?: CouponResultModel()
                // The same MultiCategoryInfo instance is reused and updated across calls, so
                // anyone holding an earlier return sees the new price and coupon; a missing coupon
                // is replaced with an empty CouponResultModel.
                rideShareCategoryInfo = rideShareCategoryInfo?.apply {
                    this.priceInfo = categoryInfo
                    this.couponInfo = coupon
                } ?: MultiCategoryInfo(categoryInfo, coupon)
                return rideShareCategoryInfo
            }
        }
        return null
    }

    /**
     * Starts true; once set false, showCancelDialog returns false whatever the price result holds.
     */
    private var shouldShowCancelDialog = true
    fun setShowCancelDialog(isShow: Boolean) {
        shouldShowCancelDialog = isShow
    }

    fun showCancelDialog(categoryInfo: MultiCategoryInfo?): Boolean {
        // A null category gives false; otherwise the prompt needs the flag plus at least one of
        // the three checks, and the third is read from the latest price result and counts as false
        // when there is none.
        return categoryInfo?.let { info ->
            val isGoldOrder = calcModelOOOO(info.priceInfo)
            val isEconomy = calcModelOOo0(info.priceInfo)
            val isVIPGoldOrder = priceCalcResult()?.let { OOO0(it) } ?: false
            shouldShowCancelDialog && (isGoldOrder || isEconomy || isVIPGoldOrder)
        } ?: false
    }

    override fun adList(startPoiCityId: String?, orderFrom: OrderFrom) {
        // ad space id -> LiveData receiving that space's ads
        val viewMap = mutableMapOf<Int, MutableLiveData<AdsListModel>>()
        // Ad spaces 160 and 170 both feed the same floating-ball LiveData, and only when the AB
        // test is hit, while 207 is always requested.
        if (AbTestCommonManager.hitAdsTraceAB()) {
            viewMap[160] = _floatingBallAdsListModel
            viewMap[170] = _floatingBallAdsListModel
        }

        viewMap[207] = _rideShareCategoryAdsModel
        repo.adsList(viewMap, startPoiCityId, OrderFrom.RideShareOrder)
    }
}
