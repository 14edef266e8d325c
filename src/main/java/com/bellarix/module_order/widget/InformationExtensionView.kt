/*
 * A FrameLayout widget that shows an order's discount banners (new-user, regular-user and
 * limit-time or dynamic-pricing) inside a ViewFlipper and slides itself in and out with a bouncing
 * animation. initialize is the entry point. It checks that the order is matching and has a
 * discount, subsidy, limit-time or dynamic-pricing flag. It then runs regularUserDiscount,
 * newUserDiscount, dynamicDiscount and platformText in that order, and each one adds, fills or
 * removes its own banner in the flipper. hadAddView keeps a banner from being added twice, and
 * show and hide share the isAnimating flag so that one animation at a time runs.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.sydavex.base.config.privilegeNewcomers
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.parseLongOrZero
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isDynamicPricingOrder
import com.bellarix.lib_common_base.model.isAppraiseOrder
import com.bellarix.lib_common_base.model.isLimitOrder
import com.bellarix.lib_common_base.model.platformSubsidyFen
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.utils.OrderStatusManager

class InformationExtensionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    //是否正在执行动画
    private var isAnimating = false

    /**
     * Root container whose background setBackground switches between the new-user and regular-user
     * drawables.
     */
    private var clRoot: ConstraintLayout? = null
    /**
     * Holds only the banners currently meant to be shown. Banners that are not added stay detached
     * and are reachable only through the fields below.
     */
    private var mViewFlipper: ViewFlipper? = null

    //新客
    private var mClNewUserDiscount: ConstraintLayout? = null
    private var tvNewUserDiscount: TextView? = null
    private var mIvNewUserDiscount: ImageView? = null

    //老客优惠
    private var mClRegularUserDiscount: ConstraintLayout? = null
    private var mIvRegularUserDiscountTag: ImageFilterView? = null
    private var mTvRegularUserDiscount: TextView? = null

    //平台补贴
    private var mClPlatformSubsidy: ConstraintLayout? = null
    private var tvPlatformSubsidy: TextView? = null

    //动态定价
    private var mClDynamicDiscount: ConstraintLayout? = null
    private var mTvDynamicDiscount: TextView? = null
    private var mIvDynamicDiscount: ImageView? = null

    /**
     * Holds the callback that initialize receives. It is replaced on every initialize call.
     */
    private var mPlatformSubsidyExpo: (() -> Unit)? = null

    init {
        // With this view passed as the root, inflate attaches the layout and returns this view.
        // The banners found here are detached by removeAllViews below, so each starts hidden and
        // appears only when a later method adds it back.
        LayoutInflater.from(context).inflate(R.layout.layout_information_extension, this).run {
            clRoot = findViewById(R.id.clRoot)
            mViewFlipper = findViewById(R.id.viewFlipper)

            //新客
            mClNewUserDiscount = findViewById(R.id.clNewUserDiscount)
            tvNewUserDiscount = findViewById(R.id.tvNewUserDiscount)
            mIvNewUserDiscount = findViewById(R.id.ivNewUserDiscount)

            //平台补贴
            mClPlatformSubsidy = findViewById(R.id.clPlatformSubsidy)
            tvPlatformSubsidy = findViewById(R.id.tvPlatformSubsidy)

            //老客优惠
            mClRegularUserDiscount = findViewById(R.id.clRegularUserDiscount)
            mIvRegularUserDiscountTag = findViewById(R.id.ivRegularUserDiscountTag)
            mTvRegularUserDiscount = findViewById(R.id.tvRegularUserDiscount)

            //动态定价
            mClDynamicDiscount = findViewById(R.id.clDynamicDiscount)
            mTvDynamicDiscount = findViewById(R.id.tvDynamicDiscount)
            mIvDynamicDiscount = findViewById(R.id.ivDynamicDiscount)
        }
        // 默认全部隐藏，由后台有值才显示
        mViewFlipper?.removeAllViews()
    }

    /**
     * The new-complete-order flag picks the background. This flag is separate from the
     * isNewUserTag flag that decides which banner text is used.
     */
    private fun setBackground(orderInfo: OrderInfoModel) {
        if (orderInfo.isNewCompleteOrderUser) {
            clRoot?.setBackgroundResource(R.drawable.shape_new_user_coupon_bg)
        } else {
            clRoot?.setBackgroundResource(R.drawable.module_order_bg_regular_user_discount_2)
        }
    }

    /**
     * A null order only stores the callback and changes nothing on screen. If the gate below
     * fails, banners left by an earlier call stay in the flipper and the view is not hidden. The
     * call order fixes the flipper's child order: regular, new-user, then dynamic.
     */
    fun initialize(orderInfo: OrderInfoModel?, platformSubsidyExpo: () -> Unit) {
        mPlatformSubsidyExpo = platformSubsidyExpo
        orderInfo?.let {
            setBackground(it)

            // A missing bill detail or amount counts as 0, so the order can still pass through the
            // subsidy, limit or dynamic conditions.
            val discountPrice = it.billDetail?.totalDiscountPriceFen?.parseLongOrZero() ?: 0L
            val platformSubsidyPrice = it.totalDriverSubsidyFen ?: 0
            // Example: discount 0, subsidy 500, not limit, not dynamic, matching. The gate is
            // entered, but no banner qualifies because regular and new-user need at least 100 and
            // dynamic needs a limit or dynamic order. show() then returns early because the
            // flipper has no children.
            OrderStatusManager.isMatching(it.orderStatus).let { isMatching ->
                if ((discountPrice > 0//老客
                            || platformSubsidyPrice > 0//平台补贴
                            || it.isLimitOrder() //限时
                            || it.isDynamicPricingOrder())//动态定价
                    && isMatching
                ) {
                    regularUserDiscount(it)
                    newUserDiscount(it)
                    dynamicDiscount(it)
                    platformText(it)
                    show()
                }
            }
        }
    }


    private fun platformText(orderInfo: OrderInfoModel) {
        // dynamicDiscount writes banner text only for limit orders, so a dynamic-pricing order
        // gets its icon and perceivedTextOfPricing here. For an order that is both limit and
        // dynamic, this text replaces the limit text.
        if (orderInfo.isDynamicPricingOrder()) {
            mIvDynamicDiscount?.setImageResource(R.drawable.ic_order_confirm_dynamic_discount)
            mTvDynamicDiscount?.text = orderInfo.perceivedTextOfPricing
        }
        // A dynamic-pricing order gets the dynamic banner whenever it is missing, even if
        // dynamicDiscount just removed it; other orders get no blank banner here.
        if (orderInfo.isDynamicPricingOrder() && !hadAddView(mClDynamicDiscount)) {
            mViewFlipper?.addView(mClDynamicDiscount)
        }
    }


    /**
     * Called only from initialize, with a non-null order. The banner is refused for
     * new-user-tagged orders. It is also refused when the relevant amount is below 100:
     * maxDiscount for appraise orders, or the bill's totalDiscountPriceFen for other orders.
     */
    private fun regularUserDiscount(model: OrderInfoModel?) {
        val isNewUser = model?.isNewUserTag ?: false
        val discountPrice = model?.billDetail?.totalDiscountPriceFen?.parseLongOrZero() ?: 0L
        val appraisePrice = model?.multiCategoryInfo?.maxDiscount ?: 0L
        val allowShow =
            if (isNewUser || (model.isAppraiseOrder() && appraisePrice < 100L) || (!model.isAppraiseOrder() && discountPrice < 100L)) {
                false
            } else {
                // Returning when the banner is already present leaves its text as it is and keeps
                // the exposure event from being sent a second time.
                if (hadAddView(mClRegularUserDiscount)) return
                if (model.isAppraiseOrder()) {
                    mIvRegularUserDiscountTag?.setImageResource(R.drawable.lib_base_ic_limit_discount_tag)
                    mTvRegularUserDiscount?.text = String.format(
                        GeneralConfigManager.appraiseDiscountText(),
                        appraisePrice.fen2YuanPrice()
                    )
                } else {
                    // Only the first entry of each list is read. If a coupon exists, it decides
                    // the icon and wording even when a discount entry also exists.
                    val orderCouponModel =
                        model?.billDetail?.userDiscountDetailResp?.orderCouponRespList?.firstOrNull()
                    val orderDiscountModel =
                        model?.billDetail?.userDiscountDetailResp?.orderDiscountRespList?.firstOrNull()
                    if (orderCouponModel != null || orderDiscountModel != null) {
                        val isLimitOrder = model.isLimitOrder()
                        // Limit example: platformSubsidyFen 300 plus a totalDiscountPriceFen of
                        // "500" gives 800, which is then converted. Other orders convert the raw
                        // bill string directly.
                        val discountAmount = if (isLimitOrder) {
                            (model.platformSubsidyFen() + (model?.billDetail?.totalDiscountPriceFen?.parseIntOrZero()
                                ?: 0)).fen2YuanPrice()
                        } else {
                            model?.billDetail?.totalDiscountPriceFen?.fen2YuanPrice()
                        }

                        orderCouponModel?.let {
                            mIvRegularUserDiscountTag?.setImageResource(R.drawable.ic_regular_user_discount)
                            mTvRegularUserDiscount?.text =
                                if (isLimitOrder) "膨胀已减${discountAmount}元，限本单" else "本单专享优惠${discountAmount}元"
                        } ?: run {
                            mIvRegularUserDiscountTag?.setImageResource(R.drawable.lib_base_ic_limit_discount_tag)
                            mTvRegularUserDiscount?.text =
                                if (isLimitOrder) "限时膨胀已减${discountAmount}元，限本单" else "本单已享限时优惠${discountAmount}元"
                        }
                    } else {
                        // With neither a coupon nor a discount entry, nothing is added. The
                        // earlier hadAddView return means the banner cannot be in the flipper at
                        // this point, so it stays absent.
                        return
                    }
                }
                true
            }

        // The exposure event is sent only when the banner is actually added. A null orderUuid is
        // reported as an empty string.
        if (allowShow) {
            if (!hadAddView(mClRegularUserDiscount)) {
                mViewFlipper?.addView(mClRegularUserDiscount)
                val uuid = model?.orderUuid ?: ""
                CommonSensor.Builder().putParams(
                    "order_id_list",
                    listOf(uuid)
                ).putParams("order_status", (model?.orderStatus ?: "").toString())
                    .putParams("order_type", (model?.orderType ?: "").toString())
                    .build("confirmpage_old_expo").track()
            }
        } else {
            // Removal covers a later initialize call where the same view now holds an order that
            // no longer qualifies.
            if (hadAddView(mClRegularUserDiscount)) {
                mViewFlipper?.removeView(mClRegularUserDiscount)
            }
        }
    }

    /**
     * This uses the same 100 threshold as regularUserDiscount but requires isNewUserTag, so the
     * two banners never both qualify for one order. Orders without the tag remove the banner.
     */
    private fun newUserDiscount(orderInfo: OrderInfoModel) {
        val isNewUser = orderInfo.isNewUserTag //（暂时这样判断）
        val discountPrice =
            orderInfo.billDetail?.totalDiscountPriceFen?.parseLongOrZero() ?: 0L
        val appraisePrice = orderInfo.multiCategoryInfo?.maxDiscount ?: 0L
        if (isNewUser) {

            val allowShow =
                if ((orderInfo.isAppraiseOrder() && appraisePrice < 100L) || (!orderInfo.isAppraiseOrder() && discountPrice < 100L)) {
                    false
                } else {
                    // The already-added return keeps the text, the click listener and the exposure
                    // event from being applied again.
                    if (hadAddView(mClNewUserDiscount)) return

                    if (orderInfo.isAppraiseOrder()) {
                        mIvNewUserDiscount?.setImageResource(R.drawable.icon_new_user_privilege)
                        tvNewUserDiscount?.text = String.format(
                            GeneralConfigManager.appraiseDiscountText(),
                            appraisePrice.fen2YuanPrice()
                        )
                    } else {
                        val hasCompleteOrderCoupon =
                            orderInfo.completeOrderCoupon != null
                        val isLimitOrder = orderInfo.isLimitOrder()
                        // Example: discountPrice 1500 on a non-limit order is turned back into the
                        // string "1500" before conversion. Limit orders first add
                        // platformSubsidyFen to it.
                        val discountAmount = if (isLimitOrder) {
                            (orderInfo.platformSubsidyFen() + discountPrice).fen2YuanPrice()
                        } else {
                            "$discountPrice".fen2YuanPrice()
                        }
                        // When the order carries a complete-order coupon, the coupon suffix is
                        // appended. That suffix is empty for discount types other than 1 and 2,
                        // which leaves the text ending in a comma.
                        val newUserText = if (hasCompleteOrderCoupon) {
                            "已享优惠${discountAmount}元,${completeOrderText(orderInfo)}"
                        } else {
                            if (isLimitOrder) {
                                "首单膨胀已减${discountAmount}元"
                            } else {
                                "本单已享新人优惠${discountAmount}元"
                            }
                        }
                        // Two trailing spaces are appended because newUserDiscountText replaces
                        // the last character with the arrow icon. That leaves one space between
                        // the text and the arrow.
                        tvNewUserDiscount?.text =
                            newUserDiscountText(orderInfo, "$newUserText  ")
                        mIvNewUserDiscount?.setImageResource(R.drawable.icon_new_user_privilege)
                        // The listener is attached only in the non-appraise branch. The check
                        // inside it runs again at click time, using the order captured here.
                        mClNewUserDiscount?.setOnClickListener {
                            if (!orderInfo.isAppraiseOrder()) {
                                CommonSensor.Builder().putParams(
                                    "order_id_list",
                                    listOf(orderInfo.orderUuid)
                                ).putParams("order_status", orderInfo.orderStatus.toString())
                                    .putParams("order_type", orderInfo.orderType.toString())
                                    .build("confirmpage_new_click").track()

                                onNewUserDiscountClick()
                            }
                        }
                    }

                    true
                }
            if (allowShow) {
                if (!hadAddView(mClNewUserDiscount)) {
                    // The exposure event is sent before addView and only when the banner was
                    // absent, so it fires once per appearance.
                    CommonSensor.Builder().putParams(
                        "order_id_list",
                        listOf(orderInfo.orderUuid)
                    ).putParams("order_status", orderInfo.orderStatus.toString())
                        .putParams("order_type", orderInfo.orderType.toString())
                        .build("confirmpage_new_expo").track()
                    mViewFlipper?.addView(mClNewUserDiscount)
                }
            } else {
                if (hadAddView(mClNewUserDiscount)) {
                    mViewFlipper?.removeView(mClNewUserDiscount)
                }
            }
        } else {
            // A non-new-user order removes any new-user banner left by a previous order.
            if (hadAddView(mClNewUserDiscount)) {
                mViewFlipper?.removeView(mClNewUserDiscount)
            }
        }
    }

    /**
     * For the same order, these amount checks are the opposite of those in regularUserDiscount and
     * newUserDiscount: below 100 here versus at least 100 there. Only platformText can therefore
     * place this banner next to one of them.
     */
    private fun dynamicDiscount(model: OrderInfoModel?) {
        model?.let { order ->
            val discountPrice = order.billDetail?.totalDiscountPriceFen?.parseIntOrZero()
            val isLimitOrDynamic = order.isLimitOrder() || order.isDynamicPricingOrder()
            val isAppraiseOrder = order.isAppraiseOrder()
            val appraiseOrderPrice = order.multiCategoryInfo?.maxDiscount ?: 0L
            // Example: a limit, non-appraise order with discount 0 passes and shows
            // platformSubsidyFen. An appraise limit order with maxDiscount 0 that is not dynamic
            // pricing is excluded by the middle clause.
            if ((discountPrice
                    ?: 0) < 100 && appraiseOrderPrice < 100 && (!isAppraiseOrder || appraiseOrderPrice != 0L || order.isDynamicPricingOrder()) && isLimitOrDynamic
            ) {
                // Appraise orders show their maxDiscount, and all other orders show the platform
                // subsidy.
                val reduceText = if (order.isAppraiseOrder()) {
                    appraiseOrderPrice.fen2YuanPrice()
                } else {
                    order.platformSubsidyFen().fen2YuanPrice()
                }
                // Text and icon are written only for limit orders. A dynamic-only order gets the
                // banner added with whatever text it held before, until platformText fills it.
                if (order.isLimitOrder()) {
                    if (order.isNewUserTag) {
                        mIvDynamicDiscount?.setImageResource(R.drawable.icon_new_user_privilege)
                        mTvDynamicDiscount?.text = if (order.isAppraiseOrder()) {
                            val appraiseText = GeneralConfigManager.appraiseDiscountText()
                            String.format(appraiseText, reduceText)
                        } else {
                            "首单限时已减${reduceText}元"
                        }
                    } else {
                        mIvDynamicDiscount?.setImageResource(R.drawable.lib_base_ic_limit_discount_tag)
                        mTvDynamicDiscount?.text = if (order.isAppraiseOrder()) {
                            val appraiseText = GeneralConfigManager.appraiseDiscountText()
                            String.format(appraiseText, reduceText)
                        } else {
                            "本单限时已减${reduceText}元"
                        }
                    }
                }

                // The banner is added without an exposure event, unlike the other two banners.
                if (!hadAddView(mClDynamicDiscount)) {
                    mViewFlipper?.addView(mClDynamicDiscount)
                }
            } else {
                if (hadAddView(mClDynamicDiscount)) {
                    mViewFlipper?.removeView(mClDynamicDiscount)
                }
            }
        }
    }

    /**
     * Discount type 1 yields an amount coupon, type 2 a rate coupon, and any other type or a
     * missing coupon yields an empty string.
     */
    private fun completeOrderText(orderInfo: OrderInfoModel?): CharSequence {
        return if (orderInfo?.completeOrderCoupon?.discountType == 1) {//满减
            ("本单结束再送" + orderInfo?.completeOrderCoupon?.discountAmount() + "元券")
        } else if (orderInfo?.completeOrderCoupon?.discountType == 2) {//折扣卷
            ("本单结束再送" + orderInfo?.completeOrderCoupon?.discountRate() + "折券")
        } else {
            ""
        }
    }

    /**
     * Appraise orders get the plain text with no arrow. The caller always passes at least two
     * characters, so the span range below never starts at a negative index.
     */
    private fun newUserDiscountText(orderInfo: OrderInfoModel, newUserText: String): CharSequence {
        val spannableString = SpannableString(newUserText)
        if (!orderInfo.isAppraiseOrder()) {
            resources?.let {
                val drawable = ResourcesCompat.getDrawable(
                    it,
                    R.drawable.icon_new_user_privilege_arrow, null
                )
                // The bounds are set from the drawable's minimum size, so the span has a size to
                // draw at.
                drawable?.let { drawable1 ->
                    drawable1.setBounds(
                        0,
                        0,
                        drawable1.minimumWidth,
                        drawable1.minimumHeight
                    )
                    val imageSpan = VerticalImageSpan(
                        drawable1
                    )
                    // 箭头图标替换最后一个字符
                    spannableString.setSpan(
                        imageSpan,
                        spannableString.length - 1,
                        spannableString.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
        }
        return spannableString
    }

    /**
     * 判断ViewFlipper是否包含View，一般用于防重复添加
     */
    private fun hadAddView(view: View?): Boolean {
        // A null flipper or a view that is not one of its children gives -1, so the result is
        // false.
        return (mViewFlipper?.indexOfChild(view) ?: -1) >= 0
    }

    /**
     * 新用户优惠点击
     */
    private fun onNewUserDiscountClick() {
        // Logged-in users are routed to the web page with the newcomer privilege URL. Otherwise
        // login starts with an empty callback, so nothing opens automatically after logging in.
        if (XLAccountManager.instance.isLoggedIn) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("url", privilegeNewcomers()).navigation()
        } else {
            XLUserManager.goToLogin {

            }
        }
    }

    /**
     * 显示信息拓展控件，显示动画结束后执行 animEndAction
     */
    fun show(animEndAction: (() -> Unit)? = null) {
        // Only a GONE view is shown. If the view is already VISIBLE or INVISIBLE, for example from
        // its XML attributes, the call does nothing, and with an empty flipper there is nothing to
        // reveal.
        if (visibility == GONE) {
            if ((mViewFlipper?.childCount ?: 0) < 1) {
                return
            }
            if (isAnimating) return
            // INVISIBLE puts the view back into layout before the animation starts.
            // onAnimationStart then makes it VISIBLE, so it appears only as it begins sliding in.
            visibility = INVISIBLE
            val animation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.in_from_bottom)
            val interpolator = BounceInterpolator()
            animation.interpolator = interpolator
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    isAnimating = true
                    visibility = VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // animEndAction runs while isAnimating is still true, so a hide() called from
                    // inside it is ignored.
                    animEndAction?.invoke()
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            startAnimation(animation)
        }
    }

    /**
     * 隐藏信息拓展控件
     */
    fun hide() {
        // A hide requested while any animation is running is dropped, not queued, and a view that
        // is not VISIBLE is left alone.
        if (visibility == VISIBLE && !isAnimating) {
            val animation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.out_from_bottom)
            val interpolator = BounceInterpolator()
            animation.interpolator = interpolator
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // GONE is set only at the end, so the view stays drawn while it slides out.
                    // After that, show() can run again.
                    visibility = GONE
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            startAnimation(animation)
        }
    }
}
