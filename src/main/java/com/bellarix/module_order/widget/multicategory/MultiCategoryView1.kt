package com.bellarix.module_order.widget.multicategory

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.extendkt.hide
import com.sydavex.base.extendkt.show
import com.sydavex.util.ResUtil
import com.sydavex.util.fenToYuan
import com.sydavex.util.formatMoney
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.couponFeeItem
import com.bellarix.lib_common_base.model.discountAmount
import com.bellarix.lib_common_base.model.hasCouponFee
import com.bellarix.lib_common_base.model.hasDiscount
import com.bellarix.lib_common_base.model.hasServiceFeeOff
import com.bellarix.lib_common_base.model.isCouponUsable
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryView1Binding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.sensors.core.XLSensors

/**
 * One selectable row in a multi-category list. initialize binds a MultiCategoryInfo and a
 * delegate, setCheck switches the selected look, and taps are passed to listeners the host sets.
 * The coupon tip and the cost description act as a plain row tap until the row is checked.
 */
class MultiCategoryView1 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    IMultiCategoryView {

    /**
     * The Boolean argument is passed as false in every call made from this class.
     */
    private var onItemClick: ((IMultiCategoryView, MultiCategoryInfo?, Boolean) -> Unit)? = null

    private var onCouponClick: ((MultiCategoryInfo?) -> Unit)? = null

    private var onCostDescClick: ((MultiCategoryInfo?) -> Unit)? = null

    private var onScrollComplete: ((String) -> Unit)? = null

    private var multiCategoryInfo: MultiCategoryInfo? = null

    /**
     * Set by updateCouponInfo: it is true in the three branches that show the coupon arrow and
     * false otherwise, and it gates the coupon-tip tap on a checked row.
     */
    private var canDiscountCouponClick = false

    /**
     * Read fresh from the delegate on each access; it is null when there is no delegate or no
     * price result.
     */
    private val perceivedTextOfPricing: String?
        get() = delegate?.vm()?.priceCalcResult()?.perceivedTextOfPricing

    init {
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout.
        val binding: ModuleOrderLayoutMultiCategoryView1Binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_view1,
            this,
            true
        )
        this.binding = binding
        // Lets child views draw beyond this view's bounds.
        clipChildren = false

        // A row tap only ever checks the row; nothing here unchecks it.
        binding.root.setOnClickListener {
            setCheck(true)
            onItemClick?.invoke(this, multiCategoryInfo, false)
        }

        // On an unchecked row the first tap selects it instead of opening coupons; once it is
        // checked, the coupon listener fires only if canDiscountCouponClick is set.
        binding.couponTipsLayout.setOnClickListener {
            if (!binding.checkBox.isChecked) {
                setCheck(true)
                onItemClick?.invoke(this, multiCategoryInfo, false)
            } else {
                if (canDiscountCouponClick) {
                    onCouponClick?.invoke(multiCategoryInfo)
                }
            }
        }

        // Same two-step rule as the coupon tip, but with no extra gate once the row is checked.
        binding.costDescView.setOnClickListener {
            if (!binding.checkBox.isChecked) {
                setCheck(true)
                onItemClick?.invoke(this, multiCategoryInfo, false)
            } else {
                onCostDescClick?.invoke(multiCategoryInfo)
            }
        }

