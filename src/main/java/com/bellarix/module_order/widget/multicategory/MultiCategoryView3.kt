/*
 * Renders one selectable category card in an order-confirm category list and reports user actions
 * through callbacks set by the host. initialize stores the data and delegate, then fills in the
 * title and subtitle, price, discount row and checked state, in that order. initCarUI reads the
 * stored data, so it has effect only after initialize. The checked state lives in the checkbox and
 * drives the card background and the cost tip. It also decides whether a tap on the coupon or
 * price row opens something or only selects the card. updateRealPayFee arms a price scroll, and
 * the price widget's callback turns a finished scroll on a checked card into one firework at the
 * price's window center.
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
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.show
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.util.setImageUrl
import com.sydavex.util.toYuan
import com.sydavex.util.toYuanStr
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.deductionFeeItem
import com.bellarix.lib_common_base.model.hasDeductionFee
import com.bellarix.lib_common_base.model.hasPriceReduction
import com.bellarix.lib_common_base.model.hasTimeDiscount
import com.bellarix.lib_common_base.model.priceReductionFee
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryView3Binding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.sensors.core.XLSensors

/**
 * 多品类列表中的单个品类卡片
 */
class MultiCategoryView3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IMultiCategoryView {

    /**
     * Inflated in init and attached to this view, so every other member reads widgets through it.
     */
    private val binding: ModuleOrderLayoutMultiCategoryView3Binding

    /**
     * Target and start price strings of the latest refresh; the firework fires only when they
     * differ.
     */
    private var scrollToStr = ""
    private var scrollFromStr = ""
    /**
     * Lets the first scroll trigger a firework even when hasCoupon is false; cleared once a
     * firework fires.
     */
    private var isFirst = true
    /**
     * Set only by updateRealPayFee on a checked, scrollable card and cleared when the firework
     * fires, so each refresh yields at most one firework.
     */
    private var startScroll = false

    private var multiCategoryInfo: MultiCategoryInfo? = null
    private var delegate: IOrderConfirmDelegate? = null
    /**
     * Arguments are this view, its data, a flag this class always passes as false, and the new
     * checked state.
     */
    private var onItemClick: ((IMultiCategoryView, MultiCategoryInfo?, Boolean, Boolean) -> Unit)? =
        null
    private var onCouponClick: ((MultiCategoryInfo?) -> Unit)? = null
    private var onCostDescClick: ((MultiCategoryInfo?) -> Unit)? = null
    private var onFireworkListener: ((Int, Int) -> Unit)? = null
    /**
     * Asked only when a checked card is tapped; anything but true keeps it checked.
     */
    private var canBeUnchecked: ((MultiCategoryInfo?) -> Boolean)? = null

    /**
     * 是否有优惠 用来播放滚动动画的
     */
    private var hasCoupon: Boolean = false

    /**
     * 本品类是否可以点击优惠券
     */
    private var canDiscountCouponClick: Boolean = false

    init {
        //使用DataBinding拿到ViewBinding
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_view3,
            this,
            true
        )

        //内部属性初始化
        scrollToStr = ""
        scrollFromStr = ""
        isFirst = true


        //item点击事件回调
        binding.shadowLayout.setOnClickListener {
            // Three outcomes: a checked card that may be unchecked becomes unchecked, an unchecked
            // card becomes checked, and a checked card that may not be unchecked does nothing and
            // reports nothing.
            if (isChecked() && canBeUnchecked?.invoke(multiCategoryInfo) == true) {
                //如果当前选中的且可取消选中，则置为未选中
                setCheck(false)
                onItemClick?.invoke(this, multiCategoryInfo, false, false)
            } else if (!isChecked()) {
                //如果当前未选中，置为选中态
                setCheck(true)
                onItemClick?.invoke(this, multiCategoryInfo, false, true)
            }
        }


        //优惠券点击事件回调
        binding.llCouponInfo.setOnClickListener {
            // On an unchecked card the first tap on the discount row only selects the card; the
            // coupon callback fires on a later tap and only while updateCouponInfo has left
            // canDiscountCouponClick true.
            if (!binding.checkBox.isChecked) {
                setCheck(true)
                onItemClick?.invoke(this, multiCategoryInfo, false, true)
            } else if (canDiscountCouponClick) {
                onCouponClick?.invoke(multiCategoryInfo)
            }
        }

