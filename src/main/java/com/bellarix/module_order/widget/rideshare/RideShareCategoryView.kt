/*
 * Renders one ride-share category as a price card: an animated payable price, a struck-through
 * total before discounts, a discount tag and a service-fee tip, all through a data-bound layout.
 * initialize stores the category info and delegate, then runs updateRealPayFee,
 * updateTotalFeeNoCoupon, one of the two tag builders chosen by login state, and serviceFeeTip.
 * Nothing else renders until initialize has stored the info. updateRealPayFee and the price view's
 * callback share the scroll fields: the update arms a scroll and the callback fires the firework
 * listener at the price's on-screen centre. The tag click reaches onCouponClick only when the last
 * tag builder enabled it.
 */
package com.bellarix.module_order.widget.rideshare

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.visible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.util.load
import com.sydavex.util.fenToYuan
import com.sydavex.util.formatPrice
import com.sydavex.util.ResUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.getCouponGsaSplitModel
import com.bellarix.lib_common_base.model.getTotalSaveFee
import com.bellarix.lib_common_base.model.hasCouponGsaSplitModel
import com.bellarix.lib_common_base.model.hasCouponUsed
import com.bellarix.lib_common_base.model.hit_BNLL_group
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareCategoryViewBinding
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.widget.multicategory.IRideShareMultiCategoryView
import com.bellarix.module_order.widget.multicategory.feeToYuan
import com.bellarix.module_order.widget.multicategory.realPayFeePair
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.sensors.core.XLSensors

/**
 * 拼车车型分类UI View
 */
