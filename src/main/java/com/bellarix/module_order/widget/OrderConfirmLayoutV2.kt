/*
 * Drives the bottom price-and-confirm panel of the order confirmation screen, filling it from a
 * PriceCalcResultModel and forwarding its clicks to views of the host ActivityOrderConfirmBinding.
 * setup must run before initialize, because initialize hands the stored view model to
 * OrderConfirmUserBid, and before any click, because every forwarded click goes through a nullable
 * binding. initialize sets the price roll, struck-through original price, coupon tip, charge
 * reminders, passenger row and ETA. The rolling price view's end callback reads state written by
 * initialize and updateRealPayFee to decide whether to play the fireworks animation.
 */
package com.bellarix.module_order.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.invisible
import com.sydavex.base.extendkt.visible
import com.sydavex.util.fenToYuan
import com.sydavex.util.formatPrice
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.PriceCalcResultModel
import com.bellarix.lib_common_base.model.getDynamicDiscountAbs
import com.bellarix.lib_common_base.model.hasSpecialFeeItem
import com.bellarix.lib_common_base.model.isDynamicDiscountNegative
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.databinding.LayoutOrderConfirmV2Binding
import com.bellarix.module_order.utils.AbTestCommonManager
import com.bellarix.module_order.view.order_confirm.OrderConfirmUserBid
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM

/**
 * Inflates its own layout in init and wires every click handler there, so click behaviour does not
 * depend on initialize having run.
 */
