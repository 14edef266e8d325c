/*
 * A LinearLayout card for one category in a multi-category order picker: it inflates a
 * data-binding layout, fills title, subtitle, tag, ride gold and coupon labels from MCPriceInfo,
 * and reports taps through callbacks set by the host. initialize stores the MultiCategoryInfo and
 * must run before initConfig, because initConfig reads it to load the banner image and price; with
 * no info stored those steps are skipped. The checkbox holds the checked state, and setCheck
 * updates the background and cost tip icon from it. The price is a scrolling number from
 * scrollFromStr to scrollToStr; when its callback runs with the price visible, the firework
 * listener gets the price's center in window coordinates.
 */
package com.bellarix.module_order.widget.multicategory

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.util.loadImageByResId
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.hasFeeItem1005Or1006
import com.bellarix.lib_common_base.model.isDynamicDiscountNegative
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryFlattenViewBinding
import com.bellarix.sensors.core.XLSensors

class MultiCategoryFlattenView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IMultiCategoryView {

    /**
     * Used only as the top padding of rootLayout when the category has a banner; a new value takes
     * effect on the next setSelectBackground.
     */
    private var topPadding = 0
    /**
     * Drawn on rootLayout only when the card is checked and has no category banner.
     */
    private var selectedBackground = R.drawable.shape_bg_multi_category_checked
    private var binding: ModuleOrderLayoutMultiCategoryFlattenViewBinding
    private var multiCategoryInfo: MultiCategoryInfo? = null
    private var onItemClick: ((IMultiCategoryView, MultiCategoryInfo?, Boolean, Boolean) -> Unit)? =
        null
    private var onCouponClick: ((MultiCategoryInfo?) -> Unit)? = null
    private var onCostDescClick: ((MultiCategoryInfo?) -> Unit)? = null

    /**
     * Target price text of the scroll; finalShowPrice returns it. It stays empty until
     * updatePayFee or updateRealPayFee runs.
     */
    private var scrollToStr = ""
    private var scrollFromStr = ""
    /**
     * Set when updateRealPayFee starts an animated scroll and cleared once the firework fires, so
     * each scroll fires at most once.
     */
    private var startScroll = false

    /**
     * A checked card is unchecked by a tap only when this returns true; while it is null, a tap on
     * a checked card does nothing.
     */
    private var canBeUnchecked: ((MultiCategoryInfo?) -> Boolean)? = null
    private var onFireworkListener: ((Int, Int) -> Unit)? = null
    /**
     * Null counts as scrolling enabled (see isScrollEnabled).
     */
    private var canScroll: (() -> Boolean)? = null

