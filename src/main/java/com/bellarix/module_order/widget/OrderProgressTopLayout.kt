/*
 * A floating card layout that sits above a sibling view and shows one kind of content at a time: a
 * POI guide, a driver pickup card (fast pickup, comfortable car or driver subsidy), a new-user or
 * regular-user discount, an ad, a pricing text, or nothing. Callers push order data through
 * renderProgressTopLayout and ad lists through setAdsData or setAdsDataForStatus. showRealLayout
 * is the single place where the content is chosen, and it stores the order and sibling view it was
 * given. A main-looper handler re-runs showRealLayout when the like, pickup-window and ad timers
 * expire. Ad lists are cached per order status, with key -1 as a fallback, and ads that arrive
 * before the first render stay cached until showRealLayout runs.
 */
package com.bellarix.module_order.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.util.QuickResponseManager
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.util.loadImageWithDrawable
import com.sydavex.util.DevLog
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.model.NewUserDiscountModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.PoiGuideModel
import com.bellarix.lib_common_base.model.isFloatCardDisabled
import com.bellarix.lib_common_base.model.orderUuids
import com.bellarix.lib_common_base.model.hasPerceivedTextOfPricing
import com.bellarix.lib_common_base.model.tsdDiscountFen
import com.bellarix.lib_common_base.model.hasTsdDiscount
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderProgressTopLayoutBinding
import com.bellarix.module_order.model.Ads
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.SensorEventUtil
import com.bellarix.sensors.core.XLSensors
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Each call to showRealLayout chooses the content afresh and moves relevanceView's top margin to
 * fit the chosen card: 62, 61, 48 or 44 dp, or 0 after the hide animation ends.
 */
class OrderProgressTopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the binding's views are children of this layout from
     * construction on.
     */
    val mBinding: ModuleOrderProgressTopLayoutBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.module_order_progress_top_layout, this, true)
    /**
     * Taken from the latest renderProgressTopLayout call; shouldShowPoiGuide reads it and
     * showPoiGuide force-unwraps it.
     */
    private var poiGuideModel: PoiGuideModel? = null
    /**
     * The sibling whose top margin makes room for this card; only showRealLayout sets it, so it
     * stays null until the first render.
     */
    private var relevanceView: View? = null
    /**
     * The pickup card slides in only on the first render that shows it in this view instance.
     */
    private var startLikeCardAnim = true
    /**
     * Shared by both discount branches, so at most one transition animation plays per view
     * instance.
     */
    private var startNewCouponAnim = true
    /**
     * Cleared while a hide animation runs so a second one cannot start; hideAnim's end listener
     * sets it back to true.
     */
    private var startHideAnim = true
    /**
     * The last order rendered. It stays null until showRealLayout runs, which lets the delayed
     * first render tell whether a later call has already rendered.
     */
    private var orderDetailInfo: OrderInfoModel? = null
    /**
     * Set once the POI guide or pickup card has been shown; only after that does a switch to a
     * discount card play transitionAnim.
     */
    private var hasShowLikeCard = false
    /**
     * In shouldShowDriverSubsidy, a value of 100 or more makes the subsidy card eligible on its
     * own.
     */
    private var dynamicTrAmount = 0
    private var firstShow = true
    
    // 广告相关
    private val statusAdsMap = mutableMapOf<Int, AdsListModel?>()
    /**
     * Written by showAdsIfAvailable with the ad and order status last displayed.
     */
    private var currentShowingAds: Ads? = null
    private var currentAdsStatus: Int = -1
    /**
     * When set, an ad click goes to this listener instead of opening the ad's actionLink.
     */
    private var adsClickListener: ((Ads) -> Unit)? = null
    
    // 广告加载相关
    private val adsLoadSuccessMap = mutableMapOf<Int, Boolean>()
    
    // 广告曝光相关
    private val adsExposedMap = mutableMapOf<Int, Boolean>()
    
    /**
     * The Int constants are handler message codes and the Long constants are durations.
     * DELAY_SHOW_LAYOUT_LIKE_CARD_TIME_OUT and DELAY_SHOW_NEXT_LAYOUT share the number 10000 but
     * play different roles.
     */
    companion object {
        // isLikeTimeOut turns true once more than this many ms have passed since the stored like
        // time.
        private const val LIKE_CARD_SHOW_DURATION = 8000L // ms 表态卡片展示时长
        private const val DELAY_SHOW_LAYOUT_LIKE_CARD_TIME_OUT = 10000 // 点赞后刷新布局
        private const val DELAY_SHOW_LIKE_CARD_WHETHER_HAS_LAYOUT_SHOW = 10001
        // Multiplied by 6 in shouldShowPickupView: once more than 60 s have passed since
        // pickUpTime, the fast pickup card is no longer eligible.
        private const val DELAY_SHOW_NEXT_LAYOUT = 10000L // ms 延迟展示下一个楼层
        private const val DELAY_SHOW_ADS_STATUS = 10002 // 延迟展示广告
        // In statuses without immediate ads, an ad waits this long after pickUpTime. For example,
        // a pickup 5 s ago means the ad check is rescheduled 10 s later.
        private const val DELAY_SHOW_ADS_DURATION = 15000L // ms 延迟15s展示广告
    }
    
    /**
     * Runs on the main looper, so re-renders happen on the UI thread. Each message it acts on only
     * re-runs showRealLayout with the stored order and view, so a timer never picks a card itself;
     * it only triggers a fresh decision.
     */
    private val delayHandle = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Copied into locals so the null checks still hold for the call, since the fields are
            // mutable.
            val orderInfo = orderDetailInfo
            val relevance = relevanceView
            if (msg.what == DELAY_SHOW_LIKE_CARD_WHETHER_HAS_LAYOUT_SHOW
                || msg.what == DELAY_SHOW_LAYOUT_LIKE_CARD_TIME_OUT
            ) {
                if (orderInfo != null && relevance != null) {
                    showRealLayout(orderInfo, relevance)
                }
            }
            // Handled like the like timers, but its own code lets showRealLayout cancel the ad
            // timer without touching the like timers.
            if (msg.what == DELAY_SHOW_ADS_STATUS) {
                if (orderInfo != null && relevance != null) {
                    showRealLayout(orderInfo, relevance)
                }
            }
        }
    }

    /**
     * poiGuideModel and dynamicTrAmount are stored at once, even on the first call whose render is
     * delayed. The delayed render therefore sees the latest values of these two, but the first
     * call's order and view.
     */
    fun renderProgressTopLayout(
        orderDetailInfo: OrderInfoModel,
        poiGuideModel: PoiGuideModel?,
        relevanceView: View,
        dynamicTrAmount: Int
    ) {
        this.poiGuideModel = poiGuideModel
        this.dynamicTrAmount = dynamicTrAmount
        if (firstShow) {
            // Only the first render waits 300 ms. That delayed render uses the arguments of the
            // first call and is skipped if a later call has already rendered. Later calls render
            // at once.
            postDelayed({
                if (this.orderDetailInfo == null) {
                    showRealLayout(orderDetailInfo, relevanceView)
                }
            }, 300)
            firstShow = false
        } else {
            showRealLayout(orderDetailInfo, relevanceView)
        }
    }
    
    /**
     * 设置广告数据
     */
    fun setAdsData(adsListModel: AdsListModel?) {
        // A null or empty list changes nothing, so any fallback list cached earlier stays in use.
        if (adsListModel?.adsList.isNullOrEmpty()) {
            // 空数据不标记加载成功
        } else {
            // Key -1 is the fallback that getAdsForCurrentStatus uses for any status without its
            // own list. Unlike setAdsDataForStatus, this does not trigger a render; the ad appears
            // on the next showRealLayout.
            statusAdsMap[-1] = adsListModel
            adsLoadSuccessMap[-1] = true
            DevLog.logD("OrderProgressTopLayout", "setAdsData 直接标记加载成功: status=-1")
        }
    }
    
    /**
     * 设置指定状态的广告数据
     */
    fun setAdsDataForStatus(orderStatus: Int, adsListModel: AdsListModel?) {
        // Caches a non-empty list under its order status and marks it as loaded. A null or empty
        // list returns early and leaves any list cached earlier for that status in place.
        DevLog.logD("OrderProgressTopLayout", "setAdsDataForStatus 收到数据: status=$orderStatus, adsCount=${adsListModel?.adsList?.size ?: 0}, currentOrderStatus=${orderDetailInfo?.orderStatus}")
        if (adsListModel == null) {
            DevLog.logD("OrderProgressTopLayout", "setAdsDataForStatus adsListModel 为空，直接返回")
            return
        }
        if (adsListModel.adsList.isEmpty()) {
            DevLog.logD("OrderProgressTopLayout", "setAdsDataForStatus adsList 为空，直接返回")
            return
        }
        
        // A later call for the same status replaces the list; only the list's first ad is ever
        // shown.
        statusAdsMap[orderStatus] = adsListModel
        val firstAds = adsListModel.adsList.first()
        DevLog.logD("OrderProgressTopLayout", "setAdsDataForStatus 缓存广告: status=$orderStatus, adId=${firstAds.adId}, adName=${firstAds.name}")
        
        adsLoadSuccessMap[orderStatus] = true
        DevLog.logD("OrderProgressTopLayout", "setAdsDataForStatus 直接标记加载成功: status=$orderStatus")
        
        // If no order has rendered yet, the left side is null and never equal, so the list only
        // waits in the cache. On a match, the attempt is posted and runs after the current
        // message.
        if (orderDetailInfo?.orderStatus == orderStatus) {
            DevLog.logD("OrderProgressTopLayout", "setAdsDataForStatus 数据到达时当前状态匹配，尝试展示广告")
            post {
                tryShowAdsByCurrentStatus()
            }
        } else {
            DevLog.logD("OrderProgressTopLayout", "setAdsDataForStatus 数据到达时当前状态不匹配，仅缓存: orderStatus=$orderStatus, current=${orderDetailInfo?.orderStatus}")
        }
    }
    
    /**
     * 设置广告点击监听
     */
    fun setAdsClickListener(listener: (Ads) -> Unit) {
        adsClickListener = listener
    }

    /**
     * Order of precedence: timed ads, then POI guide, pickup card, new-user discount, regular
     * discount, fallback ad, pricing text, and finally hiding. The order and view are stored first
     * so that handler messages and ad callbacks can re-run this method later.
     */
    private fun showRealLayout(orderDetailInfo: OrderInfoModel, relevanceView: View) {
        this.orderDetailInfo = orderDetailInfo
        this.relevanceView = relevanceView
        val orderStatus = orderDetailInfo.orderStatus
        DevLog.logD("OrderProgressTopLayout", "showRealLayout 开始渲染: orderStatus=$orderStatus, statusAdsMapKeys=${statusAdsMap.keys}, adsLoadSuccessMap=${adsLoadSuccessMap.keys}")

        val isOnGOIngStatus = orderStatus == OrderStatus.ON_GOING.value
                || orderStatus == OrderStatus.ON_GOING_RIDE_SHARE.value
        val showPickUpView = shouldShowPickupView(orderDetailInfo)
        DevLog.logD("OrderProgressTopLayout", "showRealLayout 状态判断: isOnGOIngStatus=$isOnGOIngStatus, showPickUpView=$showPickUpView, isLikeTimeOut=${isLikeTimeOut(orderDetailInfo)}")
        
        // Once 8 s have passed since a like, the button is disabled with the liked icon; nothing
        // in this class enables it again.
        if (isLikeTimeOut(orderDetailInfo)) {
            mBinding.giveLike.isEnabled = false
            mBinding.giveLike.setImageResource(R.drawable.module_order_has_give_like)
        }

        // 判断当前状态是否是会展示广告的状态（非接驾状态）
        val isNonOnGoingAdsStatus = listOf(
            OrderStatus.LOADING.value,
            OrderStatus.ORDER_LOADED.value,
            OrderStatus.DRIVER_COMPLETED.value,
            OrderStatus.COMPLETED.value
        ).contains(orderStatus)

        DevLog.logD("OrderProgressTopLayout", "showRealLayout 广告判断: isNonOnGoingAdsStatus=$isNonOnGoingAdsStatus, isAdsLoadedForCurrentStatus=${isAdsLoadedForCurrentStatus()}, hasValidAds=${hasValidAds()}")

        // 先检查广告：非接驾状态直接展示广告
        if (hasValidAds()) {
            if (isNonOnGoingAdsStatus) {
                // 非接驾状态：有广告就直接展示广告，不展示表态卡片
                delayHandle.removeMessages(DELAY_SHOW_ADS_STATUS)
                showAdsIfAvailable()
                return
            } else {
                // 接驾状态：按原逻辑，判断是否超时
                val pickUpTime = orderDetailInfo.pickUpTime ?: Aerial.currentTime()
                val duration = Aerial.currentTime() - pickUpTime
                if (duration > DELAY_SHOW_ADS_DURATION) {
                    // 已经超过15s，直接展示广告
                    delayHandle.removeMessages(DELAY_SHOW_ADS_STATUS)
                    showAdsIfAvailable()
                    return
                } else {
                    // 未到15s，清除旧的消息，重新发送延迟消息
                    delayHandle.removeMessages(DELAY_SHOW_ADS_STATUS)
                    delayHandle.sendEmptyMessageDelayed(DELAY_SHOW_ADS_STATUS, DELAY_SHOW_ADS_DURATION - duration)
                }
            }
        }

        // 关键：无论展示哪种主卡片（扬声牌/默认表态卡片/新用户券/普通用户券等），都需要先隐藏广告
        // 这样才能保证各个主卡片的正常展示，避免遗漏
        mBinding.ivAds.visibility = View.GONE

        // The first matching branch wins. The fallback ad branch is only reached while the ad
        // timer above is still pending, so during that wait an ad still shows at once when no card
        // applies.
        when {
            shouldShowPoiGuide() -> {
                visibility = View.VISIBLE
                mBinding.newUserDiscount.visibility = View.GONE
                mBinding.regularUserDiscount.visibility = View.GONE
                mBinding.comfortableCarLayout.visibility = View.GONE
                (relevanceView.layoutParams as MarginLayoutParams).topMargin = SizeUtils.dp2px(62f)
                showPoiGuide()
                // Counts as a shown card, so a later switch to a discount card plays
                // transitionAnim.
                hasShowLikeCard = true
            }

            isOnGOIngStatus && showPickUpView -> {
                showPickupView(orderDetailInfo)
                visibility = View.VISIBLE
                mBinding.newUserDiscount.visibility = View.GONE
                mBinding.regularUserDiscount.visibility = View.GONE
                mBinding.poiGuideFloatView.setGone()
                (relevanceView.layoutParams as MarginLayoutParams).topMargin = SizeUtils.dp2px(61f)
                // The slide-in plays only the first time the pickup card appears.
                if (startLikeCardAnim) {
                    showAnim()
                    startLikeCardAnim = false
                }
                hasShowLikeCard = true

                // Milliseconds left in the one-minute window after pickup. For example, a pickup
                // 20 s ago gives 40000, and the re-render then re-checks eligibility near the
                // point where isLongTime turns true. A null pickUpTime counts as 0, which leaves
                // the diff negative, so no timer is set.
                val diff = 1 * 60 * 1000 - (Aerial.currentTime() - (orderDetailInfo.pickUpTime ?: 0))
                delayHandle.removeMessages(DELAY_SHOW_LIKE_CARD_WHETHER_HAS_LAYOUT_SHOW)
                if (diff > 0) {
                    delayHandle.sendEmptyMessageDelayed(
                        DELAY_SHOW_LIKE_CARD_WHETHER_HAS_LAYOUT_SHOW,
                        diff
                    )
                }
            }

            shouldShowNewUserDiscount(orderDetailInfo) -> {
                showNewUserDiscount(orderDetailInfo)
                visibility = View.VISIBLE
                mBinding.newUserDiscount.visibility = View.VISIBLE
                mBinding.regularUserDiscount.visibility = View.GONE
                mBinding.titles.visibility = View.GONE
                mBinding.comfortableCarLayout.visibility = View.GONE
                mBinding.giveLike.visibility = View.GONE
                mBinding.poiGuideFloatView.setGone()
                mBinding.bgLayout.setBackgroundResource(R.drawable.shape_new_user_coupon_bg2)
                (relevanceView.layoutParams as MarginLayoutParams).topMargin = SizeUtils.dp2px(48f)
                // The transition plays only if a guide or pickup card was shown before, and at
                // most once.
                if (hasShowLikeCard && startNewCouponAnim) {
                    transitionAnim()
                    startNewCouponAnim = false
                }
            }

            shouldShowRegularUserDiscount(orderDetailInfo) -> {
                showRegularUserDiscount(orderDetailInfo)
                visibility = View.VISIBLE
                mBinding.newUserDiscount.visibility = View.GONE
                mBinding.regularUserDiscount.visibility = View.VISIBLE
                mBinding.titles.visibility = View.GONE
                mBinding.comfortableCarLayout.visibility = View.GONE
                mBinding.giveLike.visibility = View.GONE
                mBinding.poiGuideFloatView.setGone()
                mBinding.bgLayout.setBackgroundResource(R.drawable.bg_regular_user_discount_big)
                (relevanceView.layoutParams as MarginLayoutParams).topMargin = SizeUtils.dp2px(44f)
                if (hasShowLikeCard && startNewCouponAnim) {
                    transitionAnim()
                    startNewCouponAnim = false
                }
            }

            // 广告兜底（在所有主卡片之后判断，确保主卡片优先展示）
            hasValidAds() -> {
                // 上面已经隐藏广告了，这里再展示一次确保展示
                delayHandle.removeMessages(DELAY_SHOW_ADS_STATUS)
                showAdsIfAvailable()
                return
            }

            // Reached only when no card or ad applies.
            orderDetailInfo.hasPerceivedTextOfPricing -> {
                showPerceivedTextFloatingView(orderDetailInfo)
            }

            // Nothing applies. A visible card slides out (posted, after the current message); a
            // layout that is already gone stays gone.
            visibility == View.VISIBLE -> {
                post {
                    if (startHideAnim) {
                        hideAnim(relevanceView)
                        startHideAnim = false
                    }
                }
            }
        }
    }
    
    /**
     * 检查是否有有效的广告数据
     */
    private fun hasValidAds(): Boolean {
        // True only when the chosen ad has non-blank content. A status ad with blank content also
        // hides the fallback ad, because getAdsForCurrentStatus picks the status ad first.
        val ads = getAdsForCurrentStatus()
        val result = ads?.content?.isNotBlank() == true
        DevLog.logD("OrderProgressTopLayout", "hasValidAds: result=$result, ads=${ads?.adId}, contentBlank=${ads?.content?.isBlank()}")
        return result
    }
    
    /**
     * 检查当前状态的广告是否加载完成
     */
    private fun isAdsLoadedForCurrentStatus(): Boolean {
        // The load flags are set only together with a cached non-empty list, so this is true
        // whenever getAdsForCurrentStatus finds an ad. It is false before any order has rendered.
        val orderStatus = orderDetailInfo?.orderStatus ?: return false
        // 检查订单状态或者 -1 状态是否已经加载完成
        val statusLoaded = adsLoadSuccessMap[orderStatus] == true
        val fallbackLoaded = adsLoadSuccessMap[-1] == true
        val result = statusLoaded || fallbackLoaded
        DevLog.logD("OrderProgressTopLayout", "isAdsLoadedForCurrentStatus: status=$orderStatus, statusLoaded=$statusLoaded, fallbackLoaded=$fallbackLoaded, result=$result")
        return result
    }
    
    /**
     * 获取当前状态应该展示的广告
     */
    private fun getAdsForCurrentStatus(): Ads? {
        // Prefers the first ad cached for the current status and otherwise uses the first ad under
        // -1. Returns null before any order has rendered.
        val orderStatus = orderDetailInfo?.orderStatus ?: return null
        val adsListModel = statusAdsMap[orderStatus]
        val statusAds = adsListModel?.adsList?.firstOrNull()
        val fallbackAds = statusAdsMap[-1]?.adsList?.firstOrNull()
        val result = statusAds ?: fallbackAds
        DevLog.logD("OrderProgressTopLayout", "getAdsForCurrentStatus: status=$orderStatus, statusAdsMapKeys=${statusAdsMap.keys}, statusAds=${statusAds?.adId}, fallbackAds=${fallbackAds?.adId}, result=${result?.adId}")
        return result
    }

    /**
     * Eligibility checks follow the same order as showPickupView, and isFloatCardDisabled vetoes
     * all of them. Fast pickup counts only before the like timeout and within 60 s of pickup;
     * comfortable car and driver subsidy have no time limit.
     */
    private fun shouldShowPickupView(orderDetailInfo: OrderInfoModel): Boolean {
       if(isFloatCardDisabled(orderDetailInfo)){
           return false
       }
        val isLikeTimeOut = isLikeTimeOut(orderDetailInfo)
        // A null pickUpTime counts as 0, so the elapsed time equals the raw clock reading.
        val isLongTime =
            Aerial.currentTime() - (orderDetailInfo.pickUpTime ?: 0) > DELAY_SHOW_NEXT_LAYOUT * 6
        return when {
            // When fast pickup applies but has timed out, the result is false without checking the
            // other two, since both are ruled out whenever fast pickup applies.
            shouldShowFastPickup(orderDetailInfo) -> {
                !isLikeTimeOut && !isLongTime
            }
            shouldShowComfortableCar(orderDetailInfo) -> {
                true
            }
            shouldShowDriverSubsidy(orderDetailInfo) -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Reads the time stored by setLikeClick under "like_time_" plus the order uuid; if none is
     * stored, or it is 0, the like has not timed out. For example, a like at t gives an elapsed
     * time of 9000 at t+9000, which is more than 8000, so the result is true.
     */
    private fun isLikeTimeOut(orderDetailInfo: OrderInfoModel): Boolean {
        var likeTime = 0L
        orderUuids(orderDetailInfo).forEach { _ ->
            if (XlNewKv.containsKeyCommon("like_time_${orderDetailInfo.orderUuid}")) {
                likeTime = XlNewKv.getCommon("like_time_${orderDetailInfo.orderUuid}", 0L) ?: 0L
            }
        }

        if (likeTime <= 0) {
            return false
        } else {
            val isLikeTimeOut = (Aerial.currentTime() - likeTime) > LIKE_CARD_SHOW_DURATION
            return isLikeTimeOut
        }
    }

    /**
     * 快速接单
     */
    private fun shouldShowFastPickup(orderDetailInfo: OrderInfoModel): Boolean {
        // Needs hitABTestFloat plus a quick response according to QuickResponseManager. The
        // threshold depends on hitRushHour: the peak pickup time during rush hour, otherwise the
        // off-peak end time.
        val isFastPickup = orderDetailInfo.hitABTestFloat
        XLSensors.logger().defaultLogger()
            .d("OrderProgressTopLayout", "shouldShowFastPickup isFastPickup = $isFastPickup")
        if (!isFastPickup) {
            return false
        }
        return if (orderDetailInfo.hitRushHour) {
            QuickResponseManager.isQuickResponse(orderUuids(orderDetailInfo),
                GeneralConfigManager.fastFloatingPeakPickupTime())
        } else {
            QuickResponseManager.isQuickResponse(orderUuids(orderDetailInfo), GeneralConfigManager.fastFloatingOffPeakEndPickupTime())
        }
    }

    /**
     * 品质出行
     */
    private fun shouldShowComfortableCar(orderDetailInfo: OrderInfoModel): Boolean {
        // Ruled out whenever fast pickup applies, so the three pickup cards are mutually exclusive
        // in the order fast pickup, comfortable car, driver subsidy.
        XLSensors.logger().defaultLogger()
            .d("OrderProgressTopLayout", "shouldShowComfortableCar hitComfortableCar = ${orderDetailInfo.hitComfortableCar}")
        if (shouldShowFastPickup(orderDetailInfo)) {
            return false
        } else {
            return orderDetailInfo.hitComfortableCar
        }
    }

    /**
     * 司机补贴
     */
    private fun shouldShowDriverSubsidy(model: OrderInfoModel): Boolean {
        // Needs neither of the cards above, plus a positive totalDriverSubsidyFen or a
        // dynamicTrAmount of at least 100. For example, with no subsidy, 100 qualifies and 99 does
        // not.
        XLSensors.logger().defaultLogger()
            .d("OrderProgressTopLayout", "shouldShowDriverSubsidy hitABTestFloat = ${model.hitABTestFloat},hitComfortableCar = ${model.hitComfortableCar}")
        if (shouldShowComfortableCar(model)) {
            return false
        }
        return (model.totalDriverSubsidyFen ?: 0) > 0 || dynamicTrAmount >= 100
    }

    /**
     * 展示司机端表态
     */
    private fun showPickupView(orderDetailInfo: OrderInfoModel) {
        // The comfortable car exposure is tracked on every render that shows this card. The other
        // two cards report through sensorExpo, which reports only once per view.
        when {
            shouldShowFastPickup(orderDetailInfo) -> {
                showFastPickup(orderDetailInfo)
                XLSensors.logger().defaultLogger()
                    .d("OrderProgressTopLayout", "showPickupView showFastPickup")
            }

            shouldShowComfortableCar(orderDetailInfo) -> {
                showComfortableCar(orderDetailInfo)
                CommonSensor.Builder()
                    .putParams("order_uuid", orderDetailInfo.orderUuid)
                    .build("orderdetail_comfortablecar_expo").track()
                XLSensors.logger().defaultLogger()
                    .d("OrderProgressTopLayout", "showPickupView shouldShowComfortableCar")
            }

            shouldShowDriverSubsidy(orderDetailInfo) -> {
                showDriverSubsidy(orderDetailInfo)
                XLSensors.logger().defaultLogger()
                    .d("OrderProgressTopLayout", "showPickupView shouldShowDriverSubsidy")
            }
        }
    }

    /**
     * The title depends on the recorded response time. In rush hour, only times within the peak
     * threshold set a title. Off peak, times within the start threshold get a bold count and times
     * within the end threshold get a fixed text. In any other case mainTitle keeps its previous
     * text.
     */
    private fun showFastPickup(orderDetailInfo: OrderInfoModel) {
        val time = QuickResponseManager.getQuickResponseTime(orderUuids(orderDetailInfo))
        if (orderDetailInfo.hitRushHour) {
            if (time <= GeneralConfigManager.fastFloatingPeakPickupTime()) {
                mBinding.mainTitle.text = "高峰不等待，小拉就是快！"
                (mBinding.titles.layoutParams as MarginLayoutParams).topMargin =
                    SizeUtils.dp2px(9f)
            }
        } else {
            if (time <= GeneralConfigManager.fastFloatingOffPeakStartPickupTime()) {
                val text = "哇塞，本次接单只花了${time}秒！"
                val highLightText = ("哇塞，本次接单只花了${time}秒！")
                // The highlight string equals the full text, so the whole title gets the bold 16
                // dp span, and the seconds figure also gets a 24 dp span at the first place the
                // number occurs.
                mBinding.mainTitle.text = boldText(
                    text,
                    highLightText,
                    time.toString()
                )
                (mBinding.titles.layoutParams as MarginLayoutParams).topMargin =
                    SizeUtils.dp2px(3f)
            } else if (time <= GeneralConfigManager.fastFloatingOffPeakEndPickupTime()) {
                mBinding.mainTitle.text = "哇塞，司机秒接单啦！"
                (mBinding.titles.layoutParams as MarginLayoutParams).topMargin =
                    SizeUtils.dp2px(9f)
            }
        }
        mBinding.bgLayout.setBackgroundResource(R.drawable.module_order_praise_bg2)
        mBinding.subTitle.setVisibility(VISIBLE)
        mBinding.subTitle.text = "快给司机点个赞吧"
        mBinding.giveLike.setVisibility(VISIBLE)
        mBinding.titles.setVisibility(VISIBLE)
        mBinding.comfortableCarLayout.setVisibility(View.GONE)
        // The title just set is sent as fastresponse_type; sensorExpo drops the event if this view
        // has already reported an exposure.
        sensorExpo(
            orderDetailInfo.orderUuid,
            "orderdetail_fastresponse_expo",
            orderDetailInfo.orderStatus.toString(),
            mBinding.mainTitle.text?.toString()
        )
    }

    /**
     * Only swaps the background and shows comfortableCarLayout; nothing here sets its content.
     */
    private fun showComfortableCar(orderDetailInfo: OrderInfoModel) {
        mBinding.bgLayout.setBackgroundResource(R.drawable.module_order_bg_comfortale_car)
        mBinding.comfortableCarLayout.setVisibility(VISIBLE)
        mBinding.titles.setVisibility(View.GONE)
        mBinding.giveLike.setVisibility(View.GONE)
    }

    /**
     * Shows a fixed title at a 26 dp offset and hides the subtitle and the like button.
     */
    private fun showDriverSubsidy(orderDetailInfo: OrderInfoModel) {
        mBinding.bgLayout.setBackgroundResource(R.drawable.module_order_praise_bg1)
        mBinding.mainTitle.text = "小拉已为你补贴找到最近司机"
        mBinding.subTitle.visibility = View.GONE
        mBinding.giveLike.visibility = View.GONE
        (mBinding.titles.layoutParams as MarginLayoutParams).topMargin =
            SizeUtils.dp2px(26f)
        mBinding.titles.visibility = View.VISIBLE
        mBinding.comfortableCarLayout.visibility = View.GONE
        sensorExpo(
            orderDetailInfo.orderUuid,
            "orderdetail_getresponse_expo",
            orderDetailInfo.orderStatus.toString()
        )
    }

    /**
     *新人优惠
     */
    private fun shouldShowNewUserDiscount(orderDetailInfo: OrderInfoModel): Boolean {
       // Needs isNewCompleteOrderUser plus either a positive totalDiscountPriceFen or a tsd
       // discount; a missing amount counts as 0.
       if(isFloatCardDisabled(orderDetailInfo)){
           return false
       }
        if(!orderDetailInfo.isNewCompleteOrderUser) return false

        val newUserPrice = orderDetailInfo.billDetail?.totalDiscountPriceFen?.parseLongOrZero() ?: 0L

        return (newUserPrice > 0) || hasTsdDiscount(orderDetailInfo)
    }

    /**
     *普通用户优惠
     */
    private fun shouldShowRegularUserDiscount(orderInfo: OrderInfoModel): Boolean {
       // Only for users who are not new. Offers count as absent when both lists are empty or the
       // total is below 100. Null lists leave only the price test: no lists and a total of 150
       // still show the card, while 99 shows it only with a tsd discount.
       if(isFloatCardDisabled(orderInfo)){
           return false
       }
        if(orderInfo.isNewCompleteOrderUser) return false

        val regularUserPrice = orderInfo.billDetail?.totalDiscountPriceFen?.parseLongOrZero() ?: 0L
        //检查专项优惠券相关字段
        val couponList = orderInfo.billDetail?.userDiscountDetailResp?.orderCouponRespList
        val discountList = orderInfo.billDetail?.userDiscountDetailResp?.orderDiscountRespList
        val noSpecialOffers = (couponList?.isEmpty() == true && discountList?.isEmpty() == true) || regularUserPrice < 100L

        return !noSpecialOffers || hasTsdDiscount(orderInfo)
    }

    /**
     * Picks one line in order: a completion coupon first (discountType 1 uses discountAmount(), 2
     * uses discountRate(), any other type gives empty text), then total plus tsd, then tsd alone,
     * then the plain total. For example, a total of 500 and a tsd of 300 with no coupon pass "800"
     * to fen2YuanPrice.
     */
    private fun showNewUserDiscount(orderDetailInfo: OrderInfoModel) {
        val tsdDiscount = tsdDiscountFen(orderDetailInfo)
        val newUserPrice = orderDetailInfo.billDetail?.totalDiscountPriceFen?.parseLongOrZero() ?: 0L
        val endText = when {
            newUserPrice > 0 && orderDetailInfo.completeOrderCoupon != null -> {
                val completeOrderCoupon = orderDetailInfo.completeOrderCoupon
                when (completeOrderCoupon?.discountType) {
                    1 -> "本单结束得${completeOrderCoupon?.discountAmount() ?: ""}元券"
                    2 -> "本单结束得${completeOrderCoupon?.discountRate()}折券"
                    else -> ""
                }
            }

            newUserPrice > 0 && hasTsdDiscount(orderDetailInfo) -> {
                val discountApply = (newUserPrice + tsdDiscount).toString()
                "首单膨胀已减${fen2YuanPrice(discountApply)}元"
            }

            hasTsdDiscount(orderDetailInfo) -> "首单限时已减${fen2YuanPrice(tsdDiscount.toString())}元"

            else -> {
                "本单已享新人优惠${fen2YuanPrice(newUserPrice.toString())}元"
            }
        }
        val type = newUserPrice > 0

        // The banner shows endText; a new user's own discount counts as not an old user.
        mBinding.newUserDiscount.initialize(
            model = NewUserDiscountModel(title = endText, subTitle = null),
            orderType = orderDetailInfo.orderFrom?.toString(),
            isOldUser = !type,
        )
    }

    /**
     * Repeats the offer test from shouldShowRegularUserDiscount and hides the card itself when
     * there are neither offers nor a tsd discount. For example, a total of 300, a tsd of 200 and
     * one coupon give type 1 and fen2YuanPrice(500) in the text.
     */
    private fun showRegularUserDiscount(model: OrderInfoModel) {
        val newUserPrice = model.billDetail?.totalDiscountPriceFen?.parseLongOrZero() ?: 0L
        val tsdDiscount = tsdDiscountFen(model)
        //检查专项优惠券相关字段
        val couponList = model.billDetail?.userDiscountDetailResp?.orderCouponRespList
        val discountList = model.billDetail?.userDiscountDetailResp?.orderDiscountRespList
        val noSpecialOffers = (couponList?.isEmpty() == true && discountList?.isEmpty() == true) || newUserPrice < 100L
        
        // 1代表专享，2代表限时
        // 优惠券列表不为空则是专享，否则是限时
        val tsdType = if (couponList?.isNotEmpty() == true) 1 else 2

        if (noSpecialOffers && !hasTsdDiscount(model)) {
            mBinding.regularUserDiscount.hide()
            return
        }
        
        val endText = when {
            !noSpecialOffers && hasTsdDiscount(model) -> {
                // 有特价优惠券 + 膨胀优惠，主标题优惠金额包含膨胀优惠，副标题为"限本单"
                val totalDiscount = fen2YuanPrice((newUserPrice + tsdDiscount))
                val mainPrefix = if (tsdType == 1) "膨胀已减" else "限时膨胀已减"
                "${mainPrefix}${totalDiscount}元，限本单"
            }
            !noSpecialOffers -> {
                // 只有特价优惠券，主标题显示特价优惠金额
                val discountApply = fen2YuanPrice(newUserPrice)
                val mainPrefix = if (tsdType == 1) "本单专享优惠" else "本单已享限时优惠"
                "${mainPrefix}${discountApply}元"
            }
            else -> {
                // 只有膨胀优惠
                "本单限时已减${fen2YuanPrice(tsdDiscount.toLong())}元"
            }
        }

        mBinding.regularUserDiscount.initialize(
            type = tsdType,
            text = endText,
            orderUuid = model.orderUuid,
            orderStatus = model.orderStatus.toString(),
            orderType = model.orderFrom?.toString() ?: "",
        )
    }

    /**
     * Shows perceivedTextOfPricing (empty if null) as the only title and hides every other card
     * and the ad.
     */
    private fun showPerceivedTextFloatingView(orderDetailInfo: OrderInfoModel) {
        visibility = View.VISIBLE
        mBinding.ivAds.visibility = View.GONE
        mBinding.newUserDiscount.visibility = View.GONE
        mBinding.regularUserDiscount.visibility = View.GONE
        mBinding.comfortableCarLayout.visibility = View.GONE
        mBinding.giveLike.visibility = View.GONE
        mBinding.poiGuideFloatView.setGone()
        mBinding.titles.visibility = View.VISIBLE
        mBinding.subTitle.visibility = View.GONE
        mBinding.mainTitle.text = orderDetailInfo.perceivedTextOfPricing ?: ""
        (mBinding.titles.layoutParams as MarginLayoutParams).topMargin =
            SizeUtils.dp2px(26f)
        mBinding.bgLayout.setBackgroundResource(R.drawable.bg_regular_user_discount_big)
        (relevanceView?.layoutParams as? MarginLayoutParams)?.topMargin = SizeUtils.dp2px(44f)
    }

    /**
     * Reads the stored order, which showRealLayout has just replaced. A status that does not match
     * gives false, and so does a null order.
     */
    private fun shouldShowPoiGuide(): Boolean {
        val isOnGoingStatus = listOf(
            OrderStatus.ON_GOING.value,
            OrderStatus.ON_GOING_RIDE_SHARE.value,
            OrderStatus.LOADING.value
        ).contains(orderDetailInfo?.orderStatus)
        return poiGuideModel?.isValid == true && isOnGoingStatus
    }

    /**
     * Only called after shouldShowPoiGuide returned true, which requires both stored values to be
     * non-null.
     */
    private fun showPoiGuide() {
        mBinding.bgLayout.background = null
        mBinding.poiGuideFloatView.initialize(orderDetailInfo!!, poiGuideModel!!)
    }

    /**
     * Slides the whole layout up from 180 dp below into place over 500 ms.
     */
    private fun showAnim() {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    this@OrderProgressTopLayout, "translationY",
                    SizeUtils.dp2px(180f).toFloat(), 0f
                )
            )
            duration = 500
            start()
        }
    }

    /**
     * Slides down 180 dp over 300 ms. At the end it hides the layout, resets translationY so the
     * next show starts in place, re-arms startHideAnim and sets relevanceView's top margin to 0.
     */
    private fun hideAnim(relevanceView: View) {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    this@OrderProgressTopLayout, "translationY", 0f,
                    SizeUtils.dp2px(180f).toFloat()
                )
            )
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    DevLog.logD("OrderProgressTopLayout", "动画结束")
                    visibility = View.GONE
                    translationY = 0f
                    startHideAnim = true
                    (relevanceView.layoutParams as MarginLayoutParams).topMargin =
                        SizeUtils.dp2px(0f)
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            duration = 300
            start()
        }
    }

    /**
     * Dips the layout 100 dp and back over 600 ms when it switches to a discount card.
     */
    private fun transitionAnim() {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    this@OrderProgressTopLayout, "translationY", 0f,
                    SizeUtils.dp2px(100f).toFloat(), 0f
                )
            )
            duration = 600
        }.start()
    }

    /**
     * One flag for the whole view: after the first sensorExpo call, neither event is reported
     * again, even if the card changes.
     */
    private var isExpo = true
    private fun sensorExpo(
        orderUuid: String,
        event: String,
        orderStatus: String,
        type: String? = null
    ) {
        if (isExpo) {
            OrderSensor.Builder().apply {
                putParams("order_status", orderStatus)
                putParams("order_id_list", listOf(orderUuid))
                if (type != null) {
                    putParams("fastresponse_type", type)
                }
            }.build(event).trace()

            isExpo = false
        }
    }

    /**
     * The handler disables the button, plays a 300 ms pulse, stores the like time that
     * isLikeTimeOut reads, tracks the click, and schedules a re-render about when the like times
     * out, so the liked icon then appears. Before any render the order is null and no time is
     * stored. The caller's block runs last.
     */
    fun setLikeClick(block: () -> Unit) {
        mBinding.giveLike.setOnClickListener {
            mBinding.giveLike.isEnabled = false
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(mBinding.giveLike, "scaleX", 1.0f, 1.2f, 1.0f),
                    ObjectAnimator.ofFloat(mBinding.giveLike, "scaleY", 1.0f, 1.2f, 1.0f)
                )
                interpolator = AccelerateInterpolator()
                duration = 300
            }.start()
            orderDetailInfo?.run {
                XlNewKv.putCommon("like_time_${orderUuid}", Aerial.currentTime())
                OrderSensor.Builder().putParams("order_id_list", listOf(orderUuid))
                    .putParams("order_status", orderStatus.toString())
                    .build("orderdetail_fastresponse_click")
                    .trace()
            }
            
            // 点赞8秒后刷新布局
            delayHandle.removeMessages(DELAY_SHOW_LAYOUT_LIKE_CARD_TIME_OUT)
            DevLog.logD("OrderProgressTopLayout", "点赞8000毫秒后刷新布局")
            delayHandle.sendEmptyMessageDelayed(
                DELAY_SHOW_LAYOUT_LIKE_CARD_TIME_OUT,
                8000L
            )
            block.invoke()
        }
    }

    /**
     * Bold plus 16 dp goes on the first match of bold, and bold plus 24 dp on the first match of
     * num; where they overlap, both sets of spans are attached. An empty num or a missing
     * substring skips that part.
     */
    private fun boldText(srcString: String, bold: String, num: String): SpannableString {
        val res = SpannableString(srcString)
        val start = srcString.indexOf(bold)
        val startNum = if (num.isEmpty()) -1 else srcString.indexOf(num)

        if (start >= 0) {
            val boldSpan = StyleSpan(Typeface.BOLD)
            res.setSpan(boldSpan, start, start + bold.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val textSizeSpan = AbsoluteSizeSpan(com.wellaria.zenverex.im.utilcode.util.SizeUtils.dp2px(16f))
            res.setSpan(
                textSizeSpan,
                start,
                start + bold.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (startNum >= 0) {
            val boldSpan = StyleSpan(Typeface.BOLD)
            res.setSpan(boldSpan, startNum, startNum + num.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val textSizeSpan = AbsoluteSizeSpan(com.wellaria.zenverex.im.utilcode.util.SizeUtils.dp2px(24f))
            res.setSpan(textSizeSpan, startNum, startNum + num.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return res
    }
    
    // ========== 广告相关私有方法 ==========
    
    /**
     * 根据当前状态尝试展示广告
     */
    private fun tryShowAdsByCurrentStatus() {
        // Runs when ads for the current status arrive. In pickup statuses it waits 15 s if the
        // pickup card is eligible and shows the ad at once otherwise; in the four other ad
        // statuses it shows at once; any other status only keeps the ads cached. Here the wait
        // counts from now, whereas in showRealLayout it counts from pickUpTime.
        val orderInfo = orderDetailInfo ?: return
        DevLog.logD("OrderProgressTopLayout", "tryShowAdsByCurrentStatus 开始: orderStatus=${orderInfo.orderStatus}, isAdsLoadedForCurrentStatus=${isAdsLoadedForCurrentStatus()}")
        
        if (!isAdsLoadedForCurrentStatus()) {
            DevLog.logD("OrderProgressTopLayout", "tryShowAdsByCurrentStatus 广告未加载完成，不展示")
            return
        }
        
        val orderStatus = orderInfo.orderStatus

        when (orderStatus) {
            OrderStatus.ON_GOING.value, OrderStatus.ON_GOING_RIDE_SHARE.value -> {
                val isShowLikeCard = shouldShowPickupView(orderInfo)
                DevLog.logD("OrderProgressTopLayout", "tryShowAdsByCurrentStatus 接驾状态: showPickUpView=$isShowLikeCard")
                if (isShowLikeCard) {
                    DevLog.logD("OrderProgressTopLayout", "tryShowAdsByCurrentStatus 心智透传展示中，延迟15s展示广告")
                    delayHandle.removeMessages(DELAY_SHOW_ADS_STATUS)
                    delayHandle.sendEmptyMessageDelayed(DELAY_SHOW_ADS_STATUS, DELAY_SHOW_ADS_DURATION)
                } else {
                    DevLog.logD("OrderProgressTopLayout", "tryShowAdsByCurrentStatus 心智透传不展示，直接展示广告")
                    showAdsIfAvailable()
                }
            }
            OrderStatus.LOADING.value,
            OrderStatus.ORDER_LOADED.value,
            OrderStatus.DRIVER_COMPLETED.value,
            OrderStatus.COMPLETED.value -> {
                DevLog.logD("OrderProgressTopLayout", "tryShowAdsByCurrentStatus 非接驾状态，直接展示广告: status=$orderStatus")
                showAdsIfAvailable()
            }
            else -> {
                DevLog.logD("OrderProgressTopLayout", "tryShowAdsByCurrentStatus 当前状态不展示广告: status=$orderStatus")
            }
        }
    }
    
    /**
     * 展示广告（如果有）
     */
    private fun showAdsIfAvailable() {
        // Re-checks every condition itself, so the handler, fallback and arrival paths can call it
        // directly. It hides every card, loads the image with 24 dp rounded top corners and moves
        // relevanceView to 48 dp.
        val ads = getAdsForCurrentStatus()
        if (ads == null) {
            DevLog.logD("OrderProgressTopLayout", "showAdsIfAvailable 当前状态无广告数据")
            return
        }
        
        if (!isAdsLoadedForCurrentStatus()) {
            DevLog.logD("OrderProgressTopLayout", "showAdsIfAvailable 广告未加载完成，不展示")
            return
        }
        
        if (ads.content.isNullOrBlank()) {
            DevLog.logD("OrderProgressTopLayout", "showAdsIfAvailable 广告内容为空，不展示")
            return
        }
        
        // Already non-null once an ad was found, because getAdsForCurrentStatus returns null when
        // there is no order.
        val orderInfo = orderDetailInfo ?: return
        val orderStatus = orderInfo.orderStatus
        
        DevLog.logD("OrderProgressTopLayout", "showAdsIfAvailable 展示广告: status=$orderStatus, adId=${ads.adId}, adName=${ads.name}")
        
        currentShowingAds = ads
        currentAdsStatus = orderStatus
        
        // 关键：隐藏其他所有主卡片，只展示广告
        mBinding.titles.visibility = View.GONE
        mBinding.giveLike.visibility = View.GONE
        mBinding.newUserDiscount.visibility = View.GONE
        mBinding.regularUserDiscount.visibility = View.GONE
        mBinding.comfortableCarLayout.visibility = View.GONE
        mBinding.poiGuideFloatView.setGone()
        mBinding.bgLayout.background = null  // 清除卡片背景
        
        // 展示广告
        mBinding.ivAds.visibility = View.VISIBLE
        mBinding.ivAds.loadImageWithDrawable(
            ads.content,
            cornerRadius = SizeUtils.dp2px(24f),
            cornerType = RoundedCornersTransformation.CornerType.TOP
        )
        visibility = View.VISIBLE
        
        // 设置margin
        (relevanceView?.layoutParams as? MarginLayoutParams)?.topMargin = SizeUtils.dp2px(48f)
        
        // 上报曝光（只上报一次，使用状态为key确保同一状态不重复上报）
        val logStatus = orderStatus
        // Exposure is keyed by status, so showing an ad again in the same status is not reported
        // again, while a different status reports again.
        if (adsExposedMap[logStatus] != true) {
            SensorEventUtil.trackAdExpoWithOrder(ads.adId.toString(), ads.name, "履约中浮窗广告", orderInfo, orderInfo.orderFrom?.toString() ?: "")
            adsExposedMap[logStatus] = true
        }
        
        // 设置点击
        mBinding.ivAds.setOnClickListener {
            val listener = adsClickListener
            if (listener != null) {
                listener.invoke(ads)
            } else {
                XlUriManager.openUri(
                    uri = ads.actionLink,
                    context = context,
                    wxLinkId = ads.wxLinkId
                )
            }
            // Reads orderDetailInfo at click time, so it reports the latest rendered order rather
            // than the one present at bind time.
            SensorEventUtil.trackAdClickWithOrder(ads.adId.toString(), ads.name, "履约中浮窗广告", orderDetailInfo, orderDetailInfo?.orderFrom?.toString())
        }
    }
    
    /**
     * Drops every pending message on delayHandle; runnables queued with the view's own post and
     * postDelayed are not removed here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        delayHandle.removeCallbacksAndMessages(null)
    }
}
