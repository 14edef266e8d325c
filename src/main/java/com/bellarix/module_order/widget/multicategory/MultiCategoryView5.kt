/*
 * A LinearLayout card that shows one ride category from a MultiCategoryInfo: title, subtitle, tag,
 * a rolling price, coupon and ride-gold labels, and a check box. Call initialize first. It stores
 * the index and info, fills the texts, starts the price roll and applies the checked state, and
 * initCarUI, enableCategoryView and setSelectBackground all read that stored info. Taps on the
 * root, coupon row and price row go through setCheck and the registered callbacks. The price
 * view's callback fires the firework listener, using the scroll strings, startScroll, isFirst and
 * hasCoupon set during updates.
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
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.util.loadImageByResId
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.hasFeeItem1005Or1006
import com.bellarix.lib_common_base.model.isDynamicDiscountNegative
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryView5Binding
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.sensors.core.XLSensors

class MultiCategoryView5 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IRideShareMultiCategoryView {

    private val binding: ModuleOrderLayoutMultiCategoryView5Binding
    private var multiCategoryInfo: MultiCategoryInfo? = null
    /**
     * Set in initialize; after the first firework, this flag is the only thing that lets later
     * price rolls fire it again.
     */
    private var hasCoupon = false
    private var onItemClick: ((IRideShareMultiCategoryView, MultiCategoryInfo?, Boolean) -> Unit)? =
        null
    private var onCouponClick: ((MultiCategoryInfo?) -> Unit)? = null
    private var canBeUnchecked: ((MultiCategoryInfo?) -> Boolean)? = null
    /**
     * Stays -1 until initialize; index 0 gets a different checked shape and an 8dp top padding in
     * the banner layout.
     */
    private var index = -1
    private var delegate: IRideShareOrderConfirmDelegate? = null
    /**
     * Written only by updateCouponInfo and always false while logged out, so the coupon callback
     * cannot run then.
     */
    private var canDiscountCouponClick = false
    private var onCostDescClick: ((MultiCategoryInfo?) -> Unit)? = null
    /**
     * Price texts from the latest updateRealPayFee; when they are equal the firework callback does
     * nothing.
     */
    private var scrollToStr = ""
    private var scrollFromStr = ""
    /**
     * Cleared once the firework fires, so without hasCoupon it fires at most once per view.
     */
    private var isFirst = true
    /**
     * When false, setCheck returns at once and isChecked reports false whatever the check box
     * shows.
     */
    private var enable = true
    private var onFireworkListener: ((x: Int, y: Int) -> Unit)? = null
    /**
     * Armed by updateRealPayFee when a roll starts and disarmed when the firework fires, so one
     * roll triggers at most one firework.
     */
    private var startScroll = false

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_view5,
            this,
            true
        )
        binding.clRoot.setOnClickListener {
            // A checked card unchecks only when canBeUnchecked returns true; a null block counts
            // as false, so the card stays checked and no callback runs.
            if (isChecked() && canBeUnchecked?.invoke(multiCategoryInfo) == true) {
                setCheck(false)
                onItemClick?.invoke(this, multiCategoryInfo, false)
            } else {
                if (!isChecked()) {
                    setCheck(true)
                    onItemClick?.invoke(this, multiCategoryInfo, true)
                }
            }
        }
        binding.llCouponInfo.setOnClickListener {
            // Reads the check box directly rather than isChecked(), so the enable flag is not
            // consulted. The first tap selects the card, and only a later tap opens the coupon
            // callback.
            if (!binding.cb.isChecked) {
                setCheck(true)
                onItemClick?.invoke(this, multiCategoryInfo, true)
            } else {
                if (canDiscountCouponClick) {
                    onCouponClick?.invoke(multiCategoryInfo)
                }
            }
        }
        binding.llPrice.setOnClickListener {
            if (!binding.cb.isChecked) {
                setCheck(true)
                onItemClick?.invoke(this, multiCategoryInfo, true)
            } else {
                // The cost description opens only for a logged-in user; a logged-out tap on a
                // checked card does nothing.
                if (XLAccountManager.getInstance().isLoggedIn) {
                    onCostDescClick?.invoke(multiCategoryInfo)
                }
            }
        }
        // Reports the center of the visible price view for the firework effect
        binding.msnPrice.setCallback {
            // Example: initialize with checked info rolls "30" to "25", and once the view is
            // visible the firework fires. A later roll fires only if hasCoupon is true, because
            // isFirst is now false.
            if ((isFirst || hasCoupon) && scrollFromStr != scrollToStr && startScroll && isChecked()) {
                val rect = Rect()
                // When the price view is fully off screen, the flags stay armed so a later
                // callback can still fire.
                if (binding.msnPrice.getLocalVisibleRect(rect) && !rect.isEmpty) {
                    isFirst = false
                    startScroll = false
                    val location = IntArray(2)
                    binding.msnPrice.getLocationInWindow(location)
                    // Centre in window coordinates, e.g. a left edge of 100 and a width of 60 give
                    // x = 130.
                    val centerX = location[0] + binding.msnPrice.width / 2
                    val centerY = location[1] + binding.msnPrice.height / 2
                    onFireworkListener?.invoke(centerX, centerY)
                }
            }
        }
    }

    override fun initialize(
        index: Int,
        info: MultiCategoryInfo,
        delegate: IRideShareOrderConfirmDelegate?
    ) {
        this.index = index
        multiCategoryInfo = info
        this.delegate = delegate
        initCategoryInfo(info.priceInfo)
        // hasCoupon is computed before updateRealPayFee so it is ready by the time the roll's
        // callbacks arrive.
        hasCoupon = (info.priceInfo.hasFeeItem1005Or1006 || info.priceInfo.isDynamicDiscountNegative())
        updateRealPayFee()
        updateCouponInfo(info.priceInfo, info.couponInfo.unchecked())
        // Runs last. updateRealPayFee reads info.checked, not the check box, so the roll decision
        // does not depend on this call.
        setCheck(info.checked)
    }

    override fun updateRealPayFee() {
        val info = multiCategoryInfo ?: return
        val (fromStr, toStr) = getPriceTexts(info)
        onlineLog("updateRealPayFee, info = $info , fromStr = $fromStr, toStr = $toStr")
        scrollToStr = toStr
        scrollFromStr = fromStr
        // Rolls only for checked info with no active user bid. Otherwise from is set equal to to,
        // which blocks the firework. For example, an unchecked card with "30" to "25" simply shows
        // 25.
        if (info.checked && !info.isUserBidActive()) {
            startScroll = true
            binding.msnPrice.setNumber(fromStr.toDouble(), toStr.toDouble())
        } else {
            scrollFromStr = toStr
            binding.msnPrice.setNumber(toStr.toDouble(), toStr.toDouble())
        }
    }

    fun enableCategoryView(enable: Boolean) {
        this.enable = enable
        // Only the disabling path swaps layouts; passing true just restores the flag. Nothing is
        // shown when no info has been initialized.
        if (!enable) {
            multiCategoryInfo?.priceInfo?.let { priceInfo ->
                setGone(binding.enableLayout)
                setVisible(binding.disableLayout)
                binding.disableTvTitle.text = priceInfo.title
                if (!priceInfo.estimatedBoardingMsg.isNullOrBlank()) {
                    binding.disableTvSubtitle.text = priceInfo.estimatedBoardingMsg ?: ""
                } else {
                    // A null boarding time counts as 0. A positive time gives the minutes estimate
                    // text, and otherwise introduce is shown.
                    binding.disableTvSubtitle.text = if ((priceInfo.estimatedBoardingTime
                            ?: 0) > 0
                    ) "预计${priceInfo.estimatedBoardingTime}分钟" else priceInfo.introduce
                }
                binding.disableTips.text =
                    priceInfo.categoryNoSelectMsg ?: "4人乘车不支持拼座"
                if (!priceInfo.tagTitle.isNullOrBlank()) {
                    setVisible(binding.disableTvTag)
                    binding.disableTvTag.text = priceInfo.tagTitle
                    val tagDrawable = GradientDrawable()
                    // A null colour, or one parseColor rejects, leaves the tag drawable without a
                    // fill instead of throwing.
                    runCatching { priceInfo.tagTitleColor?.let { Color.parseColor(it) } }.getOrNull()
                        ?.let { tagDrawable.setColor(it) }
                    tagDrawable.cornerRadius = SizeUtils.dp2px(4f).toFloat()
                    binding.disableTvTag.background = tagDrawable
                } else {
                    setGone(binding.disableTvTag)
                }
            }
        }
    }

    private fun initCategoryInfo(priceInfo: MCPriceInfo) {
        binding.tvTitle.text = priceInfo.title
        // Subtitle priority: a non-blank boarding message, then a positive boarding time, then
        // introduce.
        if (!priceInfo.estimatedBoardingMsg.isNullOrBlank()) {
            binding.tvSubtitle.text = priceInfo.estimatedBoardingMsg ?: ""
        } else {
            binding.tvSubtitle.text =
                if ((priceInfo.estimatedBoardingTime ?: 0) > 0) "预计${priceInfo.estimatedBoardingTime}分钟" else priceInfo.introduce
        }
        if (!priceInfo.tagTitle.isNullOrBlank()) {
            setVisible(binding.tvTag)
            binding.tvTag.text = priceInfo.tagTitle
            val tagDrawable = GradientDrawable()
            runCatching { priceInfo.tagTitleColor?.let { Color.parseColor(it) } }.getOrNull()
                ?.let { tagDrawable.setColor(it) }
            tagDrawable.cornerRadius = SizeUtils.dp2px(4f).toFloat()
            binding.tvTag.background = tagDrawable
        } else {
            setGone(binding.tvTag)
        }
    }

    override fun initCarUI(headerBg: Int, hideChecked: Boolean, cityConfigText: String) {
        val priceInfo = multiCategoryInfo?.priceInfo ?: return
        // Glide.with(this) ties the request to this view; a failed or cleared load leaves the
        // previous selected background in place.
        Glide.with(this).load(multiCategoryInfo?.priceInfo?.priceBackgroundImgUrl)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    binding.layoutSelectedBg.background = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onLoadFailed(errorDrawable: Drawable?) {}
            })
        binding.ivLogo.loadImageByResId(priceInfo.icon, headerBg)
        binding.tvBeSelected.text = priceInfo.categoryBannerMsg
        binding.tvPriceDesc.text = cityConfigText
        // Hides both check boxes and forces the selected look regardless of the checked state; any
        // later setCheck redraws the background.
        if (hideChecked) {
            setGone(binding.cb)
            setGone(binding.disableCb)
            setSelectBackground(true)
        }
    }

    private fun setSelectBackground(checked: Boolean) {
        // Banner cards ignore checked and keep the banner background on clRoot. Other cards put a
        // checked shape, or no background (0), on shadowLayout.
        if (multiCategoryInfo?.hasCategoryBanner() == true) {
            setVisible(binding.layoutSelectedBg)
            binding.clRoot.setBackgroundResource(R.drawable.module_order_multi_radius_item_bg)
            binding.shadowLayout.setPadding(
                SizeUtils.dp2px(8f),
                if (index == 0) SizeUtils.dp2px(8f) else 0,
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(4f)
            )
        } else {
            setGone(binding.layoutSelectedBg)
            val res = if (checked) {
                if (index == 0) R.drawable.shape_bg_multi_category_checked2 else R.drawable.shape_bg_multi_category_checked
            } else {
                0
            }
            binding.shadowLayout.setBackgroundResource(res)
            binding.clRoot.setBackgroundResource(0)
            binding.shadowLayout.setPadding(SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(8f), 0)
        }
    }

    private fun updateCouponInfo(model: MCPriceInfo, notUseDiscount: Boolean) {
        // The ride-gold label is decided before the login check, so it shows for logged-out users
        // too.
        val rideGoldState = getRideGoldLabelState(model)
        if (rideGoldState.showLabel) {
            binding.tvRideGoldInfo.text = rideGoldState.text
            setVisible(binding.llRideGoldInfo)
        } else {
            setGone(binding.llRideGoldInfo)
        }

        // Logged out: show only the logged-out price tag, never with an arrow, and return before
        // the discount state is built.
        if (!XLAccountManager.getInstance().isLoggedIn) {
            val text = model.unLoginPriceCalculate?.priceTagTitle
            if (!text.isNullOrBlank()) {
                binding.tvCouponInfo.text = model.unLoginPriceCalculate?.priceTagTitle ?: ""
                setGone(binding.ivCouponInfoArrow)
                setVisible(binding.llCouponInfo)
                canDiscountCouponClick = false
            } else {
                setGone(binding.ivCouponInfoArrow)
                setGone(binding.llCouponInfo)
                canDiscountCouponClick = false
            }
            return
        }

        // Logged in: the discount state decides the text, the arrow and whether the coupon tap is
        // live.
        val discountState = getDiscountLabelState(model, notUseDiscount)
        canDiscountCouponClick = discountState.canClick
        if (discountState.showLabel) {
            binding.tvCouponInfo.text = discountState.text
            val showArrow = discountState.showArrow
            if (showArrow) setVisible(binding.ivCouponInfoArrow) else setGone(binding.ivCouponInfoArrow)
            setVisible(binding.llCouponInfo)
        } else {
            setGone(binding.ivCouponInfoArrow)
            setGone(binding.llCouponInfo)
        }
    }

    override fun setCheck(checked: Boolean) {
        // The cost tip follows the same rule as the price row's click: visible only when checked
        // and logged in.
        if (!enable) return
        setSelectBackground(checked)
        if (checked && XLAccountManager.getInstance().isLoggedIn) {
            setVisible(binding.ivCostDescTip)
        } else {
            setGone(binding.ivCostDescTip)
        }
        binding.cb.isChecked = checked
    }

    override fun isChecked(): Boolean {
        return binding.cb.isChecked && enable
    }

    override fun multiCategoryInfo(): MultiCategoryInfo? = multiCategoryInfo

    override fun setOnItemClick(listener: (IRideShareMultiCategoryView, MultiCategoryInfo?, Boolean) -> Unit) {
        onItemClick = listener
    }

    override fun setOnCouponClick(listener: (MultiCategoryInfo?) -> Unit) {
        onCouponClick = listener
    }

    override fun setCanBeUnchecked(block: (MultiCategoryInfo?) -> Boolean) {
        canBeUnchecked = block
    }

    override fun setOnCostDescClick(listener: (MultiCategoryInfo?) -> Unit) {
        onCostDescClick = listener
    }

    override fun setOnFireworkListener(listener: (x: Int, y: Int) -> Unit) {
        onFireworkListener = listener
    }

    private fun onlineLog(text: String) {
        XLSensors.logger().online().i("MultiCategoryView5", text)
    }

}
