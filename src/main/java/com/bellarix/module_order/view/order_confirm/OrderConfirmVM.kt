/*
 * ViewModel behind the ride-order confirm page: it requests a price estimate for the current start
 * and stops, creates the orders, starts the advance payment and sends one tracking event per
 * category. The inherited LiveData _fromStop, _destStops, _priceCalcResult and _orderCreateResult
 * are the shared state: priceCalculation fills _priceCalcResult, categoryOrderCreate needs that
 * result and posts into _orderCreateResult, and prePaying and getOrderBaseInfo read the created
 * order afterwards. isDowngrade, derived from the price result, picks the path each time: a single
 * categoryOrderCreate with orderPrePaying, or batchOrderCreate with userPaymentApply and
 * requestBasicNo.
 */
package com.bellarix.module_order.view.order_confirm

import android.content.Context
import android.location.Location
import androidx.lifecycle.MutableLiveData
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderPayMode
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.PaymentApplyScene
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.base.extendkt.firstNonEmpty
import com.sydavex.base.myLocation.XlLocListener
import com.sydavex.base.myLocation.XlLocationManager
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.lbs.util.CoordinateUtil
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.RecommendCateItemVo
import com.bellarix.lib_common_base.model.RecommendCategoryModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.absDynamicDiscountAmount
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.lib_common_base.model.getTotalFeeWithDiscount
import com.bellarix.lib_common_base.model.hasPerceivedPricingText
import com.bellarix.lib_common_base.model.isDynamicDiscountNegative
import com.bellarix.lib_common_base.model.isSpecialFeeAtLeast100
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.rgetBidParams
import com.bellarix.module_order.widget.multicategory.findRecommendPrice
import com.bellarix.module_order.widget.multicategory.getOrderFromName
import com.bellarix.module_order.widget.multicategory.getOrderSubTypeName
import com.bellarix.module_order.widget.multicategory.canXlExclusive
import com.bellarix.module_order.widget.multicategory.isRecommendPriceHit
import com.bellarix.module_order.widget.multicategory.isUserBidActive
import com.bellarix.sensors.core.XLSensors

class OrderConfirmVM : BaseOrderConfirmVm() {

    /**
     * Both orderPrePaying and userPaymentApply post here, so the page observes one stream
     * whichever path ran.
     */
    private val _orderPrePayResult = MutableLiveData<WrapperHttpRs>()
    val orderPrePayResult: MutableLiveData<WrapperHttpRs> get() = _orderPrePayResult

    var pageFrom: Int = 1
    var fromSource: String = ""
    /**
     * Starts true and changes only through setShowCancelDialog; showCancelDialog returns false
     * while it is false.
     */
    private var shouldShowCancelDialog: Boolean = true

    private val _recommendCategory = MutableLiveData<RecommendCategoryModel>()
    val recommendCategory: MutableLiveData<RecommendCategoryModel> get() = _recommendCategory

    /**
     * False for an empty list.
     */
    fun hasXLExclusiveCategory(infos: List<MultiCategoryInfo>) = infos.any { it.canXlExclusive() }

    /**
     * Sends no request when the start stop, the destination stops or the start city id is null;
     * tag only appears in the log. A null coupon list becomes empty and null entries are dropped
     * before the call.
     */
    override fun priceCalculation(couponList: List<Map<String, Any>?>?, tag: String?) {
        XLSensors.logger().infoLog().i("OrderEventTrack", "->> evaluate start by $tag")
        val opStart = _fromStop.value ?: return
        val opEnd = _destStops.value ?: return
        val cityId = opStart.cityId ?: return
        repo.priceCalculationV2(
            cityId,
            opStart,
            opEnd,
            UseCarType.CAR_ON_DEMAND,
            Aerial.currentTime(),
            orderFrom = OrderFrom.GeneralOrder,
            couponList = couponList.orEmpty().filterNotNull(),
            isHitCarpoolExpressABTest = false,
            showLoading = true,
            priceCalcResult = _priceCalcResult
        )
    }

