/*
 * Renders one category card in a LinearLayout: its title, subtitle, optional colored tag, logo,
 * reservation button, price and a one-line coupon or discount note. The host calls initialize
 * first. It stores the category info and the order-confirm delegate, then fills the title, price
 * and coupon rows. initCarUI, updateRealPayFee and the price-tap callback all read the stored
 * info, so before initialize they do nothing or pass null. Taps on the price area and the
 * reservation button go to callbacks the host registers through setters.
 */
package com.bellarix.module_order.widget.multicategory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.extendkt.hide
import com.sydavex.base.extendkt.show
import com.sydavex.base.util.loadImage
import com.sydavex.util.centsToYuan
import com.sydavex.util.formatYuan
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.deductAmount
import com.bellarix.lib_common_base.model.findDiscountFeeItem
import com.bellarix.lib_common_base.model.isCouponDeducted
import com.bellarix.lib_common_base.model.isPriceReduced
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryView4Binding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.sensors.core.XLSensors

class MultiCategoryView4 @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle), IMultiCategoryView {

    private var binding: ModuleOrderLayoutMultiCategoryView4Binding
    private var multiCategoryInfo: MultiCategoryInfo? = null
    private var delegate: IOrderConfirmDelegate? = null
    /**
     * Receives the info held at tap time, which is null if initialize has not run.
     */
    private var onCostDescClick: ((MultiCategoryInfo?) -> Unit)? = null
    private var onReservationClickListener: (() -> Unit)? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_view4,
            this,
            true
        )

        // Both listeners read their callback fields when tapped, so a callback set after
        // construction still takes effect.
        binding.llPrice.setOnClickListener {
            onCostDescClick?.invoke(multiCategoryInfo)
        }

        binding.tvReservation.setOnClickListener {
            onReservationClickListener?.invoke()
        }
    }


    /**
     * Chained safe calls yield null when the delegate, its vm or the price result is absent.
     */
    private fun getPerceivedTextOfPricing() = delegate?.vm()?.priceCalcResult()?.perceivedTextOfPricing

    fun initialize(info: MultiCategoryInfo, delegate: IOrderConfirmDelegate?) {
        // Storing the info before updateRealPayFee matters, because that method returns early
        // while the field is null.
        multiCategoryInfo = info
        this.delegate = delegate
        initCategoryInfo(info)
        updateRealPayFee()
        // The boolean from couponNotBlank only decides the output when no earlier branch in
        // updateCouponInfo matches.
        updateCouponInfo(info.priceInfo, info.couponInfo.couponNotBlank())
    }


    private fun initCategoryInfo(info: MultiCategoryInfo) {
        binding.tvTitle.text = info.priceInfo.title
        binding.tvSubtitle.text = info.priceInfo.introduce
        if (info.priceInfo.tagTitle.isNullOrBlank()) {
            binding.tvTag.hide()
        } else {
            binding.tvTag.show()
            binding.tvTag.text = info.priceInfo.tagTitle
            // A new drawable is built on each call. With no tag color it only gets rounded
            // corners. Color.parseColor throws IllegalArgumentException on a string it cannot
            // parse.
            binding.tvTag.background = GradientDrawable().apply {
                info.priceInfo.tagTitleColor?.let {
                    setColor(Color.parseColor(it))
                }
                // 4dp is converted to pixels, for example 12px at density 3.
                val radius = SizeUtils.dp2px(4F).toFloat()
                setCornerRadius(radius)
            }
        }
    }


    /**
     * 初始化车辆相关信息
     */
    fun initCarUI(headerBg: Int, defaultBtnStr: String) {
        multiCategoryInfo?.priceInfo?.let {
            binding.ivLogo.loadImage(it.icon, headerBg)
            // A null or empty guideButtonText falls back to defaultBtnStr, while a blank one such
            // as a single space is kept.
            val btnString = it.guideButtonText?.ifEmpty { defaultBtnStr } ?: defaultBtnStr
            binding.tvReservation.text = btnString
        }
    }


    /**
     * The first matching case wins, in this order: logged out, coupon deducted, a fee item of type
     * 1005, notUseDiscount, then price reduced or not.
     */
    private fun updateCouponInfo(model: MCPriceInfo, notUseDiscount: Boolean) {
        val priceReduced = model.isPriceReduced()
        val withBaoBuEntry = model.feeItemList?.find { it.type == 1005 } != null
        val withCouponEntry = model.isCouponDeducted()
        val discountFee = model.findDiscountFeeItem()
        if (!XLAccountManager.getInstance().isLoggedIn()) {
            // A logged-out user sees only the unlogged price tag title, and the row is hidden when
            // that title is blank.
            if (model.unLoginPriceCalculate?.priceTagTitle.isNullOrBlank()) {
                binding.llCouponInfo.hide()
            } else {
                binding.tvCouponInfo.text = model.unLoginPriceCalculate?.priceTagTitle ?: ""
                binding.llCouponInfo.show()
            }
        } else if (withCouponEntry) {
            val discountDeduction = if (priceReduced) {
                // A missing discount item counts as 0. When the price is also reduced, both
                // amounts are summed before rounding, so 300 and 200 become one rounded 500.
                val discountDeducted = discountFee?.fee ?: 0
                val priceReduced = model.deductAmount()
                "膨胀已减${(discountDeducted + priceReduced).roundAmount().formatYuan()}元 限本单"
            } else {
                val discountDeducted = discountFee?.fee ?: 0
                "已抵${discountDeducted.roundAmount().formatYuan()}元 限本单"
            }
            binding.tvCouponInfo.text = discountDeduction
            binding.llCouponInfo.show()
        } else if (withBaoBuEntry) {
            val discountDeduction = if (priceReduced) {
                val discountDeducted = discountFee?.fee ?: 0
                val priceReduced = model.deductAmount()
                "膨胀已减${(discountDeducted + priceReduced).roundAmount().formatYuan()}元 限本单"
            } else {
                // This matches the coupon branch, except that the unreduced text omits the
                // per-order limit.
                val discountDeducted = discountFee?.fee ?: 0
                "优惠券已抵${discountDeducted.roundAmount().formatYuan()}元"
            }
            binding.tvCouponInfo.text = discountDeduction
            binding.llCouponInfo.show()
        } else if (notUseDiscount) {
            binding.tvCouponInfo.text = "有可用优惠券"
            binding.llCouponInfo.show()
        } else {
            if (priceReduced) {
                // Here the reduction goes through centsToYuan rather than roundAmount before
                // formatting.
                val reducedAmount = model.deductAmount().centsToYuan().formatYuan()
                binding.tvCouponInfo.text = "已减${reducedAmount}元 限本单"
                binding.llCouponInfo.show()
            } else {
                // The text is set even though the row is hidden right after.
                binding.tvCouponInfo.text = "一口价更便宜"
                binding.llCouponInfo.hide()
            }
        }
    }

    override fun multiCategoryInfo(): MultiCategoryInfo? {
        return multiCategoryInfo
    }

    override fun setOnItemClick(listener: (IMultiCategoryView, MultiCategoryInfo, Boolean, Boolean) -> Unit) {

    }

    override fun setOnFireworkListener(listener: (Int?, Int?) -> Unit) {

    }

    override fun setCheck(checked: Boolean) {

    }

    override fun setOnCostDescClick(listener: (MultiCategoryInfo?) -> Unit) {
        onCostDescClick = listener
    }

    override fun setOnCouponClick(listener: (MultiCategoryInfo) -> Unit) {

    }

    fun setOnReservationClickListener(listener: () -> Unit) {
        onReservationClickListener = listener
    }

    override fun setCanBeUnchecked(block: (MultiCategoryInfo) -> Boolean) {

    }

    fun isChecked(): Boolean = false

    override fun updateRealPayFee() {
        val info = multiCategoryInfo ?: return
        // Only the second element of the pair is displayed. The perceived-pricing text comes from
        // the delegate and may be null.
        val (_, toStr) = info.roundAmountText(getPerceivedTextOfPricing())
        onlineLog("updateRealPayFee, info = $info , toStr = $toStr")
        binding.msnPrice.text = toStr
    }

    private fun onlineLog(msg: String) {
        // Each message is logged at info level under the tag "RideShareItemCategoryView".
        XLSensors.logger().log().i("RideShareItemCategoryView", msg)
    }


}
