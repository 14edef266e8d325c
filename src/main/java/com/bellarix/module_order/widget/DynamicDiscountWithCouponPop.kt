/*
 * Shows a full-screen overlay that pairs a discount amount with a coupon amount, both filled from
 * an MCPriceInfo in show(). After the MotionLayout transition finishes, it dismisses itself after
 * a configured delay unless the close icon is tapped first. The dismissing flag makes dismiss()
 * run the animEnd callback only once per showing, and show() resets that flag. Tracking calls are
 * sent on exposure and on both dismiss paths, where "1" marks a manual close and "2" a timed one.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.util.fen2YuanPrice
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.lib_common_base.model.getTotalFeeWithDiscount
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderDynamicDiscountWithCouponPopBinding
import com.bellarix.module_order.view.order_confirm.CouponPopManager

class DynamicDiscountWithCouponPop @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout becomes this view's child and needs no
     * addView.
     */
    private val binding: ModuleOrderDynamicDiscountWithCouponPopBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.module_order_dynamic_discount_with_coupon_pop,
            this, true
        )
    /**
     * Replaced on every show() and invoked by dismiss() before the view goes GONE.
     */
    var animEnd: (() -> Unit)? = null
    /**
     * Stops dismiss() from running twice when the close tap and the timed runnable both reach it.
     */
    private var dismissing = false
    private var priceInfo: MCPriceInfo? = null

    init {
        binding.ivClose.setOnClickListener {
            setGone(binding.ivClose)
            // Cancels the pending timed dismiss so its "2" tracking event cannot also fire after a
            // manual close.
            removeCallbacks(runnable)
            CouponPopManager.trackDiscountPopupDismiss("1", "2", priceInfo)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    // Auto-dismiss once the pop time has passed
    private val runnable = Runnable {
        // isShown is false once this view or an ancestor is hidden, so a timer firing after some
        // other hide does nothing.
        if (this.isShown) {
            dismiss()
            CouponPopManager.trackDiscountPopupDismiss("2", "2", priceInfo)
        }
    }

    fun show(model: MCPriceInfo, isNewCompleteOrderUser: Boolean, onAnimationEnd: () -> Unit) {
        // A second show() while visible is ignored, so it keeps the current priceInfo and callback
        // and does not restart the animation.
        if (visibility == VISIBLE) {
            return
        }
        dismissing = false
        visibility = VISIBLE
        binding.ivClose.visibility = VISIBLE
        priceInfo = model
        animEnd = onAnimationEnd
        setBackgroundColor((0xb3000000).toInt())
        val discountYuan = model.getTotalFeeWithDiscount.fen2YuanPrice()

        // Logged-out users get new-user labels and no deadline lines; logged-in users get
        // coupon-type labels and deadlines.
        if (!XLAccountManager.getInstance().isLoggedIn()) {
            binding.ivBg.setImageResource(R.drawable.module_order_bg_dynamic_discount_and_coupon_unlogin)
            val couponFee = model.findSpecialFeeItem?.fee?.fen2YuanPrice()

            // A missing special fee item or fee leaves the amount empty instead of printing
            // "null".
            binding.tvCouponAmount.text = couponFee ?: ""
            binding.tvCouponName.text = "新人专属券"
            binding.tvDiscountAmount.text = discountYuan
            binding.tvDiscountName.text = "新人最高立减"
            binding.tvCouponDeadline.visibility = GONE
            binding.tvDiscountDeadline.visibility = GONE
        } else {
            binding.ivBg.setImageResource(R.drawable.module_order_bg_new_user_dynamic_discount_and_coupon)
            val couponFee = model.findSpecialFeeItem?.fee?.fen2YuanPrice()
            binding.tvCouponAmount.text = couponFee ?: ""
            // Only couponType 1 picks the first label; any other value, or a null couponInfo,
            // picks the second.
            binding.tvCouponName.text = if (model.couponInfo?.couponType == 1) {
                "抵扣优惠券"
            } else "限时优惠券"
            // For new complete-order users, this overrides the type-based label set just above.
            if (isNewCompleteOrderUser) binding.tvCouponName.text = "新人专属券"
            // A null or blank endTime falls through to the fixed single-use text; otherwise the
            // date gets a suffix appended.
            model.couponInfo?.endTime.takeIf { !it.isNullOrBlank() }?.let {
                binding.tvCouponDeadline.text = "${it}过期"
            } ?: kotlin.run {
                binding.tvCouponDeadline.text = "仅限本次使用"
            }
            binding.tvCouponDeadline.visibility = VISIBLE

            binding.tvDiscountAmount.text = discountYuan
            binding.tvDiscountName.text = "膨胀已减"
            binding.tvDiscountDeadline.text = "限本次叫车使用"
            binding.tvDiscountDeadline.visibility = VISIBLE
        }
        binding.tvCouponName.paint?.isFakeBoldText = true
        binding.tvDiscountName.paint?.isFakeBoldText = true
        // Resetting progress to 0 makes the transition replay from its start on every showing.
        binding.rootMotionLayout.progress = 0f
        // The timer is posted only when the transition completes, so the delay counts from the end
        // of the animation.
        binding.rootMotionLayout.transitionToEnd {
            postDelayed(runnable, GeneralConfigManager.adjustPopTime())
        }
        CouponPopManager.trackEvaluatePopupExpo(discountYuan, "2", priceInfo)
    }

    fun dismiss() {
        if (dismissing) {
            return
        }
        dismissing = true
        // The callback runs before the view is hidden, and only on the first dismiss after each
        // show().
        this.animEnd?.invoke()
        visibility = GONE
    }
}