    /**
     * Only an explicit true AB flag selects the batch path; a missing price result or a null flag
     * both count as downgrade, so before any estimate the code behaves as downgraded.
     */
    fun isDowngrade(): Boolean {
        return when (priceCalcResult()?.isHitAggregationABTest) {
            true -> {
                // AB hit
                false
            }

            else -> {
                // AB not hit or null
                true
            }
        }
    }

    /**
     * Empty on the downgrade path, so userPaymentApply would send "" if called there.
     */
    val requestBasicNo: String
        get() = if (isDowngrade()) {
            ""
        } else {
            batchOrderCreateResult()?.requestBasicNo ?: ""
        }

    /**
     * Null both when no result is posted and when its data is not an MCPriceCalcModel.
     */
    fun priceCalcResult() = _priceCalcResult.value?.data as? MCPriceCalcModel

    /**
     * Prefers the entry with categoryOrderType 1, then the first entry, then "". Example: [type 2
     * "A", type 1 "B"] gives "B"; [type 2 "A"] gives "A"; null or empty list gives "".
     */
    private fun getBatchOrderId(): String {
        val result = batchOrderCreateResult() ?: return ""
        val orderId =
            result.categoryOrderList?.firstOrNull { it.categoryOrderType == 1 }?.orderUuid
                ?: result.categoryOrderList?.firstOrNull()?.orderUuid ?: ""
        return orderId
    }

    fun getOrderIdWithDowngrade(): String {
        return if (isDowngrade()) {
            getOrderId()
        } else {
            getBatchOrderId()
        }
    }

    // Property forms the confirm page reads.
    val orderIdWithDowngrade: String
        /**
         * The JvmName keeps this getter from clashing on the JVM with the function
         * getOrderIdWithDowngrade(), which has the same signature.
         */
        @JvmName("orderIdWithDowngradeValue") get() = getOrderIdWithDowngrade()
    val orderOnlyId: String
        @JvmName("orderOnlyIdValue") get() = getOrderOnlyId() ?: ""

    /**
     * Downgrade path: orderUuid, or orderId when orderUuid is blank, or "" with no create result.
     * Batch path: requestBasicNo is passed to firstNonEmpty ahead of the batch order id.
     */
    fun getOrderOnlyId(): String? {
        return if (isDowngrade()) {
            val result = orderCreateResult() ?: return ""
            result.orderUuid.takeIf { it.isNotBlank() } ?: result.orderId
        } else {
            val orderId = batchOrderCreateResult()?.requestBasicNo ?: ""
            firstNonEmpty(orderId, getBatchOrderId())
        }
    }

    fun getOrderBaseInfo(
        requestBasicNo: String = "",
        success: (orderStatus: Int) -> Unit,
        error: (desc: String) -> Unit
    ) {
        // The order id follows the downgrade path; a response without orderStatus is turned into
        // the error callback, so success always receives a non-null status.
        orderDetailRepo.orderBaseInfo(
            getOrderIdWithDowngrade(),
            requestBasicNo,
            success = {
                val status = it?.orderStatus
                if (status != null) {
                    success.invoke(status)
                } else {
                    error.invoke("can't get latest order status ")
                }
            },
            error = { error.invoke(it) }
        )
    }

