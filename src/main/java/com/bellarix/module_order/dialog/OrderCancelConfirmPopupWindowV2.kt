/*
 * Builds and shows the popup that appears when a user tries to cancel an order, offering either a
 * view of the discounts they would lose or a choice of dispatch fees to add. show works out how
 * long the order has waited, any dispatch fee already paid, and the discount and dynamic amounts,
 * then picks a branch. That branch toggles the four layout sections and sets the title and
 * popupType fields, and only then is the CommonPopUpWindow built from them. Tapping a fee slot
 * passes its amount to onAddThankFee and dismisses the popup, while the negative button calls
 * onCancel. Every exposure and click reports a sensor event that reuses the shared responseTime,
 * thresholds and popupType.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.extendkt.dismissPopupWindow
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.parseLongOrZero
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.lib_common_base.model.ServiceFeeMsgModel
import com.bellarix.lib_common_base.model.ServiceFeeTagModel
import com.bellarix.lib_common_base.model.orderIdList
import com.bellarix.lib_common_base.model.isDynamicType
import com.bellarix.lib_common_base.model.dynamicAmount
import com.bellarix.lib_common_base.model.isMultiCategoryOrder
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.DialogOrderCancelConfirmPopBindingV2
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.sensors.core.XLSensors

/**
 * One instance can be shown repeatedly; each show call overwrites the stored activity, order,
 * timing fields, title and popupType.
 */