        // Fireworks need startScroll, which only the non-popup path of updateRealPayFee sets. For
        // example, a price going from "30" to "25" on a checked row plays them. Clearing isFirst
        // and startScroll stops a repeat until the next price update.
        binding.tvRealPayFee.setCallback {

            onScrollComplete?.invoke(scrollToStr)
            // Play the fireworks once the price has scrolled to a new value
            if ((isFirst || hasCoupon)&& scrollFromStr != scrollToStr && startScroll && isChecked()) {
                isFirst = false
                startScroll = false
                binding.fireworksView.show()
                binding.fireworksView.setAnimation("fireworks_anim.json")
                binding.fireworksView.playAnimation()

            }
        }
    }

    private var delegate: IOrderConfirmDelegate? = null

    /**
     * info and delegate are stored first because setCheck reads the category count and the fee-off
     * flag from them. hasCoupon is set before updateRealPayFee so the scroll callback sees it.
     */
    fun initialize(info: MultiCategoryInfo, delegate: IOrderConfirmDelegate?) {

        multiCategoryInfo = info

        this.delegate = delegate

        // A row shows as checked only when it is checked and not userBidChecked, the same rule
        // updateRealPayFee uses.
        setCheck(info.checked && !info.userBidChecked)

        hasCoupon = hasDiscount(info.priceInfo) || info.priceInfo.hasCouponFee()
        updateRealPayFee()

        updateTotalFeeNoCoupon(info.priceInfo)

        updateCouponInfo(info.priceInfo, info.couponInfo.unchecked())

        serviceFeeTip(info)
        binding.checkAnim.show()
    }

    private var hasCoupon: Boolean = false

    /**
     * With no delegate the category count is 0. Below two categories the checkbox is hidden and no
     * checked background is used, but its isChecked state is still updated.
     */
    override fun setCheck(checked: Boolean) {
        val result = delegate?.vm()?.priceCalcResult()
        val categoryCount = result?.categoryCount() ?: 0
        if (checked && categoryCount >= 2) {
            binding.container.setBackgroundResource(R.drawable.shape_bg_multi_category_checked)
            // The divider is hidden here but not shown again on uncheck; showDivider restores it.
            binding.divider.hide()
        } else {
            binding.container.background = null
        }

        if (checked) {
            binding.checkedHint.show()
            val feeOff = multiCategoryInfo?.priceInfo?.hasServiceFeeOff() == true
            // A progress of 0 means the animation has not run yet, which avoids replaying it. It
            // is skipped entirely when a service-fee-off applies.
            if (binding.checkAnim.progress == 0f && !feeOff) {
                binding.checkAnim.playAnimation()
            }
        } else {
            binding.checkedHint.hide()
        }

        if (categoryCount >= 2) {
            binding.checkBox.show()
        } else {
            binding.checkBox.hide()
        }

        binding.checkBox.isChecked = checked
    }

    /**
     * The checkbox holds the selection state even while it is hidden.
     */
    override fun isChecked() = binding.checkBox.isChecked

    fun multiCategoryInfo() = multiCategoryInfo

    override fun showDivider(show: Boolean) {
        if (show) {
            binding.divider.show()
        } else {
            binding.divider.hide()
        }
    }

    override fun setOnItemClick(listener: (IMultiCategoryView, MultiCategoryInfo?, Boolean) -> Unit) {
        onItemClick = listener
    }

    override fun setOnCouponClick(listener: (MultiCategoryInfo?) -> Unit) {
        onCouponClick = listener
    }

    override fun setOnCostDescClick(listener: (MultiCategoryInfo?) -> Unit) {
        onCostDescClick = listener
    }

    fun setOnScrollComplete(listener: (String) -> Unit) {
        onScrollComplete = listener
    }

    override fun updateRealPayFee() {
        // Does nothing until initialize has stored an info.
        val multiCategoryInfo = multiCategoryInfo ?: return

        val (fromStr, toStr) = realPayFeeText(multiCategoryInfo, perceivedTextOfPricing)
        onlineLog("updateRealPayFee,  info = $multiCategoryInfo , fromStr = $fromStr, toStr = $toStr")
        var usedFromStr = fromStr
        var usedToStr = toStr

        scrollFromStr = fromStr
        // When popup coupons are enabled, the view shows fromStr at both ends with no scroll.
        // scrollToStr equals scrollFromStr, so the fireworks condition fails.
        if (delegate?.popupCouponEnable() == true) {
            scrollToStr = fromStr
            binding.tvRealPayFee.setNumber(fromStr.toDouble(), fromStr.toDouble())
            return
        }

        // For an unchecked or user-bid row the scroll starts at toStr, so the value simply
        // appears.
        if (!multiCategoryInfo.checked || multiCategoryInfo.userBidChecked) {
            usedFromStr = toStr
        }

        scrollToStr = toStr
        startScroll = true
        binding.tvRealPayFee.setNumber(usedFromStr.toDouble(), usedToStr.toDouble())
        // Replays the check animation on every price update of an item shown as checked, unless a
        // service-fee-off applies, as in setCheck.
        if (multiCategoryInfo.checked && !multiCategoryInfo.userBidChecked &&
            !multiCategoryInfo.priceInfo.hasServiceFeeOff()
        ) {
            binding.checkAnim.playAnimation()
        }
    }

    /**
     * The struck-through original price is totalFeeNoCouponWithServiceFee (0 when null) plus
     * discountAmount. For example, 2500 + 500 = 3000 is passed through toYuan and formatMoney. It
     * is shown only when a coupon fee item exists or hasCouponFee is true.
     */
    private fun updateTotalFeeNoCoupon(model: MCPriceInfo) {
        onlineLog("updateTotalFeeNoCoupon , model = $model")
        val hasCouponFee = couponFeeItem(model) != null
        val totalFee = model.totalFeeNoCouponWithServiceFee ?: 0L

        onlineLog("updateTotalFeeNoCoupon , hitNoemaTest2 ")

        binding.originalFeeText.visibility = if ((hasCouponFee || model.hasCouponFee())) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val strPrice = totalFee + model.discountAmount()
        val fee = SpannableString("¥${formatMoney(strPrice.toYuan())}")
        fee.setSpan(StrikethroughSpan(), 0, fee.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.originalFeeText.text = fee
    }


    /**
     * The branches are checked in priority order: a usable coupon, then a fee item of type 1005,
     * then notUseDiscount, then a fallback split on hasCouponFee. Only the first three show the
     * arrow and allow coupon taps.
     */
    private fun updateCouponInfo(model: MCPriceInfo, notUseDiscount: Boolean) {
        val hasCouponFee = model.hasCouponFee()

        val hasDiscount = model.feeItemList?.firstOrNull { it.type == 1005 } != null

        if (model.isCouponUsable()) {
            val couponFeeItem = couponFeeItem(model)
            // With a coupon fee, the amount is the coupon item fee (0 if missing) plus
            // discountAmount. For example, 1000 + 200 = 1200 before toYuan. Without one, it is the
            // coupon fee alone.
            val strMoney = if (hasCouponFee) {

                "膨胀立减${formatMoney((couponFeeItem?.fee ?: 0L).plus(model.discountAmount()).toYuan())}元 限本单"
            } else {
                "已抵${formatMoney((couponFeeItem?.fee ?: 0L).toYuan())}元 限本单"
            }
            binding.couponTipsLayout.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
            binding.couponTipsText.setTextColor(Color.WHITE)
            binding.couponTipsText.text = strMoney
            binding.couponArrow.show()
            canDiscountCouponClick = true
        } else if (hasDiscount) {

            val str = if (hasCouponFee) {
                val couponFeeItem = couponFeeItem(model)
                "膨胀立减${formatMoney((couponFeeItem?.fee ?: 0L).plus(model.discountAmount()).toYuan())}元 限本单"
            } else {
                val couponFeeItem = couponFeeItem(model)
                val strMoney = formatMoney((couponFeeItem?.fee ?: 0L).toYuan())
                "优惠券已抵${strMoney}元"
            }
            binding.couponTipsLayout.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
            binding.couponTipsText.setTextColor(Color.WHITE)
            binding.couponTipsText.text = str
            binding.couponArrow.show()
            canDiscountCouponClick = true
        } else if (notUseDiscount) {
            binding.couponTipsLayout.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
            binding.couponTipsText.setTextColor(Color.WHITE)
            binding.couponTipsText.text = "有可用优惠券"
            binding.couponArrow.show()
            canDiscountCouponClick = true
        } else {

            // Neither fallback shows the arrow or allows coupon taps. This one converts
            // discountAmount with fenToYuan, not toYuan.
            if (hasCouponFee) {
                val strMoney = "立减${formatMoney((model.discountAmount().fenToYuan()))}元 限本单"
                binding.couponTipsLayout.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
                binding.couponTipsText.setTextColor(Color.WHITE)
                binding.couponTipsText.text = strMoney
                binding.couponArrow.hide()
                canDiscountCouponClick = false
            } else {

                binding.couponTipsLayout.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_26ff860e)
                binding.couponTipsText.setTextColor(ResUtil.getColor(R.color.c_FFFF5912))
                binding.couponTipsText.text = "一口价更便宜"
                binding.couponArrow.hide()
                canDiscountCouponClick = false
            }
        }
    }

    /**
     * Only the first fee item of type 1007 is used. Its label text may be null while the label is
     * still shown.
     */
    private fun serviceFeeTip(info: MultiCategoryInfo) {
        val feeItem = info.priceInfo.feeItemList?.firstOrNull {
            it.type == 1007
        }
        if (feeItem == null) {
            binding.serviceFeeLabel.hide()
        } else {
            binding.serviceFeeLabel.text = feeItem.feeItemExtend?.label
            binding.serviceFeeLabel.show()
        }
        onlineLog("serviceFeeTip feeItem = $feeItem")
    }

    /**
     * Returns the scrolling price view itself.
     */
    fun realPayFeeView(): View {
        return binding.tvRealPayFee
    }

    /**
     * Assigned in init before any use. Fields with initializers declared below init are set after
     * init runs, so init must not write to them.
     */
    private lateinit var binding: ModuleOrderLayoutMultiCategoryView1Binding

    /**
     * Set on each non-popup price update and cleared once the fireworks play.
     */
    private var startScroll = false
    private var scrollToStr = ""
    private var scrollFromStr = ""
    /**
     * Lets the fireworks play on the first qualifying scroll even without a coupon; after that
     * they need hasCoupon.
     */
    private var isFirst = true

    private fun onlineLog(message: String) {
        XLSensors.logger().console().i("MultiCategoryView1", message)
    }
}