    /**
     * Does real work only inside the location callback; when the start, the stops or the price
     * result is missing it just logs and clears the in-progress flags. The pageFrom parameter, not
     * the field, is what reaches batchOrderCreate.
     */
    fun categoryOrderCreate(
        context: Context,
        myLocation: Location?,
        infos: List<MultiCategoryInfo>,
        mindText: CharSequence,
        mindType: CharSequence,
        pageFrom: Int
    ) {
        val priceCalcResult = priceCalcResult()
        if (_fromStop.value != null && !destStops.value.isNullOrEmpty() && priceCalcResult != null) {
            // The stops are read again in the callback because it runs after the location fix, and
            // it returns quietly if they became null meanwhile.
            XlLocationManager.startLocation(context, XlLocListener(myCallback = XlLocListener.MyCallback({ selfXl ->
                val userSelfLoc: LinkedHashMap<String, Double> = LinkedHashMap()

                // Without a location fix the map stays empty and is still sent; with one, the
                // GCJ-02 point is converted to WGS-84 first.
                selfXl.locResult?.let { hlll ->
                    CoordinateUtil.gcj02ToWgs84(
                        hlll.latitude,
                        hlll.longitude
                    ).apply {
                        userSelfLoc["latitude"] = this.lat
                        userSelfLoc["longitude"] = this.lng
                    }
                }

                val opStart = _fromStop.value ?: return@MyCallback
                val opEnd = destStops.value ?: return@MyCallback

                // hasRideShare looks at every info, checked or not.
                val orderTags = orderTag(
                    opEnd,
                    hasRideShare = infos.find { checkInfo -> checkInfo.canXlExclusive() } != null
                )
                // The downgrade call gets the whole info list and price result, while the batch
                // call below gets only the checked categories' parameters.
                if (isDowngrade()) {
                    // 降级方案
                    repo.categoryOrderCreate(
                        priceCalcResult,
                        infos,
                        opStart,
                        opEnd,
                        userSelfLoc,
                        passengerInfo = passengerInfo,
                        orderTag = orderTags,
                        isConfirmUnPaidOrder = isConfirmUnPaidOrder,
                        orderSourcePage = OrderSourcePage.HAILING_VALUATION,
                        orderPayMode = OrderPayMode.ADVANCE_PAYMENT,
                        orderCreateResult = _orderCreateResult
                    )
                } else {
                    // One fulfillment platform per category, or per sub-category where there are any
                    val orderFulfillmentPlatform = arrayListOf<String>()
                    // Built from all infos, not only checked ones, and a missing platform adds "".
                    // Example: one category without subcategories plus one with two subcategories
                    // gives three entries.
                    infos.forEach {
                        if (it.subCategoryInfos.isNullOrEmpty()) {
                            orderFulfillmentPlatform.add(it.priceInfo.fulfillmentPlatform ?: "")
                        } else {
                            it.subCategoryInfos?.forEach { sub ->
                                orderFulfillmentPlatform.add(
                                    sub.priceInfo.fulfillmentPlatform ?: ""
                                )
                            }
                        }

                    }
                    // A null priceCalcId leaves the callback here, so no order is created and none
                    // of the tracking events below are sent.
                    repo.batchOrderCreate(
                        priceCalcResult.priceCalcId ?: return@MyCallback,
                        getCategoriesParms(infos.filter { it.checked }),
                        opStart,
                        opEnd,
                        userSelfLoc,
                        passengerInfo = passengerInfo,
                        orderTag = orderTags,
                        isConfirmUnPaidOrder = isConfirmUnPaidOrder,
                        orderPayMode = OrderPayMode.ADVANCE_PAYMENT,
                        pageFrom = pageFrom,
                        needSignProtocolList = orderFulfillmentPlatform,
                        useCarType = UseCarType.CAR_ON_DEMAND,
                        totalDistance = priceCalcResult.distanceInfo?.totalDistance ?: 0,
                        orderSourcePage = OrderSourcePage.HAILING_VALUATION.name,
                        orderCreateResult = _orderCreateResult
                    )
                }

                // One confirm_order event per info in the list, including unchecked ones.
                infos.forEach forEach@{ mul ->
                    val couponId = mul.priceInfo.findSpecialFeeItem?.couponId ?: ""
                    // amount stays 0 unless the dynamic discount is negative: with a special fee
                    // of at least 100 too it is the discounted total in yuan, otherwise the
                    // absolute discount in yuan.
                    var value: Any = 0
                    // A fee item of type 1005 decides whether couponId is reported as coupon_id or
                    // as limit_coupon_id; the other key gets "".
                    val hasReduction = mul.priceInfo.feeItemList?.find {
                        it.type == 1005
                    } != null
                    if (mul.priceInfo.isDynamicDiscountNegative() && mul.priceInfo.isSpecialFeeAtLeast100) {
                        value = mul.priceInfo.getTotalFeeWithDiscount.fen2YuanPrice()
                    } else if (mul.priceInfo.isDynamicDiscountNegative()) {
                        value = mul.priceInfo.absDynamicDiscountAmount.fen2YuanPrice()
                    }
                    // With an active user bid the title comes from the bid text config and may be
                    // "".
                    val categoryNameTitle = if (mul.isUserBidActive()) {
                        OrderConfirmUserBid.loadUserBidTextConfig().priceCalculationView?.headTitle ?: ""
                    } else {
                        mul.priceInfo.title
                    }
                    OrderSensor.Builder()
                        .putParams("coupon_id", if (hasReduction) couponId else "")
                        .putParams("limit_coupon_id", if (hasReduction) "" else couponId)
                        .putParams("city_id", LocalCommonRepository.getLocatedCity()?.cityId ?: "")
                        .putParams("platform_type", "XL_ANDROID")
                        .putParams("estimate_time", (mul.priceInfo.estimatedBoardingTime ?: 0).toString())
                        .putParams(
                            "vertical_height",
                            String.format("%.2f", myLocation?.altitude ?: 0.0)
                        )
                        .putParams("mind_ab", "2")
                        .putParams("mind_type", mindType)
                        .putParams("mind_text", mindText.toString())
                        .putParams("amount", value.toString())
                        .putParams("category_name", categoryNameTitle)
                        // 1: two or more destinations, 2: otherwise
                        .putParams("is_via", if (this.destStops.value?.size ?: 0 >= 2) 1 else 2)
                        .putParams("order_sub_type", mul.getOrderSubTypeName())
                        .putParams("order_from", mul.getOrderFromName())
                        .putParams("product_type", mul.priceInfo.title)
                        .putParams("confirm_page_name", SensorPageName.GENERAL.value)
                        .putParams("is_independent", mul.isIndependent.toString())
                        .putParams("price_calc_id", priceCalcResult.priceCalcId)
                        .build("confirm_order")
                        .trace()

                }
            })))
            // Returning here keeps the flag reset below for the case where the preconditions
            // failed.
            return
        }
        // Clearing callCarLoading, isConfirmUnPaidOrder and isCreateOrderIng lets the page leave
        // its creating state and try again.
        offlineLog(
            "OrderConfirmVM",
            "_fromStop.value = ${_fromStop.value}, destStops = $destStops, model = $priceCalcResult"
        )
        callCarLoading.value = false
        isConfirmUnPaidOrder = false
        isCreateOrderIng = false
    }