class OrderCancelConfirmPopupWindowV2(
    private val onAddThankFee: (thankFeeAmount: Int) -> Unit,
    private val onCancel: () -> Unit,
) {
    /**
     * Null until the first show, so dismiss and isShowing do nothing before then.
     */
    private var popupWindow: CommonPopUpWindow? = null
    private var orderInfoModel: OrderInfoModel? = null
    private lateinit var activity: Activity
    /**
     * Seconds since the order was paid, created or last re-dispatched, as computed by
     * responseTime(model).
     */
    private var responseTime: Long = 0L
    /**
     * These thresholds come from the fee configuration's first and second message entries, with 30
     * and 120 as fallbacks. Together they split the wait into three bands that drive the layout
     * choice, the button text and the sensor fields.
     */
    private var lowerResponseTime = 0
    private var upperResponseTime = 0
    /**
     * Filled in by showDiscountAndDynamic or showDispatchFee and then read when the popup is
     * constructed, so it must be set before CommonPopUpWindow is created.
     */
    private var title: CharSequence = ""

    /**
     * Reported in every sensor event; each layout branch sets it to a label describing the case
     * shown.
     */
    private var popupType: String = ""

    /**
     * Fallback tag amounts, shown through fen2YuanPrice, used when the server sends no fee tag
     * list or no fee configuration at all.
     */
    private val defaultServiceFeeTagAmount = listOf(200, 500,800, 1000)

    fun show(
        activity: Activity,
        root: View,
        model: OrderInfoModel,
        orderServiceFeeAmountBean: OrderServiceFeeAmountBean?,
        productTypeList: List<String>,
    ) {
        this.activity = activity
        this.orderInfoModel = model
        // A null bean from the caller is replaced by a fully built default, so every step below
        // can rely on a non-null configuration.
        val orderServiceFee = orderServiceFeeAmountBean ?: getDefaultOrderServiceFeeAmountBean()
        val binding = DataBindingUtil.inflate<DialogOrderCancelConfirmPopBindingV2>(
            LayoutInflater.from(activity),
            R.layout.dialog_order_cancel_confirm_pop_v2,
            null,
            false
        )
        // responseTime must be stored before getBtnCancelStr runs, because that method reads the
        // field rather than taking it as a parameter.
        responseTime = responseTime(model)
        val dispatchFee = dispatchFee(model)
        val isOverMaxDispatchingCost = dispatchFee >= orderServiceFee.serviceFeeMaximum
        // The coupon discount and the discountType 3 total are added together and handled as a
        // single discount amount from here on.
        val discountAmount = discountAmount(model) + rideGoldAmount(model)
        val dynamicAmount = if (model.isDynamicType) model.dynamicAmount() else 0
        lowerResponseTime = orderServiceFee.lowerResponseTime()
        upperResponseTime = orderServiceFee.upperResponseTime()
        val positiveButtonText = getBtnConfirmStr()
        val negativeButtonText = getBtnCancelStr(discountAmount, dynamicAmount, dispatchFee)

        onlineLog(
            "responseTime = $responseTime, dispatchFee = $dispatchFee, discountAmount = $discountAmount, lowerResponseTime = $lowerResponseTime, " +
                    "upperResponseTime = $upperResponseTime, positiveButtonText = $positiveButtonText,negativeButtonText = $negativeButtonText " +
                    ", reachMaxDispatchFee = $isOverMaxDispatchingCost"
        )

        // The range is inclusive at both ends; with the 30/120 fallbacks, waits of 30 and 120
        // seconds both count as in range.
        val isInRange = responseTime in lowerResponseTime..upperResponseTime

        // Shows discounts when the wait is short, when a fee was already added and the wait is
        // still within range, or when the fee already reaches serviceFeeMaximum. For example, a 20
        // s wait with no fee goes here, as does a 60 s wait with a 300 fee when the maximum is
        // 10000.
        if (responseTime <= lowerResponseTime || (dispatchFee > 0 && isInRange) || isOverMaxDispatchingCost) {
            //无动调无券、 有动调无券 、无动调有券、有动调有券
            showDiscountAndDynamic(discountAmount, dynamicAmount, responseTime, binding)
        } else {
            // By this point responseTime exceeds lowerResponseTime, so the fee view shows when
            // either no fee is paid yet or a paid fee has outlasted upperResponseTime. For
            // example, a 150 s wait with a 300 fee is labelled as adding the fee again.
            if (responseTime > lowerResponseTime && dispatchFee <= 0 || responseTime > upperResponseTime && dispatchFee > 0) {
                //添加调度费
                popupType = if (dispatchFee > 0) "再次添加调度费" else "添加调度费"
                showDispatchFee(orderServiceFee, responseTime, binding)
            }
        }

        // Built only after a branch above has set title, which the constructor receives.
        popupWindow = CommonPopUpWindow(
            activity,
            title,
        ).apply {
            setCustomView(binding.root)
            // The positive button only records the click; it does not call either callback.
            setPositiveButton(positiveButtonText, {
                sensorCancelPopupClick(positiveButtonText)
            })
            setNegativeButton(negativeButtonText, {
                onCancel.invoke()
                sensorCancelPopupClick(negativeButtonText.toString())
            })
            setCancelButtonClick {
                sensorCancelPopupClick("关闭")
            }
        }.also { it.showPopup(root) }

        // Sent after the branch has set popupType, so the exposure event carries the chosen case.
        sensorCancelPopupExpo(model, productTypeList, orderServiceFee)
    }

    fun isShowing() = popupWindow?.isShowing ?: false

    fun dismiss() {
        // Dismissal goes through the stored activity; this is reached only after show has both set
        // it and created popupWindow.
        popupWindow?.takeIf { it.isShowing }?.dismissPopupWindow(activity)
    }

    private fun showDiscountAndDynamic(
        discountAmount: Long,
        dynamicAmount: Int,
        responseTime: Long,
        binding: DialogOrderCancelConfirmPopBindingV2
    ) {
        //显示 优惠 和 限时立减。取消动调、优惠券、无优惠
        if (orderInfoModel?.isMultiCategoryOrder() == true) {
            //多品类
            val maxDiscount: Long = orderInfoModel?.multiCategoryInfo?.maxDiscount ?: 0L
            val maxDiscount2YuanStr = maxDiscount.fen2YuanPrice()
            if (maxDiscount > 0) {
                //多品类有券
                binding.clCouponNoDynamic.setGone()
                binding.clDynamicDiscount.setVisible()
                binding.clNoCouponNoDynamic.setGone()
                binding.clAddDispatchFee.setGone()
                title = "已享优惠${maxDiscount2YuanStr}元，再等一会儿就可以享受低价出行啦～"
                    .buildSpannableString("${maxDiscount2YuanStr}元")
                binding.tvDynamicDiscountTitle.text = "优惠"
                binding.tvDynamicDiscountAmount.text = maxDiscount2YuanStr
                popupType = "多品类有优惠"
            } else {
                //多品类无券
                binding.clCouponNoDynamic.setGone()
                binding.clDynamicDiscount.setGone()
                binding.clNoCouponNoDynamic.setVisible()
                binding.clAddDispatchFee.setGone()
                title = "加速寻找${driverOrCarOwner()}中，取消后重新叫车可能需要等待更久，可以再等等吗？"
                popupType = "多品类无优惠"
            }

        } else {
            // Discounts below 100 with no dynamic amount count as having no coupon, so a discount
            // of 50 still gets the plain waiting text. The four conditions together cover every
            // combination, so popupType is always set on this path.
            if (dynamicAmount <= 0 && discountAmount < 100L) {
                //无动调无券
                binding.clCouponNoDynamic.setGone()
                binding.clDynamicDiscount.setGone()
                binding.clNoCouponNoDynamic.setVisible()
                binding.clAddDispatchFee.setGone()
                // Reaching here with a wait above lowerResponseTime means a fee was added or the
                // maximum was reached, which is why the wording differs.
                title = if (responseTime <= lowerResponseTime) {
                    "加速${driverOrCarOwner()}寻找中，取消后重新叫车可能需要等待更久，可以再等等吗？"
                } else {
                    "优先寻找${driverOrCarOwner()}中，取消后重新叫车可能需要等待更久，可以再等等吗？"
                }
                popupType = "无动调无券"
            } else if (dynamicAmount <= 0 && discountAmount >= 100L) {
                //无动调有券
                binding.clCouponNoDynamic.setVisible()
                binding.clDynamicDiscount.setGone()
                binding.clNoCouponNoDynamic.setGone()
                binding.clAddDispatchFee.setGone()
                val maxDiscount2YuanStr = discountAmount.fen2YuanPrice()
                title = "已优惠${maxDiscount2YuanStr}元，再多等一会儿就可以享受低价出行啦～"
                    .buildSpannableString("${maxDiscount2YuanStr}元")
                binding.tvDiscountAmount.paint.setFakeBoldText(true)
                binding.tvDiscountAmount.text = maxDiscount2YuanStr
                popupType = "无动调有券"
            } else if (dynamicAmount > 0 && discountAmount <= 0L) {
                //有动调无券
                binding.clCouponNoDynamic.setGone()
                binding.clDynamicDiscount.setVisible()
                binding.clNoCouponNoDynamic.setGone()
                binding.clAddDispatchFee.setGone()
                val dynamicAmount2YuanStr = dynamicAmount.fen2YuanPrice()
                title =
                    "已享限时立减${dynamicAmount2YuanStr}元，再等一会就可以享低价出行啦～"
                        .buildSpannableString("限时立减${dynamicAmount2YuanStr}元")
                binding.tvDynamicDiscountTitle.text = "限时立减"
                binding.tvDynamicDiscountAmount.text = dynamicAmount2YuanStr
                popupType = "有动调无券"
            } else if (dynamicAmount > 0 && discountAmount > 0L) {
                //有动调有券
                binding.clCouponNoDynamic.setGone()
                binding.clDynamicDiscount.setVisible()
                binding.clNoCouponNoDynamic.setGone()
                binding.clAddDispatchFee.setGone()
                // When both are present, the dynamic amount and the discount are shown as one
                // summed figure, for example 300 + 200 giving 500 before formatting.
                val dynamicAmount2YuanStr = (dynamicAmount + discountAmount).fen2YuanPrice()
                title = "已享膨胀已减${dynamicAmount2YuanStr}元，再等一会就可以享低价出行啦～"
                    .buildSpannableString("膨胀已减${dynamicAmount2YuanStr}元")
                binding.tvDynamicDiscountTitle.text = "膨胀优惠"
                binding.tvDynamicDiscountAmount.text = dynamicAmount2YuanStr
                popupType = "有动调有券"
            }
        }
    }

    private fun showDispatchFee(
        serviceFee: OrderServiceFeeAmountBean,
        responseTime: Long,
        binding: DialogOrderCancelConfirmPopBindingV2
    ) {
        binding.clCouponNoDynamic.setGone()
        binding.clDynamicDiscount.setGone()
        binding.clNoCouponNoDynamic.setGone()
        binding.clAddDispatchFee.setVisible()
        // A wait strictly below upperResponseTime uses message entry 0; a wait at or above it uses
        // entry 1, falling back to built-in defaults when the entry is missing.
        val serviceFeeMsgModel = if (responseTime < upperResponseTime) {
            serviceFeeMsgList0(serviceFee)
        } else {
            serviceFeeMsgList1(serviceFee)
        }
        // Only the first four tags are bound, to the four fixed slots. Slots with no matching
        // entry are left untouched here.
        val dispatchFeeList =
            serviceFee.dynamicServiceFeeTagList ?: getDefaultServiceFeeTagList()
        title = serviceFeeMsgModel.popupTitle ?: ""
        dispatchFeeList.getOrNull(0)?.let {
            updateDispatchFee(
                1, it,
                binding.clDispatchFee1,
                binding.tvDispatchFeeAmount1,
                binding.tvDispatchFeeTag1
            )
        }
        dispatchFeeList.getOrNull(1)?.let {
            updateDispatchFee(
                2, it,
                binding.clDispatchFee2,
                binding.tvDispatchFeeAmount2,
                binding.tvDispatchFeeTag2
            )
        }

        dispatchFeeList.getOrNull(2)?.let {
            updateDispatchFee(
                3, it,
                binding.clDispatchFee3,
                binding.tvDispatchFeeAmount3,
                binding.tvDispatchFeeTag3
            )
        }

        dispatchFeeList.getOrNull(3)?.let {
            updateDispatchFee(
                4, it,
                binding.clDispatchFee4,
                binding.tvDispatchFeeAmount4,
                binding.tvDispatchFeeTag4
            )
        }

    }

    private fun updateDispatchFee(
        index: Int,
        model: ServiceFeeTagModel,
        dispatchFeeView: View, amountView: TextView, tagView: TextView
    ) {
        // A click forwards the amount only when it is non-null, but it still logs the event and
        // dismisses the popup either way.
        dispatchFeeView.setOnClickListener {
            onlineLog("updateDispatchFee, amount = ${model.serviceFeeTagAmount} , tag = ${model.serviceFeeTagMsg} ")
            model.serviceFeeTagAmount?.let { onAddThankFee.invoke(it) }
            sensorCancelPopupClick(
                moduleName = "金额位置$index",
                selectTagText = model.serviceFeeTagMsg ?: "",
                selectAmount = "${model.serviceFeeTagAmount?.fen2YuanPrice()}元"
            )
            dismiss()
        }
        amountView.text = model.serviceFeeTagAmount?.fen2YuanPrice()
        tagView.text = model.serviceFeeTagMsg
        // A null or blank tag message hides the tag view, so only the amount is visible.
        if (model.serviceFeeTagMsg.isNullOrBlank()) {
            tagView.setGone()
        } else {
            tagView.setVisible()
        }
    }

    private fun getDefaultOrderServiceFeeAmountBean(): OrderServiceFeeAmountBean {
        // Arguments are positional. The first is the default tag amounts as strings, and the
        // serviceFeeMsgList holds the two default message models that lowerResponseTime and
        // upperResponseTime read.
        return OrderServiceFeeAmountBean(
            defaultServiceFeeTagAmount.map { it.toString() },
            10000,
            false,
            30,
            60,
            listOf(
                "无${driverOrCarOwner()}接单时，调度费将原路退回",
                "行程结束后，调度费将无法退款"
            ),
            "调度费已超上限，最高可添加100元",
            listOf(
                getDefaultServiceFeeMsgModel0(),
                getDefaultServiceFeeMsgModel1()
            ),
            "附近空闲${driverOrCarOwner()}少，加笔调度费寻找更多${driverOrCarOwner()}",
            getDefaultServiceFeeTagList(),
            ""
        )
    }

    private fun getDefaultServiceFeeTagList(): List<ServiceFeeTagModel> {
        // Each default tag has an empty message, so updateDispatchFee hides every tag label when
        // these defaults are in use.
        return defaultServiceFeeTagAmount.map { ServiceFeeTagModel(it, "") }
    }

    private fun getDefaultServiceFeeMsgModel0(): ServiceFeeMsgModel {
        return ServiceFeeMsgModel(
            30,
            "着急用车？试试添加调度费提高${driverOrCarOwner()}应答速度",
            "添加调度费",
            getDefaultServiceFeeTagList()
        )
    }

    private fun getDefaultServiceFeeMsgModel1(): ServiceFeeMsgModel {
        return ServiceFeeMsgModel(
            120,
            "没${driverOrCarOwner()}接单？试试添加调度费提高${driverOrCarOwner()}接单意愿",
            "添加调度费",
            getDefaultServiceFeeTagList()
        )
    }

    private fun serviceFeeMsgList0(orderServiceFeeAmountBean: OrderServiceFeeAmountBean?): ServiceFeeMsgModel {
        // Used when the server list is null or shorter than one entry.
        return orderServiceFeeAmountBean?.serviceFeeMsgList?.getOrNull(0)
            ?: getDefaultServiceFeeMsgModel0()
    }

    private fun serviceFeeMsgList1(orderServiceFeeAmountBean: OrderServiceFeeAmountBean?): ServiceFeeMsgModel {
        // Used when the server list has fewer than two entries.
        return orderServiceFeeAmountBean?.serviceFeeMsgList?.getOrNull(1)
            ?: getDefaultServiceFeeMsgModel1()
    }

    /**
     * 已应答时长
     */
    private fun responseTime(orderInfo: OrderInfoModel?): Long {
        // 有改派，则用上一次改派到现在的时长
        // 无改派 用支付时间 - 当前时间
        val time = if ((orderInfo?.lastDispatchType ?: 0) in listOf(1, 2)) {
            (if (orderInfo?.editOrderStatusTime.isNullOrEmpty()) orderInfo?.createTime?.parseLongOrZero()
            else orderInfo?.editOrderStatusTime?.parseLongOrZero())
        } else {
            // On this path the create time is used only when payTime is present and empty.
            if (orderInfo?.payTime?.isEmpty() == true) orderInfo?.createTime?.parseLongOrZero() else
                orderInfo?.payTime?.parseLongOrZero()
        }

        // The wait is measured against the time from Aerial rather than the device clock.
        val currentServerTimeMillis = Aerial.currentTime()
        return (currentServerTimeMillis - (time ?: 0L))/1000//毫秒换成秒
    }

    /**
     * 调度费
     */
    private fun dispatchFee(orderInfo: OrderInfoModel?): Int {
        // The first pre-bill item whose billType is "5" is taken; a missing item, a missing bill
        // or an unparsable price gives 0.
        return orderInfo?.billDetail?.userPreBillItems
            ?.firstOrNull { it.billType == "5" }?.priceFen?.parseIntOrZero() ?: 0
    }

    /**
     * 优惠金额
     */
    private fun discountAmount(orderInfo: OrderInfoModel?): Long {
        // A missing bill or an unparsable value gives 0.
        return orderInfo?.billDetail?.totalDiscountPriceFen?.parseLongOrZero() ?: 0
    }

    /**
     * discountType 为 3 的优惠金额合计
     */
    private fun rideGoldAmount(orderInfo: OrderInfoModel): Long {
        // Null amounts count as 0, so entries of 150 and 50 plus a null total 200; a missing list
        // gives 0.
        return orderInfo.orderFeeDetailInfo?.orderDiscountInfo?.discountList?.filter { it.discountType == 3 }
            ?.sumOf { it.realDiscountAmount?.toLong() ?: 0L } ?: 0
    }


    private fun getBtnCancelStr(discountAmount: Long, dynamicAmount: Int, dispatchFee: Int): CharSequence {
        // Once the wait reaches lowerResponseTime with no fee, or reaches upperResponseTime, the
        // button reads plainly as cancelling. Otherwise it says the discount is given up only when
        // a discount or dynamic amount exists. For example, a 20 s wait with a discount of 300
        // gives "放弃优惠".
        return if((responseTime >= lowerResponseTime && dispatchFee <= 0) || responseTime >= upperResponseTime) "狠心取消" else {
            if (discountAmount <= 0L &&  dynamicAmount <= 0) "狠心取消" else "放弃优惠"
        }
    }

    private fun getBtnConfirmStr(): String {
        return "我再等等"
    }

    private fun CharSequence.buildSpannableString(indexStr: String): SpannableString {
        //给指定文案着色
        val start = indexOf(indexStr)
        val end = indexStr.length + start
        val spannableString = SpannableString(this)
        spannableString.setSpan(
            ForegroundColorSpan(ResUtil.getColor(R.color.c_FF00CAE1)),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

    private fun sensorCancelPopupClick(
        moduleName: String,
        selectTagText: String? = null,
        selectAmount: String? = null
    ) {
        // Bands match show's thresholds: with the 30/120 fallbacks, waits of 20, 60 and 200
        // seconds report "1", "2" and "3".
        val responseText = when {
            responseTime <= lowerResponseTime -> "1"
            responseTime <= upperResponseTime -> "2"
            else -> "3"
        }
        // Reports "1" only when the wait is strictly beyond upperResponseTime.
        val overLimit = when {
            responseTime <= upperResponseTime -> "0"
            else -> "1"
        }
        // No click event is sent when no order has been stored.
        orderInfoModel?.also {
            OrderSensor.Builder()
                .putParams("module_name", moduleName)
                .putParams("order_id_list", it.orderIdList())
                .putParams("request_basic_no", it.requestBasicNo ?: "")
                .putParams("popup_type", popupType)
                .putParams("order_type", it.orderFrom.toString())
                .putParams("is_over_120s", overLimit)
                .putParams("appear_time", responseText)
                .apply {
                    selectTagText?.let { putParams("select_tag_text", it) }
                    selectAmount?.let { putParams("select_amount", it) }
                    // order_type is put a second time from the raw orderFrom value whenever that
                    // value is non-null.
                    it.orderFrom?.let { putParams("order_type", it) }
                }.putParams("cancel_popup_ab", 1)
            .build("cancel_popup_click").trace()
        }

    }

    private fun sensorCancelPopupExpo(
        orderInfo: OrderInfoModel,
        productTypeList: List<String>,
        orderServiceFeeAmountBean: OrderServiceFeeAmountBean
    ) {
        val responseText = when {
            responseTime <= lowerResponseTime -> "1"
            responseTime <= upperResponseTime -> "2"
            else -> "3"
        }
        val overLimit = when {
            responseTime <= upperResponseTime -> "0"
            else -> "1"
        }
        // Each tag becomes its formatted amount followed by 元, plus its message in parentheses
        // when the message is not blank, joined with commas; a null tag list gives a null
        // amount_tag.
        val bubbleText = orderServiceFeeAmountBean.dynamicServiceFeeTagList?.joinToString(",") {
            val des = if (it.serviceFeeTagMsg?.isBlank() == true) "" else "(${it.serviceFeeTagMsg})"
            it.serviceFeeTagAmount?.fen2YuanPrice() + "元${des}"
        }
        OrderSensor.Builder()
            .putParams("order_id_list", orderInfo.orderIdList())
            .putParams("popup_type", popupType)
            .putParams("product_type_list", productTypeList)
            .putParams("order_type", orderInfo.orderFrom.toString())
            .putParams("request_basic_no", orderInfo.requestBasicNo ?: "")
            .putParams("is_over_120s", overLimit)
            .putParams("appear_time", responseText)
            .putParams("amount_tag", bubbleText)
            .putParams("cancel_popup_ab", 1)
            .apply {
               // Reads the stored field rather than the orderInfo parameter; show sets both to the
               // same model before this runs.
               if (orderInfoModel?.orderFrom != null) {
                   putParams("order_type", orderInfoModel?.orderFrom!!)
               }
            }.build("cancel_popup_expo")
            .trace()
    }

    private fun OrderServiceFeeAmountBean.lowerResponseTime(): Int {
        // Entry 0's responseTime is the lower threshold, and 30 is used when the list or the entry
        // is missing.
        return serviceFeeMsgList?.getOrNull(0)?.responseTime ?: 30
    }

    private fun OrderServiceFeeAmountBean.upperResponseTime(): Int {
        // Entry 1's responseTime is the upper threshold, and 120 is used when the list or the
        // entry is missing.
        return serviceFeeMsgList?.getOrNull(1)?.responseTime ?: 120
    }

    private fun driverOrCarOwner(): String {
        // Only RideShareOrder gets "车主"; every other type, including an unknown or null orderFrom,
        // gets "司机". It reads the stored order, so titles built before show sets orderInfoModel
        // use the previous order or the default.
        return when (OrderFrom.fromType(orderInfoModel?.orderFrom)) {
            OrderFrom.RideShareOrder -> {
                "车主"
            }
            else -> {
                "司机"
            }
        }
    }

    private fun onlineLog(msg: String) {
        // Every log line carries this class name as its tag.
        XLSensors.logger().online().i("OrderCancelConfirmPopupWindowV2", msg)
    }
}
