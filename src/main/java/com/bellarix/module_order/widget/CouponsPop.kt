/*
 * A dimmed overlay that announces a coupon: renderData fills the image and texts from an
 * MCCouponInfo, and show plays the MotionLayout entry transition, then schedules an automatic
 * close after GeneralConfigManager.adjustPopTime() once that transition completes. The close
 * button and that timer both end in dismiss, which runs the animEnd callback and hides the view.
 * The dismissing flag lets dismiss act only once per show, and show clears the flag again. Each
 * close path reports itself through CouponPopManager with the priceInfo that show stored.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.util.fen2YuanPrice
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCCouponInfo
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.module_order.R
import com.bellarix.module_order.view.order_confirm.CouponPopManager

class CouponsPop @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var motionLayout: MotionLayout
    private var clContent: ConstraintLayout
    private var windmill: LottieAnimationView
    private var couponsTypeView: ImageView
    private var tvDiscountAmountFen: TextView
    private var tvCouponName: TextView
    private var tvCouponNameDesc: TextView
    private var ivClose: ImageView
    /**
     * The first dismiss after a show sets this, so a close click and the timer cannot both fire
     * animEnd; only show clears it.
     */
    private var dismissing = false

    init {
        LayoutInflater.from(context).inflate(R.layout.module_order_coupons_pop, this)
        motionLayout = findViewById(R.id.motionLayout)
        clContent = findViewById(R.id.clContent)
        windmill = findViewById(R.id.lottieAnimationView2)
        couponsTypeView = findViewById(R.id.ivCouponsType)
        tvDiscountAmountFen = findViewById(R.id.tvDiscountAmountFen)
        tvCouponName = findViewById(R.id.tvCouponName)
        tvCouponNameDesc = findViewById(R.id.tvCouponNameDesc)
        ivClose = findViewById(R.id.ivClose)

        // runnable and priceInfo are declared below this block and are initialised after it, which
        // does no harm because the listener reads them only when clicked. Cancelling the pending
        // timer first stops it from firing after a manual close.
        ivClose.setOnClickListener {
            removeCallbacks(runnable)
            CouponPopManager.trackDiscountPopupDismiss("1", "1", priceInfo)
            dismiss()
        }
    }


    /**
     * Timed close: if the view is no longer shown (already gone, or not attached), it neither
     * dismisses nor tracks.
     */
    private val runnable = Runnable {
        if (this@CouponsPop.isShown) {
            this@CouponsPop.dismiss()
            CouponPopManager.trackDiscountPopupDismiss("2", "1", priceInfo)
        }
    }

    private var priceInfo: MCPriceInfo? = null

    /**
     * Does nothing while already visible, so a second call neither restarts the animation nor
     * replaces priceInfo. Resetting progress to 0 makes each show replay the transition from its
     * start, and the auto-close delay only begins once the transition completes.
     */
    fun show(model: MCPriceInfo) {
        if (visibility == View.VISIBLE) {
            return
        }
        dismissing = false
        visibility = View.VISIBLE
        priceInfo = model
        setBackgroundColor(0xb3000000.toInt())
        motionLayout.progress = 0F
        motionLayout.transitionToEnd {
            postDelayed(runnable, GeneralConfigManager.adjustPopTime())
        }
    }

    var animEnd: (() -> Unit)? = null

    fun dismiss() {
        if (dismissing) return
        dismissing = true
        animEnd?.invoke()
        visibility = View.GONE
    }

    /**
     * A null coupon leaves the previous contents in place. Logged-out users get the new-user image
     * with the description hidden, whatever couponType is. Logged-in users get the type 2 or type
     * 1 layout, and any other type changes nothing. A null isNewCompleteOrderUser counts as false,
     * which selects module_order_bdlj, and a null couponPrice shows an empty amount.
     */
    fun renderData(couponInfoNew: MCCouponInfo?, isNewCompleteOrderUser: Boolean?) {
        couponInfoNew ?: return
        if (!XLAccountManager.getInstance().isLoggedIn) {
            couponsTypeView.setImageResource(R.drawable.module_order_xrzx)
            tvDiscountAmountFen.text = couponInfoNew.couponPrice?.fen2YuanPrice() ?: ""
            tvCouponName.text = "新人专属券"
            tvCouponNameDesc.visibility = View.GONE
            return
        }

        when (couponInfoNew.couponType) {
            // 1-抵扣券，2-限时优惠券
            2 -> {
                if (isNewCompleteOrderUser == true) {
                    couponsTypeView.setImageResource(R.drawable.icon_new_user_first_order_discount)
                } else {
                    couponsTypeView.setImageResource(R.drawable.module_order_bdlj)
                }
                tvCouponName.text = "限时优惠券"
                tvCouponNameDesc.text = "仅限本次使用"
                tvCouponNameDesc.visibility = View.VISIBLE
                tvDiscountAmountFen.text = couponInfoNew.couponPrice?.fen2YuanPrice() ?: ""
            }
            1 -> {
                if (isNewCompleteOrderUser == true) {
                    couponsTypeView.setImageResource(R.drawable.icon_new_user_first_order_discount)
                } else {
                    couponsTypeView.setImageResource(R.drawable.module_order_bdlj)
                }
                tvCouponName.text = "抵扣优惠券"
                tvDiscountAmountFen.text = couponInfoNew.couponPrice?.fen2YuanPrice() ?: ""
                tvCouponNameDesc.text = "${couponInfoNew.endTime}到期"
                tvCouponNameDesc.visibility = View.VISIBLE
            }
        }


    }

    /**
     * Holds a single callback, so a later call replaces the earlier one.
     */
    fun addAnimEndListener(animEnd: () -> Unit) {
        this.animEnd = animEnd

    }

}