        //费用说明点击事件回调
        binding.llPrice.setOnClickListener {
            if (!binding.checkBox.isChecked) {
                setCheck(true)
                onItemClick?.invoke(this, multiCategoryInfo, false, true)
            } else if (XLAccountManager.get().isLoggedIn()) {
                onCostDescClick?.invoke(multiCategoryInfo)
            }
        }

        binding.msnPrice.setCallback {
            // All four conditions must hold; an unchecked refresh copies the target into
            // scrollFromStr, so it never passes the inequality.
            if ((isFirst || hasCoupon)
                && scrollFromStr != scrollToStr
                && startScroll
                && isChecked()
            ) {
                isFirst = false
                startScroll = false
                //价格滚动回调：以价格控件中心为坐标触发烟花效果
                val number = binding.msnPrice
                val tmp = IntArray(2)
                number.getLocationInWindow(tmp)
                // Center in window coordinates: for a location of (100, 400) and an 80 by 40
                // widget the firework lands at (140, 420).
                val price2FireworkX = tmp[0] + number.width / 2
                val price2FireworkY = tmp[1] + number.height / 2

                onFireworkListener?.invoke(price2FireworkX, price2FireworkY)
            }
        }

    }

    /**
     * Null when there is no delegate, view model or price result yet; passed to priceCalcStrs as
     * it is.
     */
    private fun getPerceivedTextOfPricing(): String? = delegate?.vm()?.priceCalcResult()?.perceivedTextOfPricing

    /**
     * 初始化
     * @param info 数据源
     * @param delegate 订单确认页代理
     */
    fun initialize(
        info: MultiCategoryInfo,
        delegate: IOrderConfirmDelegate?
    ) {
        // Both are stored first because updateRealPayFee and isSupportMultipleCategory below read
        // them.
        this.multiCategoryInfo = info
        this.delegate = delegate
        binding.generalConfigManager = GeneralConfigManager
        binding.cityId = delegate?.vm()?.fromStop?.value?.cityId?.toInt()

        //品类描述信息初始化
        initCategoryInfo(info.priceInfo)

        //优惠类型初始化
        hasCoupon = hasTimeDiscount(info.priceInfo) || hasPriceReduction(info.priceInfo)

        //价格初始化
        updateRealPayFee()

        //初始化折扣相关信息
        updateCouponInfo(info.priceInfo, info.couponInfo.couponNotBlank())
        //品类选中状态更新
        if (isSupportMultipleCategory()) {
            // In multi-category mode the stored checked flag is used as is.
            binding.checkBox.setBackgroundResource(R.drawable.module_order_selector_user_bid_cb_multi)
            setCheck(info.checked)
        } else {
            binding.checkBox.setBackgroundResource(R.drawable.module_order_selector_user_bid_cb)
            // In single mode a category the user bid on is shown unchecked even if its checked
            // flag is set.
            setCheck(if (info.checked && !info.userBidChecked) true else false)
        }
    }

    /**
     * 初始化品类信息
     * @param priceInfo 服务端价格牌信息中获取需要展示的信息
     */
    private fun initCategoryInfo(priceInfo: MCPriceInfo) {

        binding.tvTitle.text = priceInfo.title
        //顺序为：预计上车文案 -> 预计上车时间 -> 品类文案
        val subTitle = when {
            // Priority example: with a blank boarding message and an estimated time of 5, the
            // subtitle reads 预计5分钟; with neither, the introduce text is used.
            priceInfo.estimatedBoardingMsg.isNullOrBlank().not() -> priceInfo.estimatedBoardingMsg
                ?: ""
            (priceInfo.estimatedBoardingTime ?: 0) > 0 -> "预计${priceInfo.estimatedBoardingTime}分钟"
            else -> priceInfo.introduce
        }
        binding.tvSubtitle.text = subTitle
        if (priceInfo.tagTitle.isNullOrBlank()) {
            binding.tvTag.gone()
        } else {
            binding.tvTag.show()
            binding.tvTag.text = priceInfo.tagTitle
            binding.tvTag.background = GradientDrawable().apply {
                priceInfo.tagTitleColor?.let {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, so tagTitleColor must be a valid color string or null; with null the
                    // tag keeps only rounded corners and no fill.
                    setColor(Color.parseColor(it))
                }
                cornerRadius = SizeUtils.dp2px(4f).toFloat()
            }
        }
    }

    /**
     * 初始化品类ICON
     */
    fun initCarUI(headerBg: Int, hideChecked: Boolean) {
        // Does nothing when initialize has not yet supplied data.
        multiCategoryInfo?.priceInfo?.apply {
            Glide.with(this@MultiCategoryView3)
                .load(priceBackgroundImgUrl)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The loaded image becomes the selected-state overlay that
                        // setSelectBackground shows or hides.
                        binding.layoutSelectedBg.background = resource

                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                })

            binding.ivLogo.setImageUrl(
                icon,
                headerBg
            )
            binding.tvBeSelected.text = categoryBannerMsg
            if (hideChecked) {
                // Hiding the box forces the selected look but leaves the checkbox state, which
                // isChecked reads, unchanged.
                binding.checkBox.gone()
                setSelectBackground(true)
            }
        }
    }

    private fun setSelectBackground(isChecked: Boolean) {
        // The overlay style needs both an image URL and a banner message; if either is missing,
        // the card falls back to drawable backgrounds on shadowLayout and hides the overlay.
        if (multiCategoryInfo?.priceInfo?.priceBackgroundImgUrl.isNullOrEmpty() || multiCategoryInfo?.priceInfo?.categoryBannerMsg.isNullOrEmpty()) {
            if (isChecked) {
                binding.shadowLayout.setBackgroundResource(R.drawable.shape_bg_multi_category_checked)
            } else {
                binding.shadowLayout.setBackgroundResource(R.drawable.module_order_multi_radius_item_bg)
            }
            binding.layoutSelectedBg.gone()
        } else {
            if (isChecked) {
                binding.layoutSelectedBg.show()
            } else {
                binding.layoutSelectedBg.gone()
            }
        }
    }

    /**
     * 更新折扣相关信息
     */
    private fun updateCouponInfo(model: MCPriceInfo, notUseDiscount: Boolean) {
        val isReduced = hasPriceReduction(model)
        val feeL = model.feeItemList
        // Fee item with type 1005; only its fee is read, for the text below.
        val smartDiscountL = feeL?.firstOrNull { it.type == 1005 }
        val isShowItem = smartDiscountL != null
        val hasDeduction = hasDeductionFee(model)
        val deductionItem = deductionFeeItem(model)
        // Branches run in priority order: logged out, deduction fee, type 1005 item, available
        // coupon, price reduction, otherwise hidden; each sets canDiscountCouponClick, which gates
        // the coupon callback in init.
        if (!XLAccountManager.get().isLoggedIn()) {
            val title = model.unLoginPriceCalculate?.priceTagTitle
            if (title.isNullOrBlank().not()) {
                binding.tvCouponInfo.text = model.unLoginPriceCalculate?.priceTagTitle ?: ""
                binding.ivCouponInfoArrow.gone()
                binding.llCouponInfo.show()
                canDiscountCouponClick = false
            } else {
                binding.ivCouponInfoArrow.gone()
                binding.llCouponInfo.gone()
                canDiscountCouponClick = false
            }

        } else if (hasDeduction) {
            // When a reduction also applies, it is added to the deduction before formatting, so
            // fees of 300 and 200 pass 500 to fenToYuan.
            val couponDetailText = if (isReduced) {
                "膨胀已减${((deductionItem?.fee ?: 0L) + priceReductionFee(model)).fenToYuan().toYuanStr()}元 限本单"
            } else {
                "已抵${(deductionItem?.fee ?: 0L).fenToYuan().toYuanStr()}元 限本单"
            }
            binding.tvCouponInfo.text = couponDetailText
            binding.ivCouponInfoArrow.show()
            binding.llCouponInfo.show()
            canDiscountCouponClick = true
        } else if (isShowItem) {
            val couponDetailText = if (isReduced) {
                val cost = "膨胀已减${((smartDiscountL?.fee ?: 0L) + priceReductionFee(model)).fenToYuan().toYuanStr()}元 限本单"
                cost
            } else {
                val cost =
                    "优惠券已抵${(smartDiscountL?.fee ?: 0L).fenToYuan().toYuanStr()}元"
                cost
            }
            binding.tvCouponInfo.text = couponDetailText
            binding.ivCouponInfoArrow.show()
            binding.llCouponInfo.show()
            canDiscountCouponClick = true
        } else if (notUseDiscount) {
            //有可用优惠券
            binding.tvCouponInfo.text = "有可用优惠券"
            // Reached when couponNotBlank held for this category and no deduction or type 1005
            // item applies; the row is clickable.
            binding.ivCouponInfoArrow.show()
            binding.llCouponInfo.show()
            canDiscountCouponClick = true

        } else if (isReduced) {
            //立减
            val couponDetailText = "已减${priceReductionFee(model).toYuan().toYuanStr()}元 限本单"
            binding.tvCouponInfo.text = couponDetailText
            binding.ivCouponInfoArrow.gone()
            binding.llCouponInfo.show()
            canDiscountCouponClick = false
        } else {
            // The text is set even though the row is hidden.
            binding.tvCouponInfo.text = "一口价更便宜"
            binding.ivCouponInfoArrow.gone()
            binding.llCouponInfo.gone()
            canDiscountCouponClick = false
        }
    }

    /**
     * 设置品类的选中状态
     * @param isCheck 是否选中
     */
    override fun setCheck(isCheck: Boolean) {
        setSelectBackground(isCheck)

        // The cost tip mirrors the llPrice click rule: it shows only for a checked card with a
        // logged-in user.
        if (isCheck && XLAccountManager.get().isLoggedIn()) {
            binding.ivCostDescTip.show()
        } else {
            binding.ivCostDescTip.gone()
        }
        binding.checkBox.isChecked = isCheck
    }

    /**
     * 是否选中
     */
    fun isChecked(): Boolean {
        // The checkbox is the single source of checked state; MultiCategoryInfo.checked is not
        // updated here.
        return binding.checkBox.isChecked
    }

    /**
     * 获取品类信息
     */
    override fun multiCategoryInfo(): MultiCategoryInfo? {
        return multiCategoryInfo
    }

    /**
     * 设置品类item的点击事件
     */
    override fun setOnItemClick(listener: (IMultiCategoryView, MultiCategoryInfo?, Boolean, Boolean) -> Unit) {
        onItemClick = listener
    }

    /**
     * 设置优惠券点击事件
     */
    override fun setOnCouponClick(listener: (MultiCategoryInfo?) -> Unit) {
        onCouponClick = listener
    }

    /**
     * 设置费用弹窗点击事件
     */
    override fun setOnCostDescClick(listener: (MultiCategoryInfo?) -> Unit) {
        onCostDescClick = listener
    }

    /**
     * 设置是否可以取消选中
     */
    override fun setCanBeUnchecked(block: (MultiCategoryInfo?) -> Boolean) {
        canBeUnchecked = block
    }

    /**
     * 设置"烟花"效果的回调
     */
    override fun setOnFireworkListener(listener: (Int, Int) -> Unit) {
        //提供一个烟花回调给页面 用来触发烟花释放 如果为空不展示烟花效果
        onFireworkListener = listener

    }

    //当前品类的实时价格刷新
    override fun updateRealPayFee() {
        multiCategoryInfo?.let {
            val (from, to) = it.priceCalcStrs(getPerceivedTextOfPricing())
            onlineLog("updateRealPayFee, info = $it , fromStr = $from, toStr = $to")

            scrollToStr = to
            scrollFromStr = from

            // Only a checked card that allows scrolling animates from the old to the new price and
            // arms startScroll; others jump straight to the target.
            if (it.checked && !it.disablePriceScroll()) {
                startScroll = true
                binding.msnPrice.setNumber(from.toDouble(), to.toDouble())
            } else {
                //未选中或不需要滚动的品类 不显示滚动效果
                scrollFromStr = to
                binding.msnPrice.setNumber(
                    to.toDouble(),
                    to.toDouble()
                )
            }
        }
    }

    /**
     * 是否支持多品类
     */
    private fun isSupportMultipleCategory(): Boolean {
        // False when the delegate, view model or price result is missing.
        val result = delegate?.vm()?.priceCalcResult()
        return result?.isSupportMultipleCategory == true
    }


    private fun onlineLog(message: String) {
        // The tag is fixed to the class name, so all lines from this card group together in the
        // online log.
        XLSensors.logger().online().i("MultiCategoryView3", message)
    }

}