    /**
     * A category without subcategories adds its own bid params; one with subcategories adds only
     * its checked subcategories, and the parent's own checked flag is not looked at here. Example:
     * A (no subs) and B with subs B1 checked, B2 unchecked gives [A, B1].
     */
    private fun getCategoriesParms(data: List<MultiCategoryInfo>): List<Map<String, Any>> {
        val params = ArrayList<Map<String, Any>>()
        data.forEach {
            if (it.subCategoryInfos.isNullOrEmpty()) {
                params.add(it.rgetBidParams())
            } else {
                it.subCategoryInfos?.filter { sub -> sub.checked }?.forEach { sub ->
                    params.add(sub.rgetBidParams())
                }
            }
        }
        return params
    }

    /**
     * On the downgrade path nothing happens, and noNeedPay is not called, when there is no created
     * orderUuid.
     */
    fun prePaying(info: MultiCategoryInfo, noNeedPay: () -> Unit) {
        if (isDowngrade()) {
            // 降级方案
            orderCreateResult()?.orderUuid?.let { orderPrePaying(info, it, noNeedPay) }
        } else {
            userPaymentApply(info, noNeedPay)
        }
    }

    fun orderPrePaying(
        info: MultiCategoryInfo,
        orderUuid: String,
        noNeedPay: () -> Unit
    ) {
        // A zero or missing fee skips payment only when no user bid is active; with a bid the fee
        // comes from the bid below.
        if ((info.priceInfo.realPayFee ?: 0L) == 0L && !info.isUserBidActive()) {
            XLSensors.logger().errorLog().e("orderPrePaying", "realPayFee == 0")
            noNeedPay.invoke()
            return
        }

        // With an active bid: the user's bid price, else the recommended price when hit (0 if none
        // found), else realPayFee. Example: no bid price and recommend hit with 2500 gives 2500.
        val payFee = if (info.isUserBidActive()) {
            info.userBidPrice ?: if (info.isRecommendPriceHit()) {
                info.findRecommendPrice() ?: 0L
            } else {
                info.priceInfo.realPayFee
            }
        } else {
            info.priceInfo.realPayFee
        }
        // A non-numeric or unknown order-from name falls back to GeneralOrder, and a missing city
        // id is sent as "0".
        repo.orderPrePaying(
            OrderFrom.fromType(info.getOrderFromName().toIntOrNull()) ?: OrderFrom.GeneralOrder,
            _fromStop.value?.cityId ?: "0",
            payFee.toString(),
            orderId = orderUuid,
            orderPrePayResult = _orderPrePayResult,
            showLoading = false

        )
    }