class OrderConfirmLayoutV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    var binding: LayoutOrderConfirmV2Binding

    /**
     * Allows the fireworks to play once for any price change; it is cleared after the first play,
     * so later plays need hasCoupon.
     */
    private var isFirst = true
    /**
     * Recomputed by initialize; while true, the fireworks may replay on every new scroll and not
     * only the first one.
     */
    private var hasCoupon = false
    /**
     * Set only when updateRealPayFee scrolls toward a different target and cleared when fireworks
     * start, so a later scroll-end callback with no new scroll does not replay them.
     */
    private var startScroll = false
    /**
     * Sent to mScrollCallback after every scroll end, whether or not the fireworks play.
     */
    private var scrollToStr = ""
    private var scrollFromStr = ""

    private var mPriceCalcResultModel: PriceCalcResultModel? = null

    private var mScrollCallback: ((voucher: String) -> Unit)? = null

    /**
     * Written only by updateCouponInfo. It is true in the 1006, 1005 and notUseDiscount branches,
     * and it gates opening the host coupon picker.
     */
    private var canDiscountCouponClick = false

    private var userBid: OrderConfirmUserBid? = null
    /**
     * Set by setup. Until then every forwarded performClick is skipped through the safe calls.
     */
    internal var orderConfirmBinding: ActivityOrderConfirmBinding? = null
    private var orderConfirmVM: OrderConfirmVM? = null

    init {
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayoutCompat.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_order_confirm_v2,
            this,
            true
        );
        userBid = OrderConfirmUserBid(context, binding)
        if (context is Activity) {
            // Adds 8dp of bottom padding when ImmersionBar reports a navigation bar and 20dp
            // otherwise. This runs only when the view is created with an Activity context.
            val bottom =
                if (ImmersionBar.hasNavigationBar(context)) SizeUtils.dp2px(8f) else SizeUtils.dp2px(20f)
            binding.layoutContent.setPadding(0, 0, 0, bottom)
        }
        // Runs when the price roll ends. For example, on the first scroll from "32.50" to "28.50",
        // isFirst and startScroll are true and the strings differ, so the fireworks play. A scroll
        // from "32.50" to "32.50" never plays them.
        binding.tvRealPayFee.setCallback {
            // 价格滚动结束后播放烟花动画
            if ((isFirst || hasCoupon) && scrollFromStr != scrollToStr && startScroll) {
                isFirst = false
                startScroll = false
                binding.lottieFireworks.visible()
                binding.lottieFireworks.setAnimation("fireworks_anim.json")
                binding.lottieFireworks.playAnimation()
            }
            //滚动到优惠成功的价格
            mScrollCallback?.invoke(scrollToStr)
        }

        // Hides the fireworks view once its animation finishes, so it only shows while playing.
        binding.lottieFireworks.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.lottieFireworks.gone();
            }
        })

        //切换代叫
        binding.layoutPassenger.setOnClickListener {
            // Substitute calling is blocked while a user-bid order is selected. The same text is
            // shown to the user and passed to reportToast.
            if (userBid != null && userBid!!.isUserBidChecked) {
                showWarnMessage(context, "用户出价订单暂不支持代叫哦～")
                OrderConfirmUserBid.reportToast("用户出价订单暂不支持代叫哦～")
                return@setOnClickListener
            }
            orderConfirmBinding?.llPassenger?.performClick()
        }

        //立即叫车
        binding.btnConfirm.setOnClickListener {
            // The host's confirm click is triggered only from inside the lambda given to
            // userBid.check, so whether the car is ordered is left to OrderConfirmUserBid.
            userBid?.check {
                orderConfirmBinding?.lottieConfirm?.performClick()
            }
        }
        //切换一口价
        binding.layoutCouponTips.setOnClickListener {
            // While one-price is not selected, a click only selects it. The coupon picker opens on
            // a later click, and only if updateCouponInfo enabled it.
            if (userBid == null || !userBid!!.isOnePriceChecked) {
                userBid?.checkOnePrice()
                return@setOnClickListener
            }
            if (canDiscountCouponClick) {
                orderConfirmBinding?.llCoupon?.performClick()
            }
        }
        //未选中一口价时先选中一口价
        binding.layoutFee.setOnClickListener {
            // Same two-step rule as the coupon tip: the first click selects one-price, and a later
            // click opens the host's fee detail.
            if (userBid == null || !userBid!!.isOnePriceChecked) {
                userBid?.checkOnePrice()
                return@setOnClickListener
            }
            orderConfirmBinding?.clFeeDetail?.performClick();
        }
    }

    /**
     * Stores the host binding, view model and scroll-end callback. Call it before initialize,
     * whose userBid step reads orderConfirmVM.
     */
    fun setup(
        binding: ActivityOrderConfirmBinding,
        vm: OrderConfirmVM,
        callback: ((voucher: String) -> Unit)
    ) {
        this.orderConfirmBinding = binding
        this.orderConfirmVM = vm;
        this.mScrollCallback = callback
    }

    /**
     * hasCoupon is computed before updateRealPayFee starts the roll, so the scroll-end callback
     * sees the value for this model.
     */
    fun initialize(
        model: PriceCalcResultModel,
        fromStr: String,
        toStr: String,
        popupCouponEnable: Boolean,
        notUseDiscount: Boolean
    ) {
        mPriceCalcResultModel = model
        hasCoupon = model.hasSpecialFeeItem() || model.isDynamicDiscountNegative()

        //用户出价
        userBid(model, notUseDiscount)

        // 总价
        updateRealPayFee(fromStr, toStr, popupCouponEnable)

        // 无优惠券后的总价
        updateTotalFeeNoCoupon(model)

        //文案
        updateCouponInfo(model, notUseDiscount)

        //收费提醒
        chargeReminder(model)

        //乘车人
        updatePassenger()

        updateETA(model)

        // The same test flag also decides, in updateRealPayFee, whether lottieNoema plays.
        if (AbTestCommonManager.hitNoemaTest2()) {
            binding.lottieNoema.visible();
        } else {
            binding.lottieNoema.gone();
        }
    }

    private fun userBid(model: PriceCalcResultModel, notUseDiscount: Boolean) {
        // Gives OrderConfirmUserBid the same confirm action as btnConfirm: clicking the host's
        // lottieConfirm.
        userBid?.initialize(
            model,
            orderConfirmVM,
            notUseDiscount
        ) { orderConfirmBinding?.lottieConfirm?.performClick() }
    }

    fun updateRealPayFee(
        fromStr: String,
        toStr: String,
        popupCouponEnable: Boolean
    ) {
        scrollFromStr = fromStr
        if (popupCouponEnable) {
            // With popupCouponEnable the number is set from fromStr to fromStr. The end callback
            // then sees equal strings and skips the fireworks.
            scrollToStr = fromStr
            binding.tvRealPayFee.setNumber(
                fromStr.toDouble(),
                fromStr.toDouble()
            )
        } else {
            startScroll = true
            scrollToStr = toStr
            binding.tvRealPayFee.setNumber(
                fromStr.toDouble(),
                toStr.toDouble()
            )
            // lottieNoema plays only when a real scroll toward toStr starts and the test is hit.
            if (AbTestCommonManager.hitNoemaTest2()) {
                binding.lottieNoema.playAnimation();
            }
        }
    }

    /**
     * The struck-through price is shown only when a 1005 or 1006 fee item exists, or, under the
     * test, when the dynamic discount is negative. The text is always rebuilt, even while hidden.
     */
    private fun updateTotalFeeNoCoupon(model: PriceCalcResultModel) {
        val has1005Or1006 = model.feeItemList.any { feeItem ->
            feeItem.type in listOf(1005, 1006)
        }
        var noCouponValue = model.totalFeeNoCouponWithServiceFee
        if (AbTestCommonManager.hitNoemaTest2()) {
            binding.tvTotalFeeNoCoupon.visibility = if (has1005Or1006 || model.isDynamicDiscountNegative()) View.VISIBLE else View.GONE
            // For example, totalFeeNoCouponWithServiceFee 3200 plus a dynamic discount absolute
            // value of 300 gives 3500 before fenToYuan and formatPrice.
            noCouponValue += model.getDynamicDiscountAbs();
        } else {
            binding.tvTotalFeeNoCoupon.visibility = if (has1005Or1006) View.VISIBLE else View.GONE
        }
        val content1 = "¥" + formatPrice(fenToYuan(noCouponValue))
        val spToNoCoupon = SpannableString(content1)
        // The strikethrough spans the whole string, including the ¥ sign.
        spToNoCoupon.setSpan(StrikethroughSpan(), 0, spToNoCoupon.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvTotalFeeNoCoupon.text = spToNoCoupon
    }

    /**
     * The branches are checked in this order: a 1006 item, a 1005 item, notUseDiscount, a negative
     * dynamic discount, and finally the plain one-price tip. Only the first match applies.
     */
    private fun updateCouponInfo(
        model: PriceCalcResultModel,
        notUseDiscount: Boolean
    ) {
        // Holds isDynamicDiscountNegative, so true here means the model has a negative dynamic
        // discount.
        val noDynamicDiscount = model.isDynamicDiscountNegative()
        // 判断费用项有无 1005
        val has1005 = model.feeItemList.any { feeItem -> feeItem.type == 1005 }
        // 判断费用项有无 1006
        val has1006 = model.feeItemList.any { feeItem -> feeItem.type == 1006 }
        // 优惠券费用项
        val couponFeeItem = model.feeItemList.firstOrNull { feeItem ->
            feeItem.type in listOf(1005, 1006)
        }

        if (has1006) {
            // couponFeeItem is the first item of type 1005 or 1006 in list order, so if both
            // exist, the amount may come from the 1005 item. For example, a fee of 500 plus a
            // discount absolute value of 200 passes 700 to fenToYuan. A missing fee counts as 0.
            val amountWithCouponText = if (noDynamicDiscount && AbTestCommonManager.hitNoemaTest2()) {
                "膨胀立减${formatPrice(fenToYuan((couponFeeItem?.fee ?: 0) + model.getDynamicDiscountAbs()))}元 限本单"
            } else {
                "已抵${formatPrice(fenToYuan(couponFeeItem?.fee ?: 0))}元 限本单"
            }
            binding.layoutCouponTips.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
            binding.tvCouponTips.setTextColor(Color.WHITE)
            binding.tvCouponTips.text = amountWithCouponText
            binding.ivCouponArrow.visible()
            canDiscountCouponClick = true
        } else if (has1005) {
            val amountWithCouponText = if (noDynamicDiscount && AbTestCommonManager.hitNoemaTest2()) {
                "膨胀立减${formatPrice(fenToYuan((couponFeeItem?.fee ?: 0) + model.getDynamicDiscountAbs()))}元 限本单"
            } else {
                "优惠券已抵${formatPrice(fenToYuan(couponFeeItem?.fee ?: 0))}元"
            }
            binding.layoutCouponTips.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
            binding.tvCouponTips.setTextColor(Color.WHITE)
            binding.tvCouponTips.text = amountWithCouponText
            binding.ivCouponArrow.visible()
            canDiscountCouponClick = true
        } else if (notUseDiscount) {
            //未使用优惠券时提示有可用优惠券
            binding.layoutCouponTips.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
            binding.tvCouponTips.setTextColor(Color.WHITE)
            binding.tvCouponTips.text = "有可用优惠券"
            binding.ivCouponArrow.visible()
            canDiscountCouponClick = true
        } else if (noDynamicDiscount) {
            // In this branch, and in the fallback below, the arrow is hidden and
            // canDiscountCouponClick is false, so tapping the tip only selects one-price.
            val abs = model.getDynamicDiscountAbs()
            val amountTextValue = formatPrice(fenToYuan(abs))
            val amountWithCouponText = if (AbTestCommonManager.hitNoemaTest2()) "立减${amountTextValue}元 限本单" else "本单已省${amountTextValue}元"
            binding.layoutCouponTips.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
            binding.tvCouponTips.setTextColor(Color.WHITE)
            binding.tvCouponTips.text = amountWithCouponText
            binding.ivCouponArrow.gone()
            canDiscountCouponClick = false
        } else {
            //一口价不加价
            binding.layoutCouponTips.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_26ff860e)
            binding.tvCouponTips.setTextColor(ResUtil.getColor(R.color.c_FFFF5912))
            binding.tvCouponTips.text = "一口价不加价"
            binding.ivCouponArrow.gone()
            canDiscountCouponClick = false
        }
    }

    /**
     * The subtext appears only when estimatedBoardingMsg is non-empty, but it displays
     * estimatedBoardingTime. Otherwise it is cleared with an empty string.
     */
    private fun updateETA(cacheData: PriceCalcResultModel) {

        val estimatedBoardingMsg = cacheData.estimatedBoardingMsg
        if (estimatedBoardingMsg != null && estimatedBoardingMsg.isNotEmpty()) {
            binding.btnConfirm.setupSubText("预计${cacheData.estimatedBoardingTime}分钟上车")
        } else {
            binding.btnConfirm.setupSubText("")
        }
    }


    /**
     * Visibility is recomputed from the key-value switch on every call. A null passenger keeps the
     * text already shown.
     */
    fun updatePassenger(passenger: String? = null) {
        binding.layoutPassenger.visibility = if (showPassenger()) View.VISIBLE else View.GONE
        passenger?.let {
            binding.tvPassenger.text = it
        }
    }

    private fun showPassenger(): Boolean {
        // Comparing with true makes a null result count as false.
        return XlNewKv.getEnv("key_substitute_call_switch", false) == true
    }

    /**
     * Builds the reminder lines: the toll-road warning first, then the first 1007 item's
     * description. A 1007 item with no description still adds an empty string, which makes the
     * list non-empty.
     */
    private fun chargeReminder(
        cacheData: PriceCalcResultModel
    ) {
        val tollRoadInfos = arrayListOf<String>()

        if (cacheData.mapInfo?.isContainTollRoad == true) {
            tollRoadInfos.add("行程可能经过收费路段，若产生费用需另行支付")
        }
        val feeItem = cacheData.feeItemList.firstOrNull { feeItem ->
            feeItem.type == 1007
        }

        feeItem?.let {
            binding.tvChargeLabel.text = it.feeItemExtend?.label
            binding.tvChargeLabel.visible()
            val desc = it.feeItemExtend?.desc ?: ""
            tollRoadInfos.add(desc)
        } ?: let {
            binding.tvChargeLabel.gone()
        }

        // Because of the negation, this condition reduces to showPassenger() being false and the
        // list being empty. In that case the placeholder shows and the fireworks top margin is
        // -38dp; otherwise the margin is -70dp.
        if (!showPassenger() && (showPassenger() || tollRoadInfos.isEmpty())) {
            binding.viewPlaceholder.visible()
            layoutFireworks(SizeUtils.dp2px(-38f))
        } else {
            binding.viewPlaceholder.gone()
            layoutFireworks(SizeUtils.dp2px(-70f))
        }
        // With no lines, vf2 stays invisible, keeping its space, unless isUserBid is true, in
        // which case it is gone.
        if (tollRoadInfos.isEmpty()) {
            binding.vf.gone()
            if (cacheData.isUserBid != true) {
                binding.vf2.invisible()
            } else {
                binding.vf2.gone()

            }
        } else {
            // When the passenger row is shown, the lines go to vf2 and vf is gone. Otherwise they
            // go to vf, and vf2 stays invisible.
            if (showPassenger()) {
                binding.vf.gone()
                binding.vf2.visible()
                setViewFlipperData(tollRoadInfos, binding.vf2)
            } else {
                binding.vf.visible()
                binding.vf2.invisible()
                setViewFlipperData(tollRoadInfos, binding.vf)
            }
        }
    }

    /**
     * Removes old children first, so repeated initialize calls do not stack lines. The text colour
     * follows the passenger switch, and flipping starts only for two or more lines.
     */
    private fun setViewFlipperData(tips: List<String>, vf: ViewFlipper) {
        vf.removeAllViews()
        val textColor = ResUtil.getColor(if (showPassenger()) R.color.c_B64A0C else R.color.C_A6000000)
        for (tip in tips) {
            // The static View.inflate is called with a null root, and each child is then added
            // with addView.
            val childView = inflate(
                context,
                R.layout.module_order_confirm_anim_layout_new,
                null
            )
            val textView = childView.findViewById<TextView>(R.id.module_main_tv_title)
            textView.setTextColor(textColor)
            textView.text = tip
            vf.addView(childView)
        }
        if (tips.size > 1) {
            vf.startFlipping()
        }
    }

    /**
     * 设置烟花布局位置
     */
    private fun layoutFireworks(marginTop: Int) {
        (binding.lottieFireworks.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            0,
            marginTop, 0, SizeUtils.dp2px(70f)
        )
    }
}