    /**
     * Lets the firework fire on every price scroll, not only the first.
     */
    private var hasCoupon = false
    private var isFirst = true
    /**
     * Taken from the logged-in discount label state; always false while logged out.
     */
    private var canDiscountCouponClick = false

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_flatten_view,
            this,
            true
        )

        // The third onItemClick argument is always false here, and the fourth is the new checked
        // state.
        binding.shadowLayout.setOnClickListener {
            if (isChecked() && canBeUnchecked?.invoke(multiCategoryInfo) == true) {
                // already checked, can be unchecked
                setCheck(false)
                onItemClick?.invoke(this, multiCategoryInfo, false, false)
            } else if (!isChecked()) setCheck(true).also {
                onItemClick?.invoke(this, multiCategoryInfo, false, true)
            }
        }
        // The first tap on an unchecked card only selects it; the coupon callback runs only on a
        // checked card whose label allows clicking.
        binding.couponInfoLayout.setOnClickListener {
            if (!binding.checkBox.isChecked) {
                setCheck(true).also {
                    onItemClick?.invoke(this, multiCategoryInfo, false, true)
                }
            } else if (canDiscountCouponClick) {
                onCouponClick?.invoke(multiCategoryInfo)
            }
        }
        // Same two-step behaviour as the coupon row, but the cost description opens only for a
        // logged-in user.
        binding.priceLayout.setOnClickListener {
            if (!binding.checkBox.isChecked) {
                setCheck(true).also {
                    onItemClick?.invoke(this, multiCategoryInfo, false, true)
                }
            } else if (XLAccountManager.getInstance().isLoggedIn()) {
                onCostDescClick?.invoke(multiCategoryInfo)
            }
        }

        // Fire the firework at the center of the price once it has scrolled into view
        binding.msnPrice.setCallback {
            // Fires only when a scroll has started and not yet fired, the price really changes,
            // the card is checked, and this is the first firework or a coupon discount applies.
            if ((isFirst || hasCoupon) && scrollFromStr != scrollToStr && startScroll && isChecked()) {
                val rect = Rect()
                // If the price is off screen or clipped to nothing, no state changes, so a later
                // callback can still fire.
                if (binding.msnPrice.getLocalVisibleRect(rect) && !rect.isEmpty) {
                    isFirst = false
                    startScroll = false
                    val location = intArrayOf(0, 0)
                    binding.msnPrice.getLocationInWindow(location)

                    // Example: window location (100, 500), width 80 and height 40 give the point
                    // (140, 520).
                    onFireworkListener?.invoke(
                        location[0] + binding.msnPrice.width / 2,
                        location[1] + binding.msnPrice.height / 2
                    )
                }
            }
        }
    }

    /**
     * The info is stored first because setCheck and setSelectBackground read it for
     * hasCategoryBanner.
     */
    fun initialize(info: MultiCategoryInfo) {
        multiCategoryInfo = info
        initCategoryInfo(info.priceInfo)
        hasCoupon = info.priceInfo.hasFeeItem1005Or1006 || info.priceInfo.isDynamicDiscountNegative()
        updateCouponInfo(info.priceInfo, info.couponInfo.unchecked())
        // A card with userBidChecked starts unchecked even if info.checked is true.
        setCheck(info.checked && !info.userBidChecked)
    }

    private fun initCategoryInfo(mcPriceInfo: MCPriceInfo) {
        binding.titleText.text = mcPriceInfo.title
        // Priority: a non-blank estimatedBoardingMsg, then a positive estimatedBoardingTime (5
        // gives "预计5分钟", null counts as 0), then introduce.
        binding.subtitleText.text =
            if (mcPriceInfo.estimatedBoardingMsg.isNullOrBlank().not()) {
                mcPriceInfo.estimatedBoardingMsg ?: ""
            } else {
                if ((mcPriceInfo.estimatedBoardingTime ?: 0) > 0) {
                    "预计" + mcPriceInfo.estimatedBoardingTime + "分钟"
                } else {
                    mcPriceInfo.introduce
                }
            }
        if (mcPriceInfo.tagTitle.isNullOrBlank()) {
            binding.tagText.setGone()
        } else {
            binding.tagText.setVisible()
            binding.tagText.text = mcPriceInfo.tagTitle
            // Corners are rounded by 4dp; when tagTitleColor is null no fill color is set.
            binding.tagText.background = GradientDrawable().apply {
                mcPriceInfo.tagTitleColor?.let {
                    setColor(Color.parseColor(it))
                }
                cornerRadius = SizeUtils.dp2px(4f).toFloat()
            }
        }
    }

    /**
     * showScroll picks the animated price (updateRealPayFee) or the static one (updatePayFee);
     * hideChecked hides the checkbox and draws the card as selected for good.
     */
    fun initConfig(
        @DrawableRes headerBg: Int,
        hideChecked: Boolean,
        prePriceText: String,
        checkBoxType: Boolean,
        showScroll: Boolean = true
    ) {
        if (showScroll) {
            updateRealPayFee()
        } else {
            updatePayFee()
        }
        when (checkBoxType) {
            true -> binding.checkBox.setBackgroundResource(R.drawable.module_order_selector_user_bid_cb_multi)
            false -> binding.checkBox.setBackgroundResource(R.drawable.module_order_selector_user_bid_cb)
        }
        multiCategoryInfo?.priceInfo?.let { price ->
            Glide.with(this)
                .load(price.priceBackgroundImgUrl)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        binding.selectedBgLayout.background = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }
                })
            binding.ivLogo.loadImageByResId(price.icon, headerBg)
            binding.beSelectedText.text = price.categoryBannerMsg
            binding.priceDescText.text = prePriceText

            if (hideChecked) {
                binding.checkBox.setGone()
                setSelectBackground(true)
            }
        }
    }

    fun setTopPadding(padding: Int) {
        topPadding = padding
    }

    fun setSelectedBackground(@DrawableRes resId: Int) {
        selectedBackground = resId
    }

    /**
     * With no info the fee is 0. Start and end are the same number, so nothing animates and
     * startScroll is left unchanged.
     */
    private fun updatePayFee() {
        val fee = multiCategoryInfo?.priceInfo?.realPayFee ?: 0L
        val feeText = fen2YuanPrice(fee)
        scrollToStr = feeText
        binding.msnPrice.setNumber(feeText.toDouble(), feeText.toDouble())
    }

    /**
     * With a banner, the look does not depend on checked; without one, only a checked card gets
     * selectedBackground and vertical padding is zero.
     */
    private fun setSelectBackground(checked: Boolean) {
        if (multiCategoryInfo?.hasCategoryBanner() == true) {
            binding.shadowLayout.setBackgroundResource(R.drawable.module_order_multi_radius_item_bg)
            binding.selectedBgLayout.setVisible()
            binding.rootLayout.setPadding(SizeUtils.dp2px(8f), topPadding, SizeUtils.dp2px(8f), SizeUtils.dp2px(4f))
        } else {
            binding.selectedBgLayout.setGone()
            binding.shadowLayout.setBackgroundResource(0)
            binding.rootLayout.setBackgroundResource(if (checked) selectedBackground else 0)
            binding.rootLayout.setPadding(SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(8f), 0)
        }
    }

    /**
     * notUseDiscount is passed only to the logged-in discount label state.
     */
    private fun updateCouponInfo(model: MCPriceInfo, notUseDiscount: Boolean) {
        // Ride gold label
        getRideGoldLabelState(model).let { state ->
            if (state.showLabel) {
                binding.rideGoldInfoText.text = state.text
                binding.rideGoldInfoLayout.setVisible()
            } else {
                binding.rideGoldInfoLayout.setGone()
            }
        }

        // 优惠券
        if (!XLAccountManager.getInstance().isLoggedIn()) {
            // Logged out, the arrow stays hidden and the label cannot be clicked; its text is set
            // even when the layout is hidden.
            getUnLoginDiscountLabelState(model).let { state ->
                canDiscountCouponClick = false
                binding.couponInfoText.text = state.text
                binding.couponInfoArrow.setGone()
                if (state.showLabel) {
                    binding.couponInfoLayout.setVisible()
                } else {
                    binding.couponInfoLayout.setGone()
                }
            }
        } else {
            getDiscountLabelState(model, notUseDiscount).let { state ->
                canDiscountCouponClick = state.canClick
                if (state.showLabel) {
                    binding.couponInfoText.text = state.text
                    if (state.showArrow) binding.couponInfoArrow.setVisible() else binding.couponInfoArrow.setGone()
                    binding.couponInfoLayout.setVisible()
                } else {
                    binding.couponInfoArrow.setGone()
                    binding.couponInfoLayout.setGone()
                }
            }
        }
    }

    /**
     * onItemClick is not called here; the click handlers in init call it after setCheck.
     */
    override fun setCheck(checked: Boolean) {
        setSelectBackground(checked)

        // The cost description tip shows only on a checked card for a logged-in user, matching
        // when priceLayout taps open it.
        if (checked && XLAccountManager.getInstance().isLoggedIn()) binding.costDescTipIcon.setVisible()
        else binding.costDescTipIcon.setGone()

        binding.checkBox.isChecked = checked
    }

    /**
     * The checkbox is the one place the checked state is kept; no separate field mirrors it.
     */
    override fun isChecked(): Boolean = binding.checkBox.isChecked

    override fun multiCategoryInfo(): MultiCategoryInfo? = multiCategoryInfo

    override fun setOnItemClick(listener: (IMultiCategoryView, MultiCategoryInfo?, Boolean, Boolean) -> Unit) {
        this.onItemClick = listener
    }

    override fun setOnCouponClick(listener: (MultiCategoryInfo?) -> Unit) {
        this.onCouponClick = listener
    }

    override fun setOnCostDescClick(listener: (MultiCategoryInfo?) -> Unit) {
        this.onCostDescClick = listener
    }

    override fun setCanBeUnchecked(block: (MultiCategoryInfo?) -> Boolean) {
        canBeUnchecked = block
    }

    override fun setOnFireworkListener(listener: (Int, Int) -> Unit) {
        onFireworkListener = listener
    }

    fun setCanScroll(block: () -> Boolean) {
        canScroll = block
    }

    /**
     * The scroll is animated only for a checked info (info.checked, not the view's checkbox) with
     * no active user bid and scrolling enabled. Otherwise the start is set equal to the target, so
     * the number jumps straight to toStr and the firework check fails on equal texts. With no info
     * nothing changes.
     */
    override fun updateRealPayFee() {
        multiCategoryInfo?.let { info ->
            val (fromStr, toStr) = getPriceTexts(info)
            onlineLog("updateRealPayFee, info = $info , fromStr = $fromStr, toStr = $toStr")
            scrollToStr = toStr
            scrollFromStr = fromStr
            if (info.checked && !info.isUserBidActive() && isScrollEnabled()) {
                startScroll = true
                binding.msnPrice.setNumber(fromStr.toDouble(), toStr.toDouble())
            } else {
                scrollFromStr = scrollToStr
                binding.msnPrice.setNumber(scrollToStr.toDouble(), toStr.toDouble())
            }
        }
    }

    /**
     * Falls back to true while no canScroll block is set.
     */
    private fun isScrollEnabled(): Boolean = canScroll?.invoke() ?: true

    /**
     * The last target text set by updatePayFee or updateRealPayFee, even if an animation is still
     * running.
     */
    override fun finalShowPrice(): String {
        return scrollToStr
    }

    private fun onlineLog(msg: String) {
        XLSensors.logger().online().i("MultiCategoryFlattenView", msg)
    }
}
