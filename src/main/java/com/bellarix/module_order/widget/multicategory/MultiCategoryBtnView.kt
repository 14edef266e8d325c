/*
 * Renders one ride category as a card with a price and a reservation button. `initialize` stores
 * the `MultiCategoryInfo` and fills the title, the tag, the price and the ride-gold and coupon
 * labels. `initCarUI` later reads that stored info and the padding given to `setTopPadding` to set
 * the banner, logo, button text and background. So call it after both. The two click listeners
 * pass events to callbacks set from outside, and they read the stored info when the click happens.
 */
package com.bellarix.module_order.widget.multicategory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.visible
import com.sydavex.base.util.loadImageByResId
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryBtnViewBinding
import com.bellarix.sensors.core.XLSensors

class MultiCategoryBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), IMultiCategoryView {

    /**
     * Stays null until `initialize` runs. Until then, `updateRealPayFee` and `initCarUI` do
     * nothing, and the price click passes null.
     */
    private var multiCategoryInfo: MultiCategoryInfo? = null
    /**
     * Inflated with attachToRoot set to true, so the layout root becomes a child of this
     * `LinearLayout`.
     */
    private val binding: ModuleOrderLayoutMultiCategoryBtnViewBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_btn_view,
            this, true
        )

    init {
        // The lambda reads `multiCategoryInfo` at click time, so the callback gets whatever the
        // latest `initialize` stored. With no callback set, the click is only tracked.
        binding.priceLayout.setOnClickListener {
            onCostDescClick?.invoke(multiCategoryInfo)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.reservationText.setOnClickListener {
            onReservationClickListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The field is assigned first because `updateRealPayFee` reads the field, not a parameter.
     */
    fun initialize(info: MultiCategoryInfo) {
        multiCategoryInfo = info
        initCategoryInfo(info)
        updateRealPayFee()
        // The coupon's `unchecked()` result is passed as the flag that tells the discount label
        // whether the discount is unused.
        updateCouponInfo(info.priceInfo, info.couponInfo.unchecked())
    }

    /**
     * 初始化分类信息
     */
    private fun initCategoryInfo(info: MultiCategoryInfo) {
        // 标题
        binding.titleText.text = info.priceInfo.title
        // 副标题
        binding.subtitleText.text = info.priceInfo.introduce
        // The tag is hidden when its title is null, empty or only whitespace.
        if (info.priceInfo.tagTitle.orEmpty().isNullOrBlank()) {
            binding.tagText.gone()
        } else {
            binding.tagText.visible()
            binding.tagText.text = info.priceInfo.tagTitle
            binding.tagText.background = GradientDrawable().apply {
                // A null or unparsable color string gives null, because `runCatching` swallows the
                // parse exception. The tag then shows with no fill color, keeping only the rounded
                // corners.
                info.priceInfo.tagTitleColor.let {
                    runCatching {
                        it?.let { color -> Color.parseColor(color) }
                    }.getOrNull()
                }?.let {
                    setColor(it)
                }
                cornerRadius = SizeUtils.dp2px(4f).toFloat()
            }
        }
    }

    /**
     * 乘车金与优惠标签
     */
    private fun updateCouponInfo(model: MCPriceInfo, notUseDiscount: Boolean) {
        val rideGoldLabelState = model.getRideGoldLabelState()
        if (rideGoldLabelState.showLabel) {
            binding.rideGoldInfoText.text = rideGoldLabelState.text
            binding.rideGoldInfoLayout.visible()
        } else {
            binding.rideGoldInfoLayout.gone()
        }
        // Logged-in users see the discount label from the price model. Logged-out users see the
        // tag title from `unLoginPriceCalculate` instead.
        if (XLAccountManager.getInstance().isLoggedIn()) {
            val discountLabelState = model.getDiscountLabelState(notUseDiscount)
            if (discountLabelState.showLabel) {
                binding.couponInfoText.text = discountLabelState.text
                binding.couponInfoLayout.visible()
            } else {
                binding.couponInfoLayout.gone()
            }
        } else {
            // The label is hidden when `unLoginPriceCalculate` is null or its tag title is blank.
            if (model.unLoginPriceCalculate?.priceTagTitle.orEmpty().isNotBlank()) {
                binding.couponInfoText.text = model.unLoginPriceCalculate?.priceTagTitle ?: ""
                binding.couponInfoLayout.visible()
            } else {
                binding.couponInfoLayout.gone()
            }
        }

    }

    override fun multiCategoryInfo(): MultiCategoryInfo? = multiCategoryInfo

    override fun setCanBeUnchecked(block: (MultiCategoryInfo?) -> Boolean) {

    }

    override fun setCheck(checked: Boolean) {
    }

    override fun isChecked(): Boolean = false

    private var onCostDescClick: ((MultiCategoryInfo?) -> Unit)? = null

    override fun setOnCostDescClick(listener: (MultiCategoryInfo?) -> Unit) {
        onCostDescClick = listener
    }

    override fun setOnCouponClick(listener: (MultiCategoryInfo?) -> Unit) {
    }

    override fun setOnItemClick(listener: (IMultiCategoryView, MultiCategoryInfo?, Boolean, Boolean) -> Unit) {
    }

    override fun setOnFireworkListener(listener: (Int, Int) -> Unit) {
    }

    private var onReservationClickListener: (() -> Unit)? = null

    fun setOnReservationClickListener(listener: () -> Unit) {
        onReservationClickListener = listener
    }

    override fun updateRealPayFee() {
        multiCategoryInfo?.let { info ->
            val (_, priceStr) = info.getPriceTexts()
            onlineLog("updateRealPayFee, info = $info , toStr = $priceStr")
            binding.priceText.text = priceStr
        }
    }

    override fun finalShowPrice(): String {
        // Returns the text last written by `updateRealPayFee`, or an empty string when the view
        // holds no text.
        return binding.priceText.text?.toString() ?: ""
    }

    private fun onlineLog(msg: String) {
        XLSensors.logger().online().i("RideShareItemCategoryView", msg)
    }

    /**
     * Stored in pixels and read only by `initCarUI` in the banner case, so set it before calling
     * `initCarUI`.
     */
    private var topPadding = 0

    fun setTopPadding(dp2px: Int) {
        topPadding = dp2px
    }

    fun initCarUI(headerBg: Int, defaultBtnStr: String, prePriceText: String) {

        // The whole method is skipped if `initialize` has not run.
        multiCategoryInfo?.priceInfo?.let { info ->

            binding.priceDescText.text = prePriceText

            // Glide ties the request to this view. Only a successful load replaces the background,
            // so a failed or cleared load leaves the previous background in place.
            Glide.with(this)
                .load(multiCategoryInfo?.priceInfo?.priceBackgroundImgUrl)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        binding.selectedBgLayout.background = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {}

                })

            binding.beSelectedText.text = info.categoryBannerMsg

            binding.ivLogo.loadImageByResId(info.icon, headerBg)

            // A null or empty guide text falls back to `defaultBtnStr`.
            binding.reservationText.text = info.guideButtonText?.takeIf { it.isNotEmpty() } ?: defaultBtnStr


            // With a banner, the card gets a rounded background, the selected-state background and
            // the stored top padding. Without one, the background resource is cleared and the top
            // and bottom padding drop to zero. Both cases keep 8dp horizontal padding.
            if (multiCategoryInfo?.hasCategoryBanner() == true) {
                binding.shadowLayout.setBackgroundResource(R.drawable.module_order_multi_radius_item_bg)
                binding.selectedBgLayout.visible()
                binding.rootLayout.setPadding(SizeUtils.dp2px(8f), topPadding, SizeUtils.dp2px(8f), SizeUtils.dp2px(4f))
            } else {
                binding.selectedBgLayout.gone()
                binding.shadowLayout.setBackgroundResource(0)
                binding.rootLayout.setPadding(SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(8f), 0)

            }


        }
    }


}
