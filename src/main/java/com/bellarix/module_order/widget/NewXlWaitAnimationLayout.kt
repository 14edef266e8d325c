/*
 * Plays a timed "order being dispatched" sequence on the order-detail screen, and only once after
 * the user arrives from placing an order. A persisted key-value flag gates it:
 * enableNeedPlayAnimation sets the flag, canPlay checks it together with the order's matching
 * status and the time elapsed since payment or creation, and playOrderAnim clears it before
 * starting. initialize must supply the view model and the lifecycle scope first, because the order
 * data and the coroutine that runs playAnimation both come from them. Ending, by completion or by
 * either cancelAnimation, resets isPlaying, invokes onAnimationEnd and can report an
 * order_transfer sensor event.
 */
package com.bellarix.module_order.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import com.sydavex.base.constant.XlConst
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.util.isTrue
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseLongOrZero
import com.sydavex.util.trimTrailingZeros
import com.bellarix.lib_common_base.model.isMultiCategory
import com.bellarix.lib_common_base.model.isRealTimeCarpool
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.WaitAnimationNewBinding
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import com.bellarix.sensors.core.XLSensors
import java.math.BigDecimal
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NewXlWaitAnimationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    companion object {
        /**
         * 是否需要播放播单动效的存储key
         */
        private const val KEY_ORDER_NEED_PLAY_ANIMATION = "key_order_need_play_animation"

        fun isNeedPlayAnimation(): Boolean {
            // Defaults to false, so canPlay rejects playback until enableNeedPlayAnimation runs,
            // including after playOrderAnim has cleared the flag.
            val common :Boolean? = XlNewKv.getCommon(KEY_ORDER_NEED_PLAY_ANIMATION, false)
            return common?: false
        }

        fun setNeedPlayAnimation(need: Boolean) {
            XlNewKv.putCommon(KEY_ORDER_NEED_PLAY_ANIMATION, need)
        }

        fun enableNeedPlayAnimation() {
            setNeedPlayAnimation(true)
        }
    }

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * LinearLayoutCompat as soon as it is constructed.
     */
    val mBinding: WaitAnimationNewBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.module_order_detail_wait_animation_new,
        this, true
    )

    private var vm: OrderDetailViewModel? = null
    private var scope: LifecycleCoroutineScope? = null;
    /**
     * Each playOrderAnim call replaces this with its own callback, even when that callback is
     * null; both cancelAnimation variants invoke it.
     */
    var onAnimationEnd: ((view: View, isAnimationFinished: Boolean) -> Unit)? = null

    private var job: Job? = null
    /**
     * Set only after checkPlay succeeds and reset by either cancelAnimation; checkPlay uses it to
     * reject a second start while one is running.
     */
    internal var isPlaying: Boolean = false

    fun initialize(vm: OrderDetailViewModel, scope: LifecycleCoroutineScope) {
        this.vm = vm;
        this.scope = scope
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    /**
     * @param backToOrderTime 从下单页跳转过来的时间，为0或与下单时间相差不在0到5秒内时不播报单动效
     * @param onAnimationStart 动效开始的回调
     * @param onAnimationEnd 动效结束的回调，第二个参数表示是否完成所有动画
     */
    fun playOrderAnim(
        startAddr: String? = "",
        endAddr: String? = "",
        realPayFee: Int,
        orderId: String? = "",
        backToOrderTime: Long,
        isUserBid: Boolean = false,
        onAnimationEnd: ((view: View, isAnimationFinished: Boolean) -> Unit)? = null,
        onAnimationStart: (() -> Unit)? = null,
    ) {
        if (!checkPlay(backToOrderTime)) return
        visibility = View.VISIBLE
        // Kept for the order_transfer events sent at the start and the end.
        this.orderId = orderId;
        this.onAnimationEnd = onAnimationEnd
        initView(startAddr, endAddr)
        isPlaying = true
        // The persisted flag is cleared before the sequence runs, so it plays at most once per
        // enableNeedPlayAnimation, even if the page is left midway.
        setNeedPlayAnimation(false)
        onAnimationStart?.invoke()
        // When playAnimation finishes normally, cancelAnimation(true, true) sends the end event
        // and tells the callback that every stage completed; the view is left visible for the
        // callback to handle.
        job = scope?.launch {
            playAnimation(endAddr, realPayFee, isUserBid)
            cancelAnimation(true, true)
        }
        // The start event is sent right after the launch, with popup_type taken from the current
        // order.
        orderTransfer()
    }

    private fun checkPlay(backToOrderTime: Long): Boolean {
        if (isPlaying) {
            XLSensors.logger().createOffline().d("XlWaitAnimationLayout", "playOrderAnim isPlaying")
            return false
        }
        if (!canPlay(backToOrderTime)) {
            XLSensors.logger().createOffline().d("XlWaitAnimationLayout", "playOrderAnim cannot play")
            return false
        }
        return true
    }

    /***** 判断状态是否是待匹配 *******/
    fun canPlay(backToOrderTime: Long, noCheck: Boolean = false): Boolean {
        if (!isNeedPlayAnimation()) {
            XLSensors.logger()
                .createOffline().e("XlWaitAnimationLayout", " canPlay  不需要播单动效")
            return false
        }

        // Without a view model or order data there is no playback.
        val orderState = vm?.orderInfoValue ?: return false
        if (!OrderStatusManager.isMatching(orderState.orderStatus)) {
            XLSensors.logger()
                .createOffline().e("XlWaitAnimationLayout", " canPlay  订单状态不为0")
            return false
        }

        // noCheck skips only the arrival-time test; the flag and the matching status are still
        // required.
        if (noCheck) return true

        if (backToOrderTime == 0.toLong()) {
            XLSensors.logger()
                .createOffline().e("XlWaitAnimationLayout", " canPlay 不是从下单页跳转过来")
            return false
        }

        // payTime is preferred; a null or empty payTime falls back to createTime.
        val payTime = if (vm?.orderInfoValue?.payTime.isNullOrEmpty()) {
            vm?.orderInfoValue?.createTime
        } else {
            vm?.orderInfoValue?.payTime
        }

        // 时间差（秒）需在0到5之间
        val duration = backToOrderTime - (payTime?.parseLongOrZero() ?: 0L)
        // The difference is backToOrderTime minus the parsed pay or create time, scaled by
        // XlConst.WaitAnimation.double1000; an arrival time earlier than payment gives a negative
        // value and is rejected.
        val totalProgress = duration / XlConst.WaitAnimation.double1000
        if (totalProgress < 0 || totalProgress > 5) {
            XLSensors.logger().createOffline()
                .e("XlWaitAnimationLayout", " canPlay 时间差不符合：$totalProgress")
            return false
        }
        return true
    }

    private fun initView(poiFrom: String? = "", poiTo: String? = "") {
        mBinding.textSix.text = poiFrom
        // poiTo is a JSON array of destination strings, and its size sets the waypoint markers: 0
        // or 1 entries hide both, 2 shows imageFirst only, 3 or more show both.
        val poiToList = GsonUtil.jsonToList(poiTo, String::class.java)
        if (poiToList.isEmpty() || poiToList.size == 1) {
            setGone(mBinding.imageFirst)
            setGone(mBinding.imageSecond)
        } else if (poiToList.size <= 2) {
            setVisible(mBinding.imageFirst)
            setGone(mBinding.imageSecond)
        } else {
            setVisible(mBinding.imageFirst)
            setVisible(mBinding.imageSecond)
        }
        // The last entry is shown as the final destination; an empty list leaves textFour
        // unchanged.
        poiToList?.lastOrNull()?.let {
            mBinding.textFour.text = it
        }
    }

    private suspend fun playAnimation(poiTo: String? = "", realPayFee: Int, isUserBid: Boolean) {
        val poiToList = GsonUtil.jsonToList(poiTo, String::class.java)
        // Example: three entries give "确认起终点,途径2个地方", meaning two stops before the final one.
        val addrTip = if (poiToList.size > 1) {
            "确认起终点" + "," + "途径" + "${poiToList.size - 1}" + "个地方"
        } else {
            "确认起终点"
        }
        mBinding.lottieFourth.playAnimation()
        mBinding.textSeven.text = addrTip

        //播放第二个action
        mBinding.lottieSecond.visibility = View.VISIBLE
        mBinding.lottieSecond.playAnimation()
        mBinding.tvCost.visibility = View.VISIBLE
        mBinding.tvCost.alpha = 0f
        mBinding.tvCost.text = "确认金额"
        // tvCost fades to 0.45 over 1.5 s, then, after the 2 s delay, fades to full over 2 s while
        // the third stage starts; the delays are not tied to the animators ending.
        startAlphaAnimation(mBinding.tvCost, 1500, 0f, 0.45f)
        delay(2000)
        startAlphaAnimation(mBinding.tvCost, 2000, 0.45f, 1f)

        //播放第三个action
        mBinding.lottieThird.visibility = View.VISIBLE
        mBinding.lottieThird.playAnimation()
        mBinding.tvDriver.visibility = View.VISIBLE
        mBinding.tvDriver.alpha = 0f
        mBinding.tvDriver.text = "正在通知司机..."
        startAlphaAnimation(mBinding.tvDriver, 2000, 0f, 0.45f)

        // After this second 2 s wait, about 4 s in, tvCost is forced opaque, which cuts its
        // running fade short, and its text changes to the price line; the final 1 s delay holds
        // it, for about 5 s in total.
        delay(2000)
        mBinding.tvCost.alpha = 1f
        val priceTip = getPriceTip(isUserBid)
        val costText = buildCostText(realPayFee, priceTip)
        mBinding.tvCost.text = costText
        delay(1000)
    }

    private fun getPriceTip(isUserBid: Boolean): String {
        // With no discount there is no tip at all.
        val discount = displayDiscountPrice().takeIf { !it.isNullOrEmpty() } ?: return ""
        // Without a product list the tip uses the plain "已优惠" form, or is empty for a user bid.
        val productList = vm?.orderInfoValue?.requestProductList ?: return if (isUserBid) "" else "（已优惠${discount}元）"
        // With more than one product the wording becomes "最高优惠"; for example, discount "5" with
        // two products gives "（最高优惠5元）". User bids never show a tip.
        return if (discount.isNotEmpty() && !isUserBid) {
            "（" + "${if (productList.size > 1) "最高优惠" else "已优惠"}${discount}元" + "）"
        } else ""
    }

    private fun buildCostText(realPayFee: Int, discountMsg: String): String {
        val orderState = vm?.orderInfoValue
        val cityId = orderState?.addrInfo?.firstOrNull()?.cityId?.toIntOrNull()
        // The label comes from city config keyed by the first address's cityId, which is null when
        // missing or not numeric; it is overridden to "预估" for real-time orders or when there are
        // several products.
        var priceLabel = GeneralConfigManager.getFixedPriceTextByCityId(cityId)
        val products = orderState?.requestProductList ?: emptyList()
        val isMulti = products.size > 1
        if (orderState?.isRealTime.isTrue() || isMulti) {
            priceLabel = "预估"
        }
        val amountText = if (isMulti) {
            // Products without a fee are skipped, and realPayFee is used if none has one. For
            // example, fees of 1500 and 2350 fen become "15.00" and "23.50" before
            // trimTrailingZeros and are joined with "-"; equal ends collapse to one value.
            val prices = products.mapNotNull { it.fee }
            if (prices.isEmpty()) {
                realPayFee.fen2YuanPrice()
            } else {
                val min = prices.minOrNull() ?: 0L
                val max = prices.maxOrNull() ?: 0L
                val minText = formatFenToYuan(min)
                val maxText = formatFenToYuan(max)
                if (minText == maxText) {
                    minText
                } else {
                    "$minText-$maxText"
                }
            }
        } else {
            val fee = products.firstOrNull()?.fee
            if (fee != null) {
                formatFenToYuan(fee)
            } else {
                realPayFee.fen2YuanPrice()
            }
        }
        // The result is the label, a space, the amount, "元" and then the tip, for example "预估
        // <min>-<max>元（最高优惠5元）".
        return "$priceLabel $amountText" + "元${discountMsg}"
    }

    private fun formatFenToYuan(fen: Long): String {
        // Divides to two decimals with half-up rounding, so 1999 fen gives "19.99" and 5 fen gives
        // "0.05" before trailing zeros are trimmed.
        return BigDecimal.valueOf(fen)
            .divide(BigDecimal.valueOf(100L), 2, BigDecimal.ROUND_HALF_UP)
            .toPlainString()
            .trimTrailingZeros()
    }

    private fun displayDiscountPrice(): String? {
        val orderState = vm?.orderInfoValue ?: return null
        // A null isDowngrade() result counts as a downgrade. That path tries the multi-category
        // max discount, then the bill's total discount if it parses as a positive Int, and
        // otherwise returns null.
        if (vm?.isDowngrade() != false) {
            if (orderState.isMultiCategory()) {
                orderState.multiCategoryInfo?.maxDiscount?.takeIf { it > 0 }?.let { return it.fen2YuanPrice() }
            }
            orderState.billDetail?.totalDiscountPriceFen?.toIntOrNull()?.takeIf { it > 0 }?.let {
                return orderState.billDetail?.totalDiscountPriceFen?.fen2YuanPrice()
            }
            return null
        }
        // The normal path takes the largest positive discountAmt across the requested products;
        // entries that do not parse are skipped.
        val maxDiscount =
            orderState.requestProductList?.mapNotNull { it.discountAmt?.toLongOrNull() }?.maxOrNull()
                ?.takeIf { it > 0 }
        return maxDiscount?.fen2YuanPrice()
    }

    /**
     * floatList holds keyframe alpha values; when the animator ends, the view snaps to the last
     * one, or to 1 if there is none, and is made visible.
     */
    fun startAlphaAnimation(view: View, animDuration: Long = 500, vararg floatList: Float) {
        ObjectAnimator.ofFloat(view, View.ALPHA, *floatList).apply {
            duration = animDuration
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.alpha = floatList.lastOrNull() ?: 1f
                    view.visibility = View.VISIBLE
                }
            })
        }.start()
    }

    /**
     * waitAnimationFinished 为ture表示完成所有动画，取消
     */
    fun cancelAnimation(needSensor: Boolean = false, waitAnimationFinished: Boolean = false) {
        // Does not hide the view and leaves visibility to onAnimationEnd; when needSensor is set,
        // the end event is sent first.
        if (needSensor) orderTransfer("结束播单")
        job?.cancel()
        isPlaying = false
        onAnimationEnd?.invoke(this, waitAnimationFinished)
    }

    /**
     * 停止动画并隐藏视图
     */
    fun cancelAnimation() {
        // A Kotlin call to cancelAnimation() with no arguments resolves to this overload, not the
        // one with defaults. It hides the view, always reports completion as true and always sends
        // the end event.
        job?.cancel()
        clearAnimation()
        isPlaying = false
        visibility = View.GONE
        onAnimationEnd?.invoke(this, true)
        orderTransfer("结束播单")
        XLSensors.logger().createOffline().d("XlWaitAnimationLayout", "cancelAnimation onStop")
    }

    var orderId: String? = ""
    private fun orderTransfer(eventType: String = "开始播单") {
        val orderType = vm?.orderInfoValue
        // Multi-category takes precedence over real-time carpool when both hold; anything else is
        // reported as "网约车".
        val orderTypeStr = when {
            orderType?.isMultiCategory().isTrue() -> {
                "双勾"
            }

            orderType?.isRealTimeCarpool().isTrue() -> {
                "即时顺风车"
            }

            else -> {
                "网约车"
            }
        }

        // request_basic_no falls back to an empty string when vm or its value is missing.
        OrderSensor.Builder()
            .putParams("event_type", eventType)
            .putParams("order_uuid", orderId)
            .putParams("request_basic_no", vm?.getRequestBasicNo() ?: "")
            .putParams("popup_type", orderTypeStr)
            .build("order_transfer")
            .trace()
    }
}
