/*
 * Decides which introductory discount popup, if any, to show on order confirmation for a
 * category's price info. It passes the caller's completion callback on to the chosen popup so the
 * caller learns when that popup has finished. initialize is the entry point. It goes straight to
 * the callback unless the user is new, no user bid is active, and the price has a negative dynamic
 * discount or a 1005/1006 fee item. Otherwise it picks one of the three injected popups from those
 * two flags. The companion object separately reports popup exposure and dismissal events to
 * analytics.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.util.fen2YuanPrice
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.absDynamicDiscountAmount
import com.bellarix.lib_common_base.model.hasFeeItem1005Or1006
import com.bellarix.lib_common_base.model.isDynamicDiscountNegative
import com.bellarix.module_order.widget.CouponsPop
import com.bellarix.module_order.widget.DynamicDiscountNoCouponPop
import com.bellarix.module_order.widget.DynamicDiscountWithCouponPop
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.isUserBidActive
import com.bellarix.sensors.core.XLSensors

/**
 * 优惠券和折扣弹窗管理器
 * 负责处理各种优惠券和折扣弹窗的显示逻辑
 */
class CouponPopManager(
    private val couponsPop: CouponsPop,
    private val dynamicDiscountNoCouponPop: DynamicDiscountNoCouponPop,
    private val dynamicDiscountWithCouponPop: DynamicDiscountWithCouponPop
) {

    /**
     * 初始化优惠券弹窗
     * @param categoryInfo 多品类信息
     * @param isNew 是否为新用户
     * @param onAnimationEnd 动画结束回调
     */
    fun initialize(
        categoryInfo: MultiCategoryInfo,
        isNew: Boolean,
        onAnimationEnd: () -> Unit
    ) {
        val defaultSelectedPriceInfo = categoryInfo.priceInfo
        XLSensors.logger().online().d("CouponPopManager", "initialize defaultSelected : $defaultSelectedPriceInfo")
        // The early exit invokes the callback at once so the caller's flow continues without a
        // popup; for example, isNew being false always lands here whatever the price info holds.
        if ((!defaultSelectedPriceInfo.isDynamicDiscountNegative() &&
                    !defaultSelectedPriceInfo.hasFeeItem1005Or1006) ||
            !isNew ||
            categoryInfo.isUserBidActive()) {
            onAnimationEnd.invoke()
            return
        }
        // Past the guard at least one flag holds, so exactly one branch below runs: both flags
        // give the with-coupon popup, only the negative discount gives the no-coupon popup, and
        // only the fee item gives the plain coupon popup.
        if (defaultSelectedPriceInfo.isDynamicDiscountNegative()) {
            if (defaultSelectedPriceInfo.hasFeeItem1005Or1006) {
                showDynamicDiscountWithCouponPop(defaultSelectedPriceInfo, isNew, onAnimationEnd)
            } else {
                showDynamicDiscountNoCouponPop(defaultSelectedPriceInfo, onAnimationEnd)
            }
        } else if (defaultSelectedPriceInfo.hasFeeItem1005Or1006) {
            showCouponPop(defaultSelectedPriceInfo, isNew, onAnimationEnd)
        }
    }

    /**
     * 显示优惠券弹窗
     */
    private fun showCouponPop(
        priceInfo: MCPriceInfo,
        isNewCompleteOrderUser: Boolean,
        callback: () -> Unit
    ) {
        // Data is rendered and the end listener attached before show, so the popup already has its
        // content and completion hook when it appears.
        couponsPop.renderData(priceInfo.couponInfo, isNewCompleteOrderUser)
        couponsPop.addAnimEndListener {
            callback.invoke()
        }
        couponsPop.show(priceInfo)
    }

    /**
     * 显示无卷动态优惠弹窗
     */
    private fun showDynamicDiscountNoCouponPop(
        priceInfo: MCPriceInfo,
        callback: () -> Unit
    ) {
        // The absolute discount amount is converted from fen into yuan before it is handed to the
        // popup for display.
        val discountAmount = fen2YuanPrice(priceInfo.absDynamicDiscountAmount)
        dynamicDiscountNoCouponPop.show(discountAmount, priceInfo, callback)
    }

    /**
     * 显示有卷动态优惠弹窗
     */
    private fun showDynamicDiscountWithCouponPop(
        priceInfo: MCPriceInfo,
        isNewCompleteOrderUser: Boolean,
        callback: () -> Unit
    ) {
        dynamicDiscountWithCouponPop.show(priceInfo, isNewCompleteOrderUser, callback)
    }

    companion object {
        /**
         * 上报评价弹窗曝光事件
         */
        fun trackEvaluatePopupExpo(
            amount: String,
            gridType: String,
            info: MCPriceInfo?
        ) {
            // grid_title is fixed at "2", and order_type falls back to an empty string when info
            // or its orderFrom is null.
            CommonSensor.Builder()
                .putParams("grid_type", gridType)
                .putParams("grid_title", "2")
                .putParams("amount", amount)
                .putParams("order_type", info?.orderFrom?:"")
                .build("evaluat_popup_expo")
                .track()
        }

        /**
         * 上报弹窗关闭事件
         */
        fun trackDiscountPopupDismiss(
            dismissType: String,
            popupType: String,
            info: MCPriceInfo?
        ) {
            // order_type uses the same empty-string fallback when info or its orderFrom is null.
            CommonSensor.Builder()
                .putParams("popup_type", popupType)
                .putParams("popup_dismiss_type", dismissType)
                .putParams("order_type", info?.orderFrom?:"")
                .build("discount_popup_dismiss")
                .track()
        }
    }
}