    fun userPaymentApply(
        info: MultiCategoryInfo,
        noNeedPay: () -> Unit
    ) {
        // Same zero-fee rule as orderPrePaying, so both payment paths skip the same cases.
        if ((info.priceInfo.realPayFee ?: 0L) == 0L && !info.isUserBidActive()) {
            XLSensors.logger().errorLog().e("userPaymentApply", "realPayFee == 0")
            noNeedPay.invoke()
            return
        }

        val payFee = if (info.isUserBidActive()) {
            info.userBidPrice ?: if (info.isRecommendPriceHit()) {
                info.findRecommendPrice() ?: 0L
            } else {
                info.priceInfo.realPayFee
            }
        } else {
            info.priceInfo.realPayFee
        }

        // Sends no request when the city id is missing or not an integer; a null fee leaves the
        // whole function, and the Long fee is narrowed with toInt.
        _fromStop.value?.cityId?.toIntOrNull()?.let {
            repo.userPaymentApply(
                it,
                requestBasicNo,
                payFee?.toInt() ?: return,
                PaymentApplyScene.ADVANCE_PAYMENT.name,
                _orderPrePayResult
            )
        }

    }

    fun clearOrderCreateResult() {
        // Changes the wrapper in place without posting a new value, so observers are not notified
        // until the next post.
        _orderCreateResult.value?.data = null
    }

    override fun adList(startPoiCityId: String?, orderFrom: OrderFrom) {
        // Both ad slots feed the same floating-ball LiveData.
        val map = mapOf(
            160 to _floatingBallAdsListModel,
            170 to _floatingBallAdsListModel,
        )
        repo.adsList(
            map,
            startPoiCityId,
            orderFrom
        )
    }

    fun userBidTextConfig() {
        repo.userBidTextConfig()
    }

    /**
     * Needs a non-null info, the flag still on, no active user bid, and at least one of: negative
     * dynamic discount, special fee of at least 100, perceived-pricing text on the estimate.
     */
    fun showCancelDialog(info: MultiCategoryInfo?): Boolean {
        if (info == null) return false
        val dynamicNegative = info.priceInfo.isDynamicDiscountNegative()
        val specialFee = info.priceInfo.isSpecialFeeAtLeast100
        val perceivedPricing = priceCalcResult()?.hasPerceivedPricingText ?: false
        val userBid = info.isUserBidActive()
        return shouldShowCancelDialog && (dynamicNegative || specialFee || perceivedPricing) && !userBid
    }

    fun setShowCancelDialog(value: Boolean) {
        shouldShowCancelDialog = value
    }

    /**
     * Only checked infos are sent, even though the list is already named checked; the answer is
     * posted to _recommendCategory.
     */
    fun recommendCategory(priceCalcId: String, checkedCategoryInfos: List<MultiCategoryInfo>) {
        val recommendCateItems = checkedCategoryInfos.filter { it.checked }.map {
            RecommendCateItemVo(
                orderFrom = it.getOrderFromName(),
                orderSubType = it.getOrderSubTypeName(),
                isIndependent = it.priceInfo.isIndependent
            )
        }
        repo.recommendCategory(priceCalcId, recommendCateItems, _recommendCategory)
    }
}
