/*
 * Renders one aggregated multi-category price entry as a LinearLayout: initialize stores the
 * MultiCategoryInfo, and initCarUI then applies its header, images and checkbox style. Clicks on
 * the card switch between no sub-categories selected and all of them selected, and report the
 * change through onItemClick. updateCheckStatus and updateRealPayFee turn the selected realPayFee
 * values into a single price or a min–max range. When exactly one sub-category is checked, they
 * can instead arm a number-scroll animation on tvMaxAmount, whose callback reports window
 * coordinates to onFireworkListener. scrollFromStr, scrollToStr, startScroll and maxAmountFinalStr
 * carry state between these paths, and finalShowPrice reads it.
 */
package com.bellarix.module_order.widget.multicategory

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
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
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryAggregationViewBinding
import com.bellarix.sensors.core.XLSensors

/**
 * Description: 多车型聚合的view
 */
class MultiCategoryAggregationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
), IMultiCategoryView {
    /**
     * Inflated in init with attachToRoot true, so the layout's views become children of this
     * LinearLayout.
     */
    private lateinit var binding: ModuleOrderLayoutMultiCategoryAggregationViewBinding
    /**
     * Stays null until initialize runs; until then the handlers fall back to zero counts and empty
     * text.
     */
    private var multiCategoryInfo: MultiCategoryInfo? = null
    /**
     * Receives the view, its info, a flag that this class always passes as false, and whether the
     * card is now checked.
     */
    private var onItemClick: ((IMultiCategoryView, MultiCategoryInfo?, Boolean, Boolean) -> Unit)? =
        null
    /**
     * Consulted only when the card is already checked; a null block or a false result blocks
     * unchecking.
     */
    private var canBeUnchecked: ((MultiCategoryInfo?) -> Boolean)? = null
    /**
     * Receives the window x and y of the centre of tvMaxAmount.
     */
    private var onFireworkListener: ((Int, Int) -> Unit)? = null

    /**
     * 是否有优惠券
     */
    private var hasCoupon: Boolean = false

    /**
     * Invoked with the current info when subtitleLayout, or its enlarged touch area, is tapped.
     */
    private var onSubTitleClickListener: ((MultiCategoryInfo?) -> Unit)? = null
    /**
     * Read through isScrollEnabled, where a null block counts as enabled.
     */
    private var canScroll: (() -> Boolean)? = null
    /**
     * Converted with toIntOrNull for getPriceTextDesc, so a non-numeric id passes null.
     */
    private var cityId: String? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_aggregation_view,
            this,
            true
        )
        // A checked card is cleared only if canBeUnchecked allows it. An unchecked card selects
        // every sub-category. A checked card that may not be cleared changes nothing except the
        // price description.
        binding.shadowLayout.setOnClickListener {
            if (isChecked() && canBeUnchecked?.invoke(multiCategoryInfo) == true) {
                updateCheckStatus(null)
                updateSubTitle(0)
                onItemClick?.invoke(
                    this@MultiCategoryAggregationView,
                    multiCategoryInfo,
                    false,
                    false
                )
            } else if (!isChecked()) {
                // Takes every sub-category, whatever its checked flag, so a tap always selects the
                // full group.
                val list = multiCategoryInfo?.subCategoryInfos?.map { it.priceInfo }
                updateCheckStatus(list)
                // The count comes from subPriceList, not from the list just built.
                updateSubTitle(multiCategoryInfo?.priceInfo?.subPriceList?.size ?: 0)
                onItemClick?.invoke(
                    this@MultiCategoryAggregationView,
                    multiCategoryInfo,
                    false,
                    true,
                )
            }
            // Runs on every tap, including when neither branch above fires.
            updatePriceDesc(multiCategoryInfo?.getPriceTextDesc(cityId?.toIntOrNull()) ?: "")
        }

        binding.subtitleLayout.setOnClickListener {
            onSubTitleClickListener?.invoke(multiCategoryInfo)
        }
        //扩大点击区域
        expandSubtitleTouchArea()
        // Captured by the callback. After the first firework, later ones fire only when hasCoupon
        // is true.
        var isFirst = true
        // Fires only while a scroll armed by updateRealPayFee is pending, the from and to texts
        // differ, and the card is checked.
        binding.tvMaxAmount.setCallback {
            if ((isFirst || hasCoupon) && scrollFromStr != scrollToStr && startScroll && isChecked()) {
                val visibleRect = Rect()
                // If the view is off-screen or its visible rect is empty, startScroll stays true,
                // so a later callback can try again.
                val visible = binding.tvMaxAmount.getLocalVisibleRect(visibleRect)
                if (visible && visibleRect.isEmpty.not()) {
                    isFirst = false
                    startScroll = false
                    //可见时触发动画
                    binding.tvMaxAmount.let {
                        var xy = IntArray(2)
                        it.getLocationInWindow(xy)
                        // Centre point, e.g. a view at window x 100 with width 60 gives x 130.
                        val x = xy[0] + it.width / 2
                        val y = xy[1] + it.height / 2
                        onFireworkListener?.invoke(x, y)
                    }
                }
            }
        }
    }

    /**
     * Must run before initCarUI, which skips most of its work while multiCategoryInfo is null.
     */
    fun initialize(info: MultiCategoryInfo) {
        this.multiCategoryInfo = info

        initCategoryInfo(priceInfo = info.priceInfo)
        // Read by the tvMaxAmount callback to allow repeat fireworks after the first one.
        hasCoupon = info.priceInfo.hasFeeItem1005Or1006
                || isDynamicDiscountNegative(info.priceInfo)
        updateRealPayFee()
        // Restores the selection from the sub-categories' own checked flags, not from the
        // checkbox.
        val list = info.subCategoryInfos?.filter { it.checked }
            ?.map { it.priceInfo }
        updateCheckStatus(list)
    }

    private fun initCategoryInfo(priceInfo: MCPriceInfo) {
        binding.titleText.text = priceInfo.title
        if (priceInfo.tagTitle.isNullOrBlank()) {
            binding.tagText.setGone()
        } else {
            binding.tagText.setVisible()
            binding.tagText.text = priceInfo.tagTitle
            binding.tagText.background = GradientDrawable().apply {
                runCatching {
                    // runCatching drops parse errors from a malformed colour string; the tag then
                    // keeps a rounded background with no fill colour set.
                    priceInfo.tagTitleColor?.let { Color.parseColor(it) }
                }.getOrNull()?.let {
                    setColor(it)
                }
                cornerRadius = SizeUtils.dp2px(4f).toFloat()
            }

        }
    }

    private fun updateSubTitle(selectLen: Int) {
        // E.g. 2 selected out of 3 prices gives "已选2/3个"; with no info the total shows 0.
        binding.subtitleText.text =
            "已选${selectLen}/${multiCategoryInfo?.priceInfo?.subPriceList?.size ?: 0}个"
    }

    /**
     * Stores cityId for later price descriptions even when no info has been set.
     */
    fun initCarUI(
        headerBg: Int,
        hideChecked: Boolean,
        checkBoxType: Boolean,
        selectLength: Int,
        cityId: String?
    ) {
        this.cityId = cityId
        binding.checkBox.setBackgroundResource(
            if (checkBoxType) R.drawable.module_order_selector_user_bid_cb_multi
            else R.drawable.module_order_selector_user_bid_cb
        )
        // Everything in this block is skipped while multiCategoryInfo or its priceInfo is null.
        multiCategoryInfo?.priceInfo?.also {
            updateSubTitle(selectLength)
            // A CustomTarget lets the loaded image become a layout background. A failed or cleared
            // load leaves the current background in place.
            val target = object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    binding.selectedBgLayout.background = resource
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }
            }
            Glide.with(this)
                .load(it.priceBackgroundImgUrl)
                .into(target)
            binding.ivLogo.loadImageByResId(it.icon, headerBg)
            binding.beSelectedText.text = it.categoryBannerMsg
            // Hides the checkbox and forces the selected background, whatever the checked state
            // is.
            if (hideChecked) {
                binding.checkBox.setGone()
                setSelectBackground(true)
            }
        }
    }

    fun setOnSubTitleClickListener(listener: ((MultiCategoryInfo?) -> Unit)) {
        onSubTitleClickListener = listener
    }

    //扩大点击区域
    private fun expandSubtitleTouchArea() {
        // 使用TouchDelegate扩大点击区域
        binding.shadowLayout.post {
            val rect = Rect()
            binding.subtitleLayout.getHitRect(rect)
            // A negative inset grows the rect outward by 6dp on each side.
            val touchSlop = -SizeUtils.dp2px(6f)
            rect.inset(touchSlop, touchSlop) // 向外扩大点击区域
            binding.shadowLayout.touchDelegate = TouchDelegate(
                rect,
                binding.subtitleLayout
            )
        }
    }

    /**
     * With a category banner, showBackground is ignored and topPadding applies; without one, only
     * rootLayout gets the selected background.
     */
    private fun setSelectBackground(showBackground: Boolean) {
        if (multiCategoryInfo?.hasCategoryBanner() == true) {
            binding.shadowLayout.setBackgroundResource(R.drawable.module_order_multi_radius_item_bg)
            binding.selectedBgLayout.setVisible()
            binding.rootLayout.setPadding(
                SizeUtils.dp2px(8f),
                topPadding,
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(4f),
            )
        } else {
            binding.selectedBgLayout.setGone()
            binding.shadowLayout.setBackgroundResource(0)
            binding.rootLayout.setBackgroundResource(if (showBackground) selectedBackground else 0)
            binding.rootLayout.setPadding(SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(8f), 0)
        }
    }

    override fun setCheck(checked: Boolean) {
        setSelectBackground(showBackground = checked)
        binding.checkBox.isChecked = checked
    }

    /**
     * Read only in the banner branch of setSelectBackground, so it must be set before the next
     * setCheck.
     */
    private var topPadding: Int = 0

    fun setTopPadding(topPadding: Int) {
        this.topPadding = topPadding
    }

    /**
     * Default drawable, applied only in the non-banner checked state.
     */
    private var selectedBackground: Int = R.drawable.shape_bg_multi_category_checked

    fun setSelectedBackground(@DrawableRes resId: Int) {
        selectedBackground = resId
    }

    /**
     * Null or empty means unchecked and shows the full range of all sub-prices. One choice, or
     * equal min and max texts, shows one price. Otherwise it shows the selected min–max range.
     */
    fun updateCheckStatus(choseInfos: List<MCPriceInfo>?) {
        updateDiscountLabel(choseInfos = choseInfos)
        val minStr =
            choseInfos?.minByOrNull { it.realPayFee ?: 0L }?.realPayFee?.fen2YuanPrice()//已选车型中最低价
        val maxStr =
            choseInfos?.maxByOrNull { it.realPayFee ?: 0L }?.realPayFee?.fen2YuanPrice()//已选车型中最高价
        val allMinStr =
            multiCategoryInfo?.priceInfo?.subPriceList?.minByOrNull { it.realPayFee ?: 0L }?.realPayFee?.fen2YuanPrice()//全部车型中最低价
        val allMaxStr =
            multiCategoryInfo?.priceInfo?.subPriceList?.maxByOrNull { it.realPayFee ?: 0L }?.realPayFee?.fen2YuanPrice()//全部车型中最高价
        // Unparseable or missing price strings become 0.0 for the comparisons below.
        val minAmount = allMinStr?.toDoubleOrNull() ?: 0.0
        val maxAmount = allMaxStr?.toDoubleOrNull() ?: 0.0
        val curMaxMount = maxStr?.toDoubleOrNull() ?: 0.0
        if (choseInfos.isNullOrEmpty()) {
            updateSubTitle(0)
            // E.g. a single sub-price, or all fees equal, leaves only the max amount shown.
            if (maxAmount == minAmount) {
                binding.tvMinAmount.setGone()
                binding.minLinkMaxView.setGone()
            } else {
                binding.tvMinAmount.setVisible()
                binding.minLinkMaxView.setVisible()
                binding.tvMinAmount.text = allMinStr
            }
            // The same start and end values are passed, so no scroll is requested.
            binding.tvMaxAmount.setNumber(maxAmount, maxAmount)
            maxAmountFinalStr = allMaxStr ?: "0"
            setCheck(false)
        } else if (choseInfos.size == 1 || (maxStr == minStr)) {
            updateSubTitle(choseInfos.size)
            binding.tvMinAmount.setGone()
            binding.minLinkMaxView.setGone()
            binding.tvMaxAmount.setNumber(curMaxMount, curMaxMount)
            maxAmountFinalStr = maxStr ?: "0"
            setCheck(true)
        } else {
            updateSubTitle(choseInfos.size)
            binding.tvMinAmount.setVisible()
            binding.minLinkMaxView.setVisible()
            binding.tvMinAmount.text = minStr
            binding.tvMaxAmount.setNumber(
                curMaxMount,
                curMaxMount
            )
            maxAmountFinalStr = maxStr ?: "0"
            setCheck(true)
        }
    }

    /**
     * 更新优惠标签展示
     */
    private fun updateDiscountLabel(choseInfos: List<MCPriceInfo>?) {
        val labelState = buildDiscountLabelState(choseInfos)
        // A null state, including an empty selection, hides the coupon layout.
        if (labelState?.showLabel == true) {
            binding.couponInfoText.text = labelState.text
            binding.couponInfoLayout.setVisible()
        } else {
            binding.couponInfoLayout.setGone()
        }
    }

    /**
     * 根据已选组装优惠标签文案
     */
    private fun buildDiscountLabelState(choseInfos: List<MCPriceInfo>?): DiscountLabelState? {
        if (choseInfos.isNullOrEmpty()) {
            return null
        }
        // Login state picks which label builder is used, for one choice or several.
        val isLogin = XLAccountManager.getInstance().isLoggedIn
        // 选择了单个车型
        if (choseInfos.size == 1) {
            val priceInfo = choseInfos.first()
            return if (isLogin) {
                getDiscountLabelState(priceInfo, isCouponUnchecked(priceInfo))
            } else {
                getUnLoginDiscountLabelState(priceInfo)
            }
        }
        // 选择了多个车型
        if (isLogin) {
            // 已登录，取优惠折扣最大的一个
            val maxDiscountPriceInfo =
                choseInfos.maxByOrNull { getMaxDiscountAmount(it) }
            return maxDiscountPriceInfo?.let {
                getMaxDiscountLabelState(
                    it,
                    isCouponUnchecked(it)
                )
            }
        }
        // 未登录展示选中的第一个车型
        return getUnLoginDiscountLabelState(choseInfos.first())
    }

    /**
     * 判断优惠券是否被取消勾选
     */
    private fun isCouponUnchecked(priceInfo: MCPriceInfo): Boolean {
        // Uses identity (===), so only the exact MCPriceInfo instance held in subCategoryInfos
        // matches; any other instance yields false.
        return multiCategoryInfo?.subCategoryInfos?.firstOrNull { it.priceInfo === priceInfo }?.couponInfo?.unchecked() == true
    }


    fun updatePriceDesc(priceDesc: String) {
        binding.priceDescText.text = priceDesc
    }

    /**
     * The checkbox state is the checked state, even while the checkbox is hidden.
     */
    override fun isChecked(): Boolean {
        return binding.checkBox.isChecked
    }

    override fun multiCategoryInfo(): MultiCategoryInfo? {
        return multiCategoryInfo
    }

    override fun setOnCouponClick(listener: (MultiCategoryInfo?) -> Unit) {
    }

    override fun setOnItemClick(listener: (IMultiCategoryView, MultiCategoryInfo?, Boolean, Boolean) -> Unit) {
        onItemClick = listener
    }

    override fun setCanBeUnchecked(block: (MultiCategoryInfo?) -> Boolean) {
        canBeUnchecked = block
    }

    override fun setOnCostDescClick(listener: (MultiCategoryInfo?) -> Unit) {

    }

    override fun setOnFireworkListener(listener: (Int, Int) -> Unit) {
        onFireworkListener = listener
    }

    fun setCanScroll(block: () -> Boolean) {
        canScroll = block
    }

    private var scrollToStr = ""
    private var scrollFromStr = ""
    private var maxAmountFinalStr = ""//最后实际展示的最高价格
    private var startScroll = false

    /**
     * The animated path needs the info checked, exactly one checked sub-category and scrolling
     * enabled; otherwise it falls back to updateCheckStatus.
     */
    override fun updateRealPayFee() {
        multiCategoryInfo?.also { mcInfo ->
            val choseInfos = mcInfo.subCategoryInfos?.filter { it.checked }?.map { it.priceInfo }
            val selectLen = choseInfos?.size ?: 0
            if (mcInfo.checked && selectLen == 1 && isScrollEnabled()) {
                val choseInfo =
                    mcInfo.subCategoryInfos?.first { it.checked } ?: return
                val (fromStr, toStr) = choseInfo.getPriceTexts()
                onlineLog(
                    "updateRealPayFee, info = $mcInfo , " +
                            "fromStr = $fromStr, toStr = $toStr"
                )
                scrollToStr = toStr
                scrollFromStr = fromStr
                // Stores the target value, so finalShowPrice reports the end price even while the
                // animation is still running.
                maxAmountFinalStr = toStr
                //金额滚动动画
                startScroll = true
                binding.tvMaxAmount.setNumber(
                    fromStr.toDouble(),
                    toStr.toDouble()
                )
                // 更新优惠标签
                updateDiscountLabel(choseInfos)
            } else {
                updateCheckStatus(choseInfos)
            }
            // The count comes from the sub-categories' checked flags in both branches.
            updateSubTitle(selectLen)
        }
    }

    private fun isScrollEnabled(): Boolean {
        // Returns true when no block is set or the block returns true.
        return canScroll?.invoke() != false
    }

    /**
     * Prefixes the visible min text and the link view's text, e.g. "12", link text, then "20".
     */
    override fun finalShowPrice(): String {
        return StringBuilder().apply {
            if (binding.tvMinAmount.visibility == VISIBLE) {
                append(binding.tvMinAmount.text)
                append(binding.minLinkMaxView.text)
            }
            append(maxAmountFinalStr)
        }.toString()
    }

    private fun onlineLog(log: String) {
        // All logs from this view use this tag on the online logger.
        XLSensors.logger().online().i("MultiCategoryAggregationView", log)
    }


}
