/*
 * Compound view for the order-confirm slogan area: it inflates its data-binding layout into
 * itself, and initialize decides from a price calculation result which parts show. Order matters:
 * the ETA row gives way to overtime compensation, a later check hides both coupon texts when both
 * coupons hit, and the slogan image shows only when neither coupon hits. A complete-order hit also
 * sends a tracking event on every initialize call.
 */
package com.bellarix.user.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.PriceCalcResultModel
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.LayoutOrderConfirmSloganTagBinding

/**
 * 下单确认选型 slogan 标签区域
 */
class OrderConfirmSloganTag @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the layout becomes this view's children as soon as the view is
     * constructed.
     */
    private val mBinding =
        DataBindingUtil.inflate<LayoutOrderConfirmSloganTagBinding>(
            LayoutInflater.from(context),
            R.layout.layout_order_confirm_slogan_tag,
            this,
            true
        )

    fun initialize(model: PriceCalcResultModel, cityId: String) {
        // The ETA row needs a non-empty estimatedBoardingMsg and no overtime coupon; its text is
        // then built from estimatedBoardingTime.
        if (showEta(model) && !hitOvertimeCompensation(model)) { // eta和赔付 走互斥
            mBinding.groupEta.visibility = View.VISIBLE
            mBinding.tvEstimatedTime.text = etaText(model)
        } else {
            mBinding.groupEta.visibility = View.GONE
        }
        if (hitOvertimeCompensation(model)) { // 命中逾时赔付显示该内容
            mBinding.ivOverTimeCompensationLogo.visibility = View.VISIBLE
            overtimeCompensationText(model).also {
                mBinding.tvOverTimeCompensation.text = it
                // 空文本直接隐藏，避免 drawableStart 一起显示
                mBinding.tvOverTimeCompensation.visibility = if (it.isEmpty()) GONE else VISIBLE
            }
        } else {
            mBinding.ivOverTimeCompensationLogo.visibility = View.GONE
            mBinding.tvOverTimeCompensation.visibility = View.GONE
        }

        if (hitCompleteOrder(model)) { // 命中完单优惠显示该内容
            mBinding.ivCompleteOrderCouponTag.visibility = View.VISIBLE
            mBinding.tvCompleteOrderCouponTag.visibility = View.VISIBLE
            // The exposure event is sent each time initialize runs with a hit, so repeated calls
            // send it again.
            mBinding.tvCompleteOrderCouponTag.text = completeOrderText(model)
            // 完单优惠标签曝光埋点
            CommonSensor.Builder()
                .putParams("city_id", cityId)
                .build("confirm_CouponTag")
                .track()
        } else {
            mBinding.ivCompleteOrderCouponTag.visibility = View.GONE
            mBinding.tvCompleteOrderCouponTag.visibility = View.GONE
        }

        //完单优惠 + 逾时优惠显示
        if (hitOvertimeCompensation(model) && hitCompleteOrder(model)) {
            // Runs after the branches above and overrides their VISIBLE, so only the two icons
            // stay when both coupons hit.
            mBinding.tvCompleteOrderCouponTag.visibility = View.GONE
            mBinding.tvOverTimeCompensation.visibility = View.GONE
        }

        if (hitOvertimeCompensation(model) || hitCompleteOrder(model)) {
            // The ETA row has no effect on the slogan image.
            mBinding.ivSlogan.visibility = View.GONE
        } else {
            mBinding.ivSlogan.visibility = View.VISIBLE
        }
    }

    /**
     * A null isNewCompleteOrderUser counts as not new, so only an explicit true blocks a present
     * coupon.
     */
    private fun hitCompleteOrder(model: PriceCalcResultModel) =
        (model.isNewCompleteOrderUser != true && model.completeOrderCoupon != null)

    /**
     * 完单优惠标签: 完成本单得1元券， 完成本单得2折券
     */
    private fun completeOrderText(model: PriceCalcResultModel): String {
        // discountType 1 为金额券，其余按折扣券显示
        val isAmount = model.completeOrderCoupon?.discountType == 1
        // Only type 1 gives the amount text; any other type, null included, falls to the discount
        // text. For example, type 1 with amount 2 reads 完成本单得2元券.
        return if (isAmount) {
            "完成本单得${model.completeOrderCoupon?.discountAmount() ?: ""}元券"
        } else {
            "完成本单得${model.completeOrderCoupon?.discountRate() ?: ""}折券"
        }
    }

    private fun showEta(model: PriceCalcResultModel): Boolean {
        return !model.estimatedBoardingMsg.isNullOrEmpty()
    }

    /**
     * 预计2分钟上车
     */
    private fun etaText(model: PriceCalcResultModel): CharSequence {
        // Only the minutes part is red; for example, time 2 gives 预计2分钟上车 with 2分钟 colored.
        return SpannableStringBuilder()
            .append("预计")
            .append(
                "${model.estimatedBoardingTime}分钟",
                ForegroundColorSpan(Color.parseColor("#FF4553")),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            .append("上车")
    }

    /**
     * Any overTimeCoupon counts as a hit, whatever its type; for types other than 1 and 2 the text
     * comes back empty and initialize hides the text view.
     */
    private fun hitOvertimeCompensation(model: PriceCalcResultModel): Boolean {
        return model.overTimeCoupon != null
    }

    /**
     * 逾时赔付标签
     */
    fun overtimeCompensationText(model: PriceCalcResultModel): String {
        // discountType 1 为金额券，2 为折扣券
        if (model.overTimeCoupon?.discountType == 1) {
            // The minutes, and the amount followed by 元, fill the format string; a null result
            // from getStringFormat becomes an empty string.
            return ResUtil.getStringFormat(
                R.string.i18n_overtime_compensation_tag,
                model.overTimeCoupon?.delayTimeMinute.toString(),
                (model.overTimeCoupon?.discountAmount() ?: "") + "元"
            ) ?: ""
        } else if (model.overTimeCoupon == null) {
            return ""
        } else if (model.overTimeCoupon?.discountType != 2) {
            // Types other than 1 and 2 get no text.
            return ""
        }
        return ResUtil.getStringFormat(
            R.string.i18n_overtime_compensation_tag,
            model.overTimeCoupon?.delayTimeMinute.toString(),
            (model.overTimeCoupon?.discountRate() ?: "") + "折"
        ) ?: ""
    }
}
