/*
 * Renders one ride-category card in a multi-category order-confirmation list, inflated from a
 * data-binding layout into this LinearLayout. initialize stores the position, category data and
 * delegate, then fills the title, subtitle, button, logo and tag badge, the price text, and the
 * fare-label and coupon rows in that order. initCarUI runs afterwards and reads the stored data to
 * apply the banner background, bottom note, city text and padding, so it does nothing until
 * initialize has run. The coupon row forwards clicks only while the coupon state marks it
 * clickable.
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
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.util.loadImageByResId
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryView6Binding
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.sensors.core.XLSensors

class MultiCategoryView6 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IRideShareMultiCategoryView {

    private var multiCategoryInfo: MultiCategoryInfo? = null
    /**
     * Stays -1 until initialize runs; initCarUI checks index == 0 to give only the first card
     * extra top padding.
     */
    private var index = -1
    private var delegate: IRideShareOrderConfirmDelegate? = null
    private var onCouponClick: ((MultiCategoryInfo?) -> Unit)? = null
    private var onBtnClickListener: (() -> Unit)? = null
    private lateinit var binding: ModuleOrderLayoutMultiCategoryView6Binding

    /**
     * 乘车券是否可以点击
     */
    private var canDiscountCouponClick = false

    /**
     * The layout is inflated with attachToRoot true, so its root becomes this view's child. The
     * click handlers are set once here but read the callback fields at click time, so setters
     * called later still take effect.
     */
    init {
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.module_order_layout_multi_category_view6, this, true)
        index = -1

        binding.tvFooter.setOnClickListener {
            onBtnClickListener?.invoke()
        }

        // The coupon callback fires only when updateCouponInfo has marked the coupon clickable and
        // category data has been stored; otherwise the tap is ignored.
        binding.llDetail.setOnClickListener {
            if (canDiscountCouponClick) {
                multiCategoryInfo?.also { multiCategoryInfo ->
                    onCouponClick?.invoke(multiCategoryInfo)
                }
            }
        }
    }

    /**
     * Ties the clTag marker to clickability, so the marker is visible exactly when the coupon row
     * accepts taps.
     */
    private fun setCanDiscountCouponClick(canClick: Boolean) {
        if (canClick) {
            setVisible(binding.clTag)
        } else {
            setGone(binding.clTag)
        }
        this.canDiscountCouponClick = canClick
    }

    override fun initialize(
        index: Int,
        info: MultiCategoryInfo,
        delegate: IRideShareOrderConfirmDelegate?
    ) {
        this.index = index
        this.multiCategoryInfo = info
        this.delegate = delegate

        // updateRealPayFee reads the multiCategoryInfo field rather than a parameter, so the
        // assignment above must come before it.
        initCategoryInfo(info)
        updateRealPayFee()
        // couponInfo.unchecked() is passed as notUseDiscount, the flag that getDiscountLabelState
        // receives.
        updateCouponInfo(info.priceInfo, info.couponInfo.unchecked())
    }

    /**
     * 初始化分类信息
     */
    private fun initCategoryInfo(info: MultiCategoryInfo) {
        // 1、分类名称
        binding.tvTitle.text = info.priceInfo.title
        // 2、描述语
        binding.tvSubtitle.text = info.priceInfo.introduce
        // 3、按钮
        binding.tvFooter.text = info.priceInfo.guideButtonText.takeIf { it.isNullOrEmpty().not() } ?: "去叫车"
        // 4、logo
        binding.ivImage.loadImageByResId(
            info.priceInfo.icon,
            R.drawable.module_order_ic_user_bid
        )

        // 5、我要提价角标
        if (info.priceInfo.tagTitle.isNullOrBlank()) {
            setGone(binding.tvExtra)
        } else {
            // The badge is shown only for a non-blank tagTitle; blank or null hides it.
            setVisible(binding.tvExtra)
            binding.tvExtra.text = info.priceInfo.tagTitle
            val drawable = GradientDrawable().also {
                // A null or empty tagTitleColor falls back to #f67600. A malformed value makes
                // Color.parseColor throw, and the catch block uses the same default.
                val color = try {
                    Color.parseColor(info.priceInfo.tagTitleColor?.takeIf { it.isNotEmpty() } ?: "#f67600")
                } catch (e: Exception) {
                    Color.parseColor("#f67600") // 错误不致命, 仍然走默认颜色
                }
                it.setColor(color)
                // 4 dp is converted to pixels for the badge's rounded corners.
                it.cornerRadius = SizeUtils.dp2px(4f).toFloat()
            }
            binding.tvExtra.background = drawable
        }

    }

    /**
     * 展示初始化时期的UI
     */
    override fun initCarUI(headerBg: Int, hideChecked: Boolean, cityConfigText: String) {
        // The whole block is skipped while multiCategoryInfo or its priceInfo is null, such as
        // before initialize.
        multiCategoryInfo?.priceInfo?.apply {
            // The image loads asynchronously through Glide, which is tied to this view. It is
            // applied as the ivIcon background only on success; a failed or cleared load leaves
            // the current background in place.
            Glide.with(this@MultiCategoryView6).load(multiCategoryInfo?.priceInfo?.priceBackgroundImgUrl).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    binding.ivIcon.background = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onLoadFailed(errorDrawable: Drawable?) {

                }
            })

            // 3、下方标识
            binding.tvNote.text = this.categoryBannerMsg
            // 4、logo
            binding.ivImage.loadImageByResId(
                this.icon,
                headerBg
            )
            // 5、城市配置文案
            binding.tvDesc.text = cityConfigText

            // 6、样式
            if (multiCategoryInfo?.hasCategoryBanner() == true) {
                binding.clContainer.setBackgroundResource(
                    R.drawable.module_order_multi_radius_item_bg
                )
                setVisible(binding.ivIcon)
                binding.llFirst.setPadding(
                    SizeUtils.dp2px(8f),
                    if (index == 0) SizeUtils.dp2px(8f) else 0,
                    SizeUtils.dp2px(8f),
                    SizeUtils.dp2px(4f),
                )
            } else {
                // Without a banner, ivIcon is hidden, resource 0 clears the background, and only
                // the 8 dp side padding remains.
                setGone(binding.ivIcon)
                binding.clContainer.setBackgroundResource(0)
                binding.llFirst.setPadding(SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(8f), 0)
            }

        }
    }

    //region 费用信息
    /**
     * 更新优惠券显示
     */
    private fun updateCouponInfo(model: MCPriceInfo, notUseDiscount: Boolean) {
        // 倍动值
        val rideGoldLabelState = getRideGoldLabelState(model)
        // The fare-label row, llSecond, is shown with its text only when getRideGoldLabelState
        // reports showLabel.
        if (rideGoldLabelState.showLabel) {
            binding.tvInfo.text = rideGoldLabelState.text
            setVisible(binding.llSecond)
        } else {
            setGone(binding.llSecond)
        }
        // 乘车券
        if (XLAccountManager.getInstance().isLoggedIn.not()) {
            // 未登录
            val tag = model.unLoginPriceCalculate?.priceTagTitle
            // Logged out, the detail row appears only for a non-blank
            // unLoginPriceCalculate.priceTagTitle and is never clickable.
            if (tag.isNullOrBlank()) {
                setGone(binding.llDetail)
            } else {
                binding.tvHint.text = model.unLoginPriceCalculate?.priceTagTitle ?: ""
                setVisible(binding.llDetail)
            }
            setCanDiscountCouponClick(false)
        } else {
            // Logged in, clickability and visibility come from separate flags, so the row can be
            // clickable while hidden.
            val rideDiscountLabelState = getDiscountLabelState(model, notUseDiscount)
            // 乘车券文字显示
            setCanDiscountCouponClick(rideDiscountLabelState.canClick)
            if (rideDiscountLabelState.showLabel) {
                binding.tvHint.text = rideDiscountLabelState.text
                setVisible(binding.llDetail)
            } else {
                setGone(binding.llDetail)
            }
        }
    }
    //endregion

    fun setOnBtnClickListener(listener: () -> Unit) {
        this.onBtnClickListener = listener
    }

    override fun multiCategoryInfo() = this.multiCategoryInfo

    /**
     * The displayed price is the second element of the pair from getPriceTexts. The first is not
     * used here, and each update is logged.
     */
    override fun updateRealPayFee() {
        multiCategoryInfo?.also { multiCategoryInfo ->
            val toStr = getPriceTexts(multiCategoryInfo)
            onlineLog(
                "updateRealPayFee, info = $multiCategoryInfo , toStr = ${toStr.second}"
            )
            binding.tvPrice.text = toStr.second
        }
    }

    override fun setOnCouponClick(listener: (MultiCategoryInfo?) -> Unit) {
        this.onCouponClick = listener
    }
    private fun onlineLog(msg: String) {
        // Logs go to the online channel under a fixed tag.
        XLSensors.logger().online().i("RideShareItemCategoryView", msg)
    }
    /**
     * 未实现方法
     */
    override fun isChecked(): Boolean = false

    /**
     * This card does not handle the selection, check, firework, cost-description and uncheck
     * hooks: the setters ignore their arguments and isChecked always returns false.
     */
    override fun setOnItemClick(listener: (IRideShareMultiCategoryView, MultiCategoryInfo?, Boolean) -> Unit) {
    }

    override fun setCheck(checked: Boolean) {
    }

    override fun setOnFireworkListener(listener: (Int, Int) -> Unit) {
    }

    override fun setOnCostDescClick(listener: (MultiCategoryInfo?) -> Unit) {
    }

    override fun setCanBeUnchecked(block: (MultiCategoryInfo?) -> Boolean) {
    }
}
