/*
 * Shows one banner on the order confirmation screen for the price option with the highest
 * discounted total, or hides itself. The caller passes a price model and the option list to
 * initialize. It picks one option and stores the multi-select flag and the separate new-user
 * layout in fields. It then routes by login state, user bid, whether a type 1005 or 1006 fee item
 * exists, and whether the model marks a new complete-order user. Most branches fill the binding's
 * title, tag icon, subtitle or coupon rows and then call show or hide; for new users at or above
 * the special-fee threshold the text goes into the new-user layout and this view is hidden. Title
 * choice and subTitleText read the isMultiSelected value set by the most recent initialize.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.sensor.NewUserDiscountSensor
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.ResUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.NewUserDiscountModel
import com.bellarix.lib_common_base.model.absDynamicDiscountAmount
import com.bellarix.lib_common_base.model.completeOrderCouponDiscountAmount
import com.bellarix.lib_common_base.model.completeOrderCouponDiscountRate
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.lib_common_base.model.getTotalFeeWithDiscount
import com.bellarix.lib_common_base.model.hasFeeItem1005Or1006
import com.bellarix.lib_common_base.model.hasPerceivedPricingText
import com.bellarix.lib_common_base.model.isDynamicDiscountNegative
import com.bellarix.lib_common_base.model.isSpecialFeeAtLeast100
import com.bellarix.lib_common_base.model.isSpecialFeeBelow100
import com.bellarix.lib_common_base.model.overTimeCouponDiscountAmount
import com.bellarix.lib_common_base.model.overTimeCouponDiscountRate
import com.bellarix.llandroidutilcode.util.StringUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.LayoutOrderConfirmFloatingViewBinding
import com.bellarix.sensors.core.XLSensors
import java.math.BigDecimal

/**
 * JvmOverloads emits the one-, two- and three-argument constructors, so the view can be built from
 * code or inflated from XML.
 */
class OrderConfirmFloatingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout
     * at construction and binding.root is that inflated root.
     */
    private val binding: LayoutOrderConfirmFloatingViewBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_order_confirm_floating_view,
            this, true
        )

    /**
     * Set by initialize only after a price option has been chosen; the early returns there leave
     * the previous reference in place.
     */
    private var newUserDiscountLayout: NewUserDiscountLayout? = null
    /**
     * Read when building titles and subtitles: in multi-select mode titles come from the
     * configured template and subTitleText returns an empty string.
     */
    private var isMultiSelected = false


    /**
     * The comparator orders by discounted total first and, on a tie, by whether the order source
     * is a general order, with false before true. So maxWithOrNull returns the highest total and
     * prefers a general order among equals. Example: totals 1500 and 1500 where only the second is
     * general gives the second; if both keys tie, the first in list order is kept. An empty list
     * gives null.
     */
    private fun getMaxCouponPriceinfo(priceInfos: List<MCPriceInfo>): MCPriceInfo? {
        // 先比较优惠后总价，再比较订单来源
        val calculateAmount = compareBy<MCPriceInfo>(
            { it.getTotalFeeWithDiscount },
            {
                // orderFrom is a string; a value that is null or not an integer reaches parseType
                // as null.
                val origin = OrderFrom.parseType(it.orderFrom?.toIntOrNull())
                val value = OrderFrom.isGeneralOrder(origin)
                value
            }
        )
        var maxCouponPriceinfo =
            priceInfos.maxWithOrNull(calculateAmount)
        return maxCouponPriceinfo
    }



    // 初始化方法，接受价格计算模型、价格信息列表、是否勾选用户出价、新用户折扣布局及是否多选
    fun initialize(
        model: MCPriceCalcModel,
        priceInfos: List<MCPriceInfo>?,
        userBidChecked: Boolean,
        newUserDiscountLayout: NewUserDiscountLayout,
        isMultiSelected: Boolean
    ) {

        // 如果priceInfos为空，隐藏当前布局及新用户折扣布局
        if (priceInfos.isNullOrEmpty()) {
            // Hiding both views on empty input keeps a banner from an earlier call from staying on
            // screen.
            setGone()
            newUserDiscountLayout.setGone()
            return
        }

        // maxWithOrNull returns null only for an empty list, so this guard mirrors the early
        // return above.
        val maxCouponPriceinfo = getMaxCouponPriceinfo(priceInfos)
        if(maxCouponPriceinfo == null){
            setGone()
            newUserDiscountLayout.setGone()
            return
        }
        this.newUserDiscountLayout = newUserDiscountLayout
        this.isMultiSelected = isMultiSelected

        // The flag is a nullable Boolean, so null counts as not new.
        val isNewUser = model.isNewCompleteOrderUser == true

        // Branches are tested in order and exactly one runs: not logged in, then a user-bid option
        // or the user-bid box checked, then no type 1005 or 1006 fee item, then new user versus
        // regular user. Only the new-user path leaves the new-user layout for its own logic to
        // show or hide.
        if (XLAccountManager.get().isLoggedIn.not()) {
            newUserDiscountLayout?.setGone()
            showNoLoginDynamicDiscount(maxCouponPriceinfo)
        } else if (maxCouponPriceinfo.isUserBidOrder || userBidChecked) {
            newUserDiscountLayout?.setGone()
            // With a user bid no discount banner is shown at all.
            hide()
        } else if (!maxCouponPriceinfo.hasFeeItem1005Or1006) {
            newUserDiscountLayout?.setGone()
            showNoCoupon(model, maxCouponPriceinfo)
        } else if (isNewUser) {
            showCouponWithNewUser(model, maxCouponPriceinfo)
        } else if (!isNewUser) {
            newUserDiscountLayout?.setGone()
            showCouponWithRegularUser(model, maxCouponPriceinfo)
        }

    }

    /**
     * A negative dynamic discount always goes to the dynamic-discount banner. A non-negative one
     * shows the perceived-pricing text when the model has it and falls back to the coupon summary
     * rows otherwise.
     */
    private fun showNoCoupon(model: MCPriceCalcModel, priceInfo: MCPriceInfo) {
        if (!priceInfo.isDynamicDiscountNegative()) {
            if (model.hasPerceivedPricingText) {
                showDynamicDiscount(model, priceInfo)
            } else {
                showNoemaTest2(model)
            }
        } else if (priceInfo.isDynamicDiscountNegative()) {
            showDynamicDiscount(model, priceInfo)
        }
    }

    /**
     * Below a special fee of 100 this falls back to showNoCoupon; at 100 or more the text moves
     * into the separate new-user layout. If neither predicate holds, no view is changed.
     */
    private fun showCouponWithNewUser(
        model: MCPriceCalcModel,
        priceInfo: MCPriceInfo
    ) {
        if (priceInfo.isSpecialFeeBelow100) {
            showNoCoupon(model, priceInfo)
        } else if (priceInfo.isSpecialFeeAtLeast100) {
            // This view is hidden so that only the new-user layout shows the discount.
            setGone()
            val specialFeeItem = priceInfo.findSpecialFeeItem
            if (priceInfo.hasFeeItem1005Or1006) {
                val subTitleText = subTitleText(model, priceInfo)
                // With a negative dynamic discount the title quotes the discounted total;
                // otherwise it quotes the special fee item's fee. In multi-select mode
                // multiSelectedTitle turns a null or blank amount into an empty title.
                val title = if (isMultiSelected) {
                    if (priceInfo.isDynamicDiscountNegative()) {
                        multiSelectedTitle(priceInfo.getTotalFeeWithDiscount.fen2YuanPrice())
                    } else {
                        multiSelectedTitle(specialFeeItem?.fee?.fen2YuanPrice())
                    }
                } else {
                    if (priceInfo.isDynamicDiscountNegative()) {
                        "首单膨胀已减${priceInfo.getTotalFeeWithDiscount.fen2YuanPrice()}元"
                    } else {
                        "首单已减${specialFeeItem?.fee?.fen2YuanPrice()}元"
                    }
                }
                // Passes "3" as the popup type for a negative dynamic discount and "2" otherwise,
                // together with the order source and the coupon end time as the deadline.
                newUserDiscountLayout?.initialize(
                    NewUserDiscountLayout.Flag.ConfirmPage,
                    model = NewUserDiscountModel(
                        showTailArrow = false,
                        title = title,
                        subTitle = subTitleText,
                        deadline = priceInfo.couponInfo?.endTime
                    ),
                    orderType = priceInfo.orderFrom,
                    popupType = if (priceInfo.isDynamicDiscountNegative()) {
                        "3"
                    } else {
                        "2"
                    },
                    isMultiSelected = isMultiSelected
                )
            } else {
                newUserDiscountLayout?.setGone()
            }
        }
    }


    /**
     * Regular users see the coupon banner unless the special fee is below 100, in which case the
     * no-coupon logic decides.
     */
    private fun showCouponWithRegularUser(
        model: MCPriceCalcModel,
        priceInfo: MCPriceInfo
    ) {
        if (priceInfo.isSpecialFeeBelow100) {
            showNoCoupon(model, priceInfo)
        } else {
            showCoupon(model, priceInfo)
        }
    }

    /**
     * The view is hidden entirely in multi-select mode. With both coupons it uses the two-row
     * noema layout and the short texts. With one coupon it uses the title row with that coupon's
     * text and tag icon and no subtitle. With none it hides.
     */
    private fun showNoemaTest2(model: MCPriceCalcModel) {
        if (isMultiSelected) {
            hide()
            return
        }
        val hasCompleteCoupon = model.completeOrderCoupon != null
        val hasOvertimeCoupon = model.overTimeCoupon != null
        if (hasCompleteCoupon && hasOvertimeCoupon) {
            binding.noemaLayout.setVisible()
            binding.titleLayout.setGone()
            binding.subTitle.setGone()
            binding.overtimeText.text = model.overtimeCompensationText2()
            binding.orderCompleteText.text = model.completeOrderText2()
            show()
        } else if (hasCompleteCoupon) {
            binding.noemaLayout.setGone()
            binding.titleLayout.setVisible()
            binding.subTitle.setGone()
            binding.title.text = model.completeOrderText()
            binding.tagIcon.setImageResource(R.drawable.ic_order_confirm_order_complete_tag)
            show()
        } else if (hasOvertimeCoupon) {
            binding.noemaLayout.setGone()
            binding.titleLayout.setVisible()
            binding.subTitle.setGone()
            binding.title.text = model.overtimeCompensationText()
            binding.tagIcon.setImageResource(R.drawable.ic_order_confirm_overtime_compensation_tag)
            show()
        } else {
            hide()
        }
    }



    /**
     * Takes the first fee item of type 1005 or 1006; ifEmpty turns an empty match into null, so a
     * missing list and no match both hide the view.
     */
    private fun showCoupon(model: MCPriceCalcModel, priceInfo: MCPriceInfo) {
        val couponItem = priceInfo.feeItemList?.filter {
            it.type in listOf(1005, 1006)
        }?.ifEmpty { null }?.firstOrNull()
        if (couponItem == null) {
            hide()
            return
        }
        binding.noemaLayout.setGone()
        binding.titleLayout.setVisible()
        val couponAmount = couponItem.fee?.fen2YuanPrice()
        val totalFeeWithDiscount = priceInfo.getTotalFeeWithDiscount.fen2YuanPrice()
        // A coupon amount below 1, or one that is null or does not parse as a number, maps to -1
        // through the elvis and shows the perceived-pricing text instead of an amount. Example: a
        // formatted amount of "0.5" compares as -1, "1" as 0 and "8" as 1, and only the last two
        // reach the typed titles.
        when (couponAmount?.toBigDecimalOrNull()?.compareTo(BigDecimal.ONE) ?: -1) {
            -1 -> {
                offlineLog("initialize : amount($couponAmount) less than 1 ")
                binding.tagIcon.setImageResource(R.drawable.ic_order_confirm_dynamic_discount)
                binding.title.text = model.perceivedTextOfPricing ?: ""
            }
            else -> {
                // The two types differ only in single-select wording and, for 1005, the icon. A
                // negative dynamic discount quotes the discounted total; otherwise the coupon
                // amount is quoted.
                if (couponItem.type == 1005) {
                    if (priceInfo.isDynamicDiscountNegative()) {
                        if (isMultiSelected) {
                            binding.title.text = multiSelectedTitle(totalFeeWithDiscount)
                            binding.tagIcon.setImageResource(R.drawable.lib_base_ic_limit_discount_tag)
                        } else {
                            binding.title.text = "膨胀已减${totalFeeWithDiscount}元，限本单"
                            binding.tagIcon.setImageResource(R.drawable.ic_regular_user_discount)
                        }
                    } else {
                        if (isMultiSelected) {
                            binding.title.text = multiSelectedTitle(couponAmount)
                            binding.tagIcon.setImageResource(R.drawable.lib_base_ic_limit_discount_tag)
                        } else {
                            binding.title.text = "本单专享优惠${couponAmount}元"
                            binding.tagIcon.setImageResource(R.drawable.ic_regular_user_discount)
                        }
                    }
                } else {
                    if (priceInfo.isDynamicDiscountNegative()) {
                        if (isMultiSelected) {
                            binding.title.text = multiSelectedTitle(totalFeeWithDiscount)
                            binding.tagIcon.setImageResource(R.drawable.lib_base_ic_limit_discount_tag)
                        } else {
                            binding.title.text = "限时膨胀已减${totalFeeWithDiscount}元，限本单"
                            binding.tagIcon.setImageResource(R.drawable.lib_base_ic_limit_discount_tag)
                        }
                    } else {
                        if (isMultiSelected) {
                            binding.title.text = multiSelectedTitle(couponAmount)
                            binding.tagIcon.setImageResource(R.drawable.lib_base_ic_limit_discount_tag)
                        } else {
                            binding.title.text = "仅限本单优惠${couponAmount}元"
                            binding.tagIcon.setImageResource(R.drawable.lib_base_ic_limit_discount_tag)
                        }
                    }
                }
            }
        }
        // The subtitle is hidden when blank, which covers every multi-select call.
        binding.subTitle.visibility = if (subTitleText(model, priceInfo).isNotBlank()) View.VISIBLE else View.GONE
        binding.subTitle.text = subTitleText(model, priceInfo)
        show()

        // Sent after the banner is shown; order_uuid is always empty and order_type falls back to
        // empty when orderFrom is null.
        CommonSensor.Builder()
            .putParams("order_uuid", "")
            .putParams("order_type", priceInfo.orderFrom ?: "")
            .build("confirmpage_old_expo")
            .track()
    }

    /**
     * A negative dynamic discount shows the absolute discount amount. A new complete-order user
     * gets the new-user icon, background and exposure event; everyone else gets the limited-time
     * styling. A non-negative discount shows the perceived-pricing text or a default slogan.
     */
    private fun showDynamicDiscount(model: MCPriceCalcModel, priceInfo: MCPriceInfo) {
        binding.titleLayout.setVisible()
        binding.noemaLayout.setGone()
        if (priceInfo.isDynamicDiscountNegative()) {
            if (model.isNewCompleteOrderUser == true) {
                // 新用户
                binding.tagIcon.setImageResource(R.drawable.icon_new_user_privilege)
                // absDynamicDiscountAmount is used so the negative discount is quoted as a
                // positive amount.
                val discountAmount = priceInfo.absDynamicDiscountAmount.fen2YuanPrice()
                val title = if (isMultiSelected) {
                    multiSelectedTitle(discountAmount)
                } else {
                    "首单已减${discountAmount}元"
                }
                binding.title.text = title
                binding.root.setBackgroundResource(R.drawable.shape_new_user_coupon_bg)
                NewUserDiscountSensor.confirmPageNewExpo(
                    "1", "1",
                    priceInfo.orderFrom ?: "",
                    null, null
                )
            } else {
                // 老用户
                binding.tagIcon.setImageResource(R.drawable.lib_base_ic_limit_discount_tag)
                val discountAmount = priceInfo.absDynamicDiscountAmount.fen2YuanPrice()
                val title = if (isMultiSelected) {
                    multiSelectedTitle(discountAmount)
                } else {
                    "本单限时已减${discountAmount}元"
                }
                binding.title.text = title
                binding.root.setBackgroundResource(R.drawable.module_order_bg_regular_user_discount_2)
            }
        } else {
            binding.tagIcon.setImageResource(R.drawable.ic_order_confirm_dynamic_discount)
            binding.title.text = model.perceivedTextOfPricing ?: "出行用小拉，单单省心价"
        }

        binding.subTitle.visibility = if (subTitleText(model, priceInfo).isNotBlank()) View.VISIBLE else View.GONE
        binding.subTitle.text = subTitleText(model, priceInfo)
        show()
    }

    /**
     * Joins the completion text and the overtime text with a full-width bar when both are present,
     * else returns whichever is not blank. Example: "A" and "B" give "A｜B", "" and "B" give "B",
     * "A" and "" give "A".
     */
    private fun subTitleText(model: MCPriceCalcModel, priceInfo: MCPriceInfo): String {
        // 多选模式不需要别的副标题
        if (isMultiSelected) {
            return ""
        }
        var complete = model.completeOrderText()
        val overtime = model.overtimeCompensationText()
        if (complete.isNotBlank() && overtime.isNotBlank()) {
            complete += "｜$overtime"
        } else if(complete.isBlank()){
            complete = overtime
        }
        return complete
    }

    /**
     * Chooses by discountType: 1 quotes the amount and 2 quotes the rate. Any other type or a null
     * coupon yields an empty string, and a null amount or rate leaves an empty number inside the
     * sentence.
     */
    private fun MCPriceCalcModel.completeOrderText(): String {
        val completeOrderCoupon = completeOrderCoupon
        var text = ""
        if (completeOrderCoupon != null && completeOrderCoupon.discountType == 1) {
            text = completeOrderCoupon.completeOrderCouponDiscountAmount() ?: ""
            return "本单结束再送${text}元券"
        } else if (completeOrderCoupon != null && completeOrderCoupon.discountType == 2) {
            text = completeOrderCoupon.completeOrderCouponDiscountRate() ?: ""
            return "本单结束再送${text}折券"
        }
        return text
    }

    /**
     * Same type rules as completeOrderText, with the shorter wording used by the two-row layout.
     */
    private fun MCPriceCalcModel.completeOrderText2(): String {
        val completeOrderCoupon = completeOrderCoupon
        var text = ""
        if (completeOrderCoupon != null && completeOrderCoupon.discountType == 1) {
            text = completeOrderCoupon.completeOrderCouponDiscountAmount() ?: ""
            return "完单返${text}元打车券"
        } else if (completeOrderCoupon != null && completeOrderCoupon.discountType == 2) {
            text = completeOrderCoupon.completeOrderCouponDiscountRate() ?: ""
            return "完单返${text}折打车券"
        }
        return text
    }

    /**
     * Formats a string resource with the delay minutes and either the amount plus a yuan unit for
     * type 1 or the rate plus a discount unit for type 2. A null formatted result, a null coupon
     * or another type give an empty string.
     */
    private fun MCPriceCalcModel.overtimeCompensationText(): String {
        var text = ""
        val overtimeCoupon = overTimeCoupon ?: return text
        if (overtimeCoupon.discountType == 1) {
            return ResUtil.getStringFormat(
                R.string.i18n_overtime_compensation_tag,
                overtimeCoupon.delayTimeMinute.toString(),
                (overtimeCoupon.overTimeCouponDiscountAmount() ?: "") + "元"
            ) ?: ""
        } else if (overtimeCoupon.discountType == 2) {
            return ResUtil.getStringFormat(
                R.string.i18n_overtime_compensation_tag,
                overtimeCoupon.delayTimeMinute.toString(),
                (overtimeCoupon.overTimeCouponDiscountRate() ?: "") + "折"
            ) ?: ""
        }
        return text
    }

    /**
     * Short overtime wording for the two-row layout, following the same discountType 1 and 2
     * rules.
     */
    private fun MCPriceCalcModel.overtimeCompensationText2(): String {
        var text = ""
        val overtimeCoupon = overTimeCoupon
        if (overtimeCoupon != null && overtimeCoupon.discountType == 1) {
            text = overtimeCoupon.overTimeCouponDiscountAmount() ?: ""
            return "超时赔${text}元打车券"
        } else if (overtimeCoupon != null && overtimeCoupon.discountType == 2) {
            text = overtimeCoupon.overTimeCouponDiscountRate() ?: ""
            return "超时赔${text}折打车券"
        }
        return text
    }

    /**
     * Visibility is written only when it changes, as in hide.
     */
    private fun show(onEnd: (() -> Unit)? = null) {
        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }
    }

    /**
     * The configured template is used only in multi-select mode with a positive discounted total
     * and a non-blank template. Otherwise the option's banner title is used, falling back to a
     * default text when it is null or blank.
     */
    private fun showNoLoginDynamicDiscount(priceInfo: MCPriceInfo) {
        val templateText = GeneralConfigManager.noLoginAppraiseDiscountText()
        val priceWithDiscount = priceInfo.getTotalFeeWithDiscount
        val title = if (
            isMultiSelected
            && priceWithDiscount > 0L
            && templateText.isNotBlank()
        ) {
            // StringUtils.format fills the template with the formatted discounted total.
            StringUtils.format(templateText, priceWithDiscount.fen2YuanPrice())
        } else {
            priceInfo.unLoginPriceCalculate?.bannerTitle.let {
                if (it.isNullOrBlank()) {
                    "新人下单随机立减"
                } else {
                    it
                }
            }
        }
        binding.title.text = title
        binding.titleLayout.setVisible()
        binding.tagIcon.setImageResource(R.drawable.icon_new_user_privilege)
        binding.root.setBackgroundResource(R.drawable.shape_new_user_coupon_bg)
        show()
    }

    // 获取标题文本，隐藏时返回空
    fun getTitleText(): CharSequence {
        // Only GONE counts as hidden; an INVISIBLE view still returns its title.
        if (visibility == View.GONE) {
            return ""
        }
        return binding.title.text ?: ""
    }

    fun hide() {
        if (visibility != View.GONE) {
            visibility = View.GONE
        }
    }

    /**
     * A null or blank amount gives an empty title instead of formatting the configured template;
     * otherwise String.format fills the template with the amount.
     */
    private fun multiSelectedTitle(amount: String?): String {
        return if (amount.isNullOrBlank()) {
            ""
        } else {
            GeneralConfigManager.appraiseDiscountText().format(amount)
        }
    }

    /**
     * Writes to the debug logger under TAG; only the below-1 coupon branch of showCoupon calls it.
     */
    private fun offlineLog(msg: String) {
        XLSensors.logger().debugLogger().d(TAG, msg)
    }

    /**
     * Padding goes on the inflated root, not on this container.
     */
    fun setRootPadding(left: Int, top: Int, right: Int, bottom: Int) {
        binding.root.setPadding(left, top, right, bottom)
    }

    fun setTitleTextSize(textSize: Float) {
        binding.title.setTextSize(textSize)
    }

    companion object {
        private const val TAG = "OrderConfirmFloatingView"
    }
}