class RideShareCategoryView : LinearLayout, IRideShareMultiCategoryView {
    /**
     * Set only by initialize; while null, the click handlers and updateRealPayFee do nothing.
     */
    private var multiCategoryInfo: MultiCategoryInfo? = null
    /**
     * True when the price info reports a used coupon or hit_BNLL_group; it lets the firework fire
     * on later scrolls as well as the first.
     */
    private var hasCoupon: Boolean = false
    private var onCouponClick: ((multiCategoryInfo: MultiCategoryInfo) -> Unit)? = null
    private var onCostDescClick: ((multiCategoryInfo: MultiCategoryInfo) -> Unit)? = null
    private var binding: ModuleOrderLayoutRideShareCategoryViewBinding
    private var delegate: IRideShareOrderConfirmDelegate? = null
    private var onFireworkListener: ((Int, Int) -> Unit)? = null
    /**
     * Written by both tag builders; only the three logged-in tag branches that show the arrow icon
     * set it true.
     */
    private var canDiscountCouponClick: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Attaching to this view adds the layout's children directly under this LinearLayout.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_ride_share_category_view,
            this,
            true
        )
        clipChildren = false
        binding.llDiscountCouponInfo.setOnClickListener {
            if (canDiscountCouponClick) {
                multiCategoryInfo?.let {
                    onCouponClick?.invoke(it)
                }
            }
        }
        // Taps from logged-out users are dropped; otherwise the delegate's activity is asked to
        // show the cost description for the current info.
        binding.moduleOrderLayer.setOnClickListener {
            kotlin.run {
                if (!XLAccountManager.getInstance().isLoggedIn()) {
                    return@setOnClickListener
                }
                multiCategoryInfo?.let {
                    delegate?.activity()?.checkCostDesc(it)
                }
            }
        }
        // Fires at most once per armed scroll, because startScroll is set by updateRealPayFee and
        // cleared here. It also needs the start and target strings to differ and either the view's
        // first scroll or a coupon. Example: a view 100 px wide at window x 40 reports x = 40 + 50
        // = 90.
        binding.tvRealPayFee.setCallback {
            if (((isFirst || hasCoupon) && scrollFromStr != scrollToStr) && startScroll) {
                isFirst = false
                startScroll = false
                val array = IntArray(2)
                binding.tvRealPayFee.getLocationInWindow(array)
                val x = array[0] + (binding.tvRealPayFee.width / 2)
                val y = array[1] + (binding.tvRealPayFee.height / 2)
                onFireworkListener?.invoke(x, y)
            }
        }
    }

    /**
     * Yields null if the delegate, view model, live value or data is missing, or if the data is
     * not an MCPriceCalcModel.
     */
    private fun getPerceivedTextOfPricing(): String? {
        val result = delegate?.vm()?._priceCalcResult?.value?.data
        return (result as? MCPriceCalcModel)?.perceivedTextOfPricing
    }

    @SuppressLint("SetTextI18n")
    override fun initialize(info: MultiCategoryInfo, delegate: IRideShareOrderConfirmDelegate?) {
        this.multiCategoryInfo = info
        this.delegate = delegate
        binding.configManager = GeneralConfigManager
        // Null when the departure stop or its city id is absent; the fixed-price tag text is
        // looked up with this value.
        binding.cityId = delegate?.vm()?.fromStop?.value?.cityId?.toInt()
        hasCoupon = (info.priceInfo.hasCouponUsed() || info.priceInfo.hit_BNLL_group())
        updateRealPayFee()
        updateTotalFeeNoCoupon(info.priceInfo)
        // Logged-out users get the tag from unLoginPriceCalculate, while logged-in users get it
        // from coupon and fee data.
        if (!XLAccountManager.getInstance().isLoggedIn()) {
            updateUnLoginCouponInfo(info.priceInfo)
        } else {
            updateCouponInfo(info.priceInfo, info.couponInfo.couponNotBlank())
        }
        serviceFeeTip(info)
        binding.dynamicDiscountLottie.visible()
        // imageView4 is shown only for logged-in users.
        if (!XLAccountManager.getInstance().isLoggedIn()) {
            binding.imageView4.gone()
        } else {
            binding.imageView4.visible()
        }
    }

    override fun multiCategoryInfo(): MultiCategoryInfo? = multiCategoryInfo

    override fun initCarUI(headerBg: Int, hideChecked: Boolean, cityConfigText: String) {
    }

    override fun setOnItemClick(listener: (view: IRideShareMultiCategoryView, multiCategoryInfo: MultiCategoryInfo, checked: Boolean) -> Unit) {
    }

    override fun setOnCouponClick(listener: (info: MultiCategoryInfo) -> Unit) {
        onCouponClick = listener
    }

    override fun setOnCostDescClick(listener: (info: MultiCategoryInfo) -> Unit) {
        onCostDescClick = listener
    }

    override fun setOnFireworkListener(listener: (x: Int, y: Int) -> Unit) {
        onFireworkListener = listener
    }

    override fun setCheck(checked: Boolean) {
    }

    override fun setCanBeUnchecked(block: (info: MultiCategoryInfo) -> Boolean) {
    }

    override fun isChecked(): Boolean = true

    /**
     * Last scroll target; blank until the first update, and used as the next scroll's starting
     * value.
     */
    private var scrollToStr: String = ""
    private var scrollFromStr: String = ""
    /**
     * Lets the first scroll fire the firework even without a coupon; the callback clears it.
     */
    private var isFirst = true // 首次app打开Scroll
    private var startScroll = false

    /**
     * Takes the start and target price strings from realPayFeePair, adjusted by the perceived
     * pricing text. With popupCouponEnable, fromStr is shown without moving. Otherwise the price
     * scrolls from the previous target to toStr; for example, a first call with "25" to "20" runs
     * 25→20, and a later "25" to "18" runs 20→18.
     */
    override fun updateRealPayFee() {
        multiCategoryInfo?.let {
            var toStr: String
            var fromStr: String
            realPayFeePair(it, getPerceivedTextOfPricing()).also { pair ->
                fromStr = pair.first
                toStr = pair.second
                onlineLog("updateRealPayFee,  info = $it , fromStr = $fromStr, toStr = $toStr")
            }
            scrollFromStr = fromStr
            if (delegate?.popupCouponEnable() == true) {
                // With start equal to target, the callback's inequality check blocks the firework,
                // and the next animated update starts from this value.
                scrollToStr = fromStr
                binding.tvRealPayFee.setNumber(
                    fromStr.toDouble(),
                    fromStr.toDouble()
                )
            } else {
                // 上次滚动的目标值不为空时，从上次的值开始滚动
                val previous = scrollToStr.ifBlank { fromStr }
                scrollToStr = toStr
                startScroll = true
                binding.tvRealPayFee.setNumber(
                    previous.toDouble(),
                    toStr.toDouble()
                )
                binding.dynamicDiscountLottie.startScrollAnim()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTotalFeeNoCoupon(model: MCPriceInfo) {
        onlineLog("updateTotalFeeNoCoupon , model = $model")
        val couponGsaSplitModel = model.getCouponGsaSplitModel()
        val hasGachaCard = couponGsaSplitModel != null
        val originPrice = model.totalFeeNoCouponWithServiceFee ?: 0L
        onlineLog("updateTotalFeeNoCoupon , hitNoemaTest2 ")
        binding.tvTotalFee.visibility = if (hasGachaCard || model.hit_BNLL_group()) View.VISIBLE else View.GONE
        val totalPrice = originPrice + model.getTotalSaveFee()
        val showPrice = SpannableString("\u00A5${formatPrice(feeToYuan(totalPrice))}")
        showPrice.setSpan(StrikethroughSpan(), 0, showPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvTotalFee.setText(showPrice)
    }

    @SuppressLint("SetTextI18n")
    private fun updateCouponInfo(model: MCPriceInfo, notUseDiscount: Boolean) {
        val hitBNLL = model.hit_BNLL_group()
        val bnllFeeItem = model.feeItemList?.find { it.type == 1005 }
        val hasBNLL = bnllFeeItem != null
        val hasGachaCard = model.hasCouponGsaSplitModel()
        val couponGsaSplitModel = model.getCouponGsaSplitModel()
        when {
            hasGachaCard -> {
                // When hit_BNLL_group also applies, getTotalSaveFee is added to the coupon fee;
                // for example, a fee of 300 and savings of 200 format feeToYuan(500).
                val text =
                    if (hitBNLL) "膨胀已减${formatPrice(feeToYuan((couponGsaSplitModel?.fee ?: 0L) + model.getTotalSaveFee()))}元 限本单"
                    else "已抵${formatPrice(feeToYuan(couponGsaSplitModel?.fee ?: 0L))}元 限本单"
                binding.llDiscountCouponInfo.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
                binding.tvDiscountCouponInfo.setTextColor(Color.WHITE)
                binding.tvDiscountCouponInfo.text = text
                binding.ivDiscountCouponInfo.visible()
                canDiscountCouponClick = true
            }

            hasBNLL -> {
                val text =
                    if (hitBNLL) "膨胀已减${formatPrice(feeToYuan((bnllFeeItem?.fee ?: 0L) + model.getTotalSaveFee()))}元 限本单"
                    else "优惠券已抵${formatPrice(feeToYuan(bnllFeeItem?.fee ?: 0L))}元"
                binding.llDiscountCouponInfo.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
                binding.tvDiscountCouponInfo.setTextColor(Color.WHITE)
                binding.tvDiscountCouponInfo.text = text
                binding.ivDiscountCouponInfo.visible()
                canDiscountCouponClick = true
            }

            notUseDiscount -> {
                binding.llDiscountCouponInfo.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
                binding.tvDiscountCouponInfo.setTextColor(Color.WHITE)
                binding.tvDiscountCouponInfo.text = "有可用优惠券"
                binding.ivDiscountCouponInfo.visible()
                canDiscountCouponClick = true
            }

            hitBNLL -> {
                val text = "已减${formatPrice(fenToYuan(model.getTotalSaveFee()))}元 限本单"
                binding.llDiscountCouponInfo.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
                binding.tvDiscountCouponInfo.setTextColor(Color.WHITE)
                binding.tvDiscountCouponInfo.text = text
                binding.ivDiscountCouponInfo.gone()
                canDiscountCouponClick = false
            }

            else -> {
                // The fallback uses the lighter tips background and the city's fixed-price text
                // from GeneralConfigManager.
                binding.llDiscountCouponInfo.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_26ff860e)
                binding.tvDiscountCouponInfo.setTextColor(ResUtil.getColor(R.color.c_FFFF5912))
                binding.tvDiscountCouponInfo.text = "${GeneralConfigManager.getFixedPriceTextByCityId(binding.cityId)}更便宜"
                binding.ivDiscountCouponInfo.gone()
                canDiscountCouponClick = false
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun updateUnLoginCouponInfo(model: MCPriceInfo) {
        if (model.unLoginPriceCalculate?.priceTagTitle.isNullOrBlank()) {
            binding.llDiscountCouponInfo.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_26ff860e)
            binding.tvDiscountCouponInfo.setTextColor(ResUtil.getColor(R.color.c_FFFF5912))
            binding.tvDiscountCouponInfo.text = "${GeneralConfigManager.getFixedPriceTextByCityId(binding.cityId)}更便宜"
            binding.ivDiscountCouponInfo.gone()
            canDiscountCouponClick = false
        } else {
            val text = model.unLoginPriceCalculate?.priceTagTitle ?: ""
            binding.llDiscountCouponInfo.setBackgroundResource(R.drawable.module_order_coupon_tips_bg_ff860e)
            binding.tvDiscountCouponInfo.setTextColor(Color.WHITE)
            binding.tvDiscountCouponInfo.text = text
            binding.ivDiscountCouponInfo.gone()
            canDiscountCouponClick = false
        }
    }

    private fun serviceFeeTip(info: MultiCategoryInfo) {
        // The tip is shown only when a fee item of type 1007 exists, and it uses that item's
        // extended label as its text.
        val feeItem = info.priceInfo.feeItemList?.find { it.type == 1007 }
        if (feeItem == null) {
            binding.tvServiceFeeTip.gone()
        } else {
            binding.tvServiceFeeTip.text = feeItem.feeItemExtend?.label
            binding.tvServiceFeeTip.visible()
        }
        onlineLog("serviceFeeTip feeItem = $feeItem")
    }

    /**
     * Only the first ad is used, loaded in GIF mode when its content contains ".gif". An empty
     * list leaves the current background unchanged.
     */
    fun updateBackground(adsListModel: AdsListModel) {
        val ads = adsListModel.adsList.firstOrNull()
        ads?.let {
            binding.ivBackground.load(it.content, isGif = it.content.contains(".gif"))
        }
    }

    /**
     * Online log entries from this view all share the "RideShareCategoryView" tag.
     */
    private fun onlineLog(msg: String) {
        XLSensors.logger().online().i("RideShareCategoryView", msg)
    }

}
