/*
 * An overlay shown when a dynamic discount applies without a coupon. show sets the amount text and
 * a background chosen by login state, then replays the motionRoot transition. Once the transition
 * ends, it schedules an auto-close after GeneralConfigManager.adjustPopTime(). The close button
 * and that timer both lead to dismiss, and the dismissing flag limits it to one animEnd call per
 * show.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderDynamicDiscountNoCouponPopBinding
import com.bellarix.module_order.view.order_confirm.CouponPopManager

class DynamicDiscountNoCouponPop @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var binding: ModuleOrderDynamicDiscountNoCouponPopBinding
    private var dismissing = false


    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.module_order_dynamic_discount_no_coupon_pop, this, true
        )

        // Hiding the button at once keeps it from being tapped again, and show makes it visible
        // again for the next cycle.
        binding.ivClose.setOnClickListener {
            binding.ivClose.setGone()
            removeCallbacks(runnable)
            CouponPopManager.trackDiscountPopupDismiss("1", "3", priceInfo)
            dismiss()
        }
    }

    /**
     * The same timed close as the button path, but tracked with "2" instead of "1"; it is skipped
     * if the view is no longer shown.
     */
    private val runnable = Runnable {
        if (this@DynamicDiscountNoCouponPop.isShown) {
            this@DynamicDiscountNoCouponPop.dismiss()
            CouponPopManager.trackDiscountPopupDismiss("2", "3", priceInfo)
        }
    }

    private var priceInfo: MCPriceInfo? = null

    /**
     * Ignored while visible, so a repeated call drops its onAnimationEnd; otherwise that callback
     * replaces animEnd. The exposure is tracked right away, before the transition finishes.
     */
    fun show(amount: String, model: MCPriceInfo, onAnimationEnd: () -> Unit) {
        if (visibility == View.VISIBLE) {
            return
        }
        dismissing = false
        visibility = View.VISIBLE
        binding.ivClose.visibility = View.VISIBLE
        priceInfo = model
        animEnd = onAnimationEnd

        setBackgroundColor(0xb3000000.toInt())
        if (!XLAccountManager.getInstance().isLoggedIn) {
            binding.ivBg.setImageResource(R.drawable.module_order_bg_unlogin_dynamic_discount_no_coupon)
        } else {
            binding.ivBg.setImageResource(R.drawable.module_order_bg_new_user_dynamic_discount_no_coupon)
        }
        binding.tvDynamicDiscount.text = amount
        binding.motionRoot.progress = 0F
        binding.motionRoot.transitionToEnd {
            postDelayed(runnable, GeneralConfigManager.adjustPopTime())
        }
        CouponPopManager.trackEvaluatePopupExpo(amount, "1", model)
    }

    var animEnd: (() -> Unit)? = null

    fun dismiss() {
        if (dismissing) return
        dismissing = true
        animEnd?.invoke()
        visibility = View.GONE
    }



}
