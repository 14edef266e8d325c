/*
 * Drives the bottom scrolling card of the order detail screen. It fills the llAdsList container
 * with a questionnaire, a task card, banner ads, a footer logo and a spacer, and it also controls
 * the pay button and the follow-wechat view. It keeps the card's visible height and snap offset in
 * line with the current order status. Data arrives through LiveData observers registered in
 * onCreate and through handleOrder, which receives each OrderInfoModel. Most changes end in
 * setLlAdsListMinimumHeight and setSuckTopAndVisibleHeight, which read measured view heights and
 * OrderStatusManager's current status, so their results depend on layout having already run.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.brick.question.container.XlQuestionContainerLayout
import com.sydavex.base.constant.WxFollowHandle
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.PaymentApplyScene
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.extendkt.visible
import com.sydavex.base.sensor.payEntrance
import com.sydavex.base.sensor.payEntranceClick
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.util.isFalse
import com.sydavex.base.util.loadImageByResId
import com.sydavex.base.view.BottomCardLayout
import com.sydavex.base.view.HeightChangeConstraintLayout
import com.sydavex.third.crashreport.CustomExceptionUtil
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isBottomContentHidden
import com.bellarix.lib_common_base.model.isFollowWechatDisabled
import com.bellarix.llandroidutilcode.util.ScreenUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.BottomQuestionnaireDialog
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.utils.SensorEventUtil
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.new_order_detail.matching.OrderLockManager
import com.bellarix.module_order.view.new_order_detail.toFollowWechatScene
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import com.bellarix.module_order.widget.BottomBannerAdsHandle
import com.bellarix.module_order.widget.FloatingBallAdsHandle
import com.bellarix.module_order.widget.OrderProgressLayoutNew
import com.bellarix.module_order.widget.OrderTaskLayout
import com.bellarix.module_order.widget.rideshare.OnVisibleChangeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.ranges.coerceAtLeast

/**
 * Strategy bound to the order detail screen through delegate, which supplies the activity, the
 * view binding and the view model. Its cached views (questionLayout, taskLayout, logoLayout,
 * questionSpaceLayout) are reused across rebuilds of llAdsList, so each must be detached or
 * checked for a parent before it is added again.
 */
class BottomCardStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(), OrderObserver {

    /**
     * Status for which payEntrance was last tracked. updatePayButton compares against it, so the
     * event fires once per status change while the button is shown, not on every refresh.
     */
    private var lastOrderStatus = -1
    /**
     * One-shot guard so that handleOrder asks for the banner ad list only on its first call for
     * this strategy instance.
     */
    private var hasAddBannerAds = false
    /**
     * Created in onCreate. addTaskLayout attaches it to llAdsList only while it has no parent,
     * because adding a view that already has a parent throws.
     */
    private var taskLayout: OrderTaskLayout? = null
    /**
     * Inflated lazily on the first non-empty questionnaire. Height rules treat its VISIBLE state
     * as "questionnaire is showing", so its visibility must follow the questionList data.
     */
    private var questionLayout: XlQuestionContainerLayout? = null
    /**
     * Footer logo and spacer views, built lazily by getLogoLayout and getQuestionSpaceLayout and
     * appended again after every banner rebuild.
     */
    private var logoLayout: View? = null
    private var questionSpaceLayout: View? = null
    /**
     * Main-thread scope used only to show the bottom questionnaire dialog. onDestroy cancels it,
     * so a launch still pending at that point does not run.
     */
    private val bottomQuestionnaireDialogScope = CoroutineScope(Dispatchers.Main)
    /**
     * Read by handleOrder, which dismisses it once the order reaches a finished status.
     */
    var bottomQuestionnaireDialog: BottomQuestionnaireDialog? = null
    /**
     * Latest banner model. A null model or a null or empty adsList all count as "no banners",
     * which is why the checks use `isEmpty() != false` (no banners) or `isEmpty() == false` (has
     * banners).
     */
    private var bannerballAds: AdsListModel? = null
    /**
     * Latest floating-ball model. handleOrder rebinds it with fresh order info when the status
     * changes.
     */
    private var floatingballAds: AdsListModel? = null
    /**
     * One-shot guard so handleOrder saves the selected city from the order's first address only
     * once.
     */
    private var hasUpdateSelectCity = false

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    /**
     * Registers every observer and view listener. Each observer mutates llAdsList children or
     * visibility and then recomputes heights, so the order in which LiveData values arrive does
     * not matter: each path rebuilds what it needs.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        taskLayout = OrderTaskLayout(delegate.activity())
        // The wx user info is stored globally first, then the finish layout and the follow view
        // are refreshed from it. This is the return path of the request made in onResume.
        delegate.vm().wxUserInfo.observe(owner) {
            WxFollowHandle.setWxPlatformUserInfo(it)
            delegate.binding().flOrderFinish.updateFollowWxLayout(delegate.vm().isEpOrder)
            updateWxLayout()
        }
        delegate.vm().questionList.observe(owner) { vo ->
            if (OrderStatusManager.isXXStatus(OrderStatus.SEND_BILL)) {
                return@observe
            }
            // A null list, a null detailList and an empty detailList all take the hide branch,
            // because size falls back to 0.
            if ((vo?.detailList?.size ?: 0) == 0) {
                if (questionLayout != null && questionLayout!!.visibility == View.VISIBLE) {
                    questionLayout?.visibility = View.GONE
                    // Stopping auto-scroll and hiding the keyboard before hiding the questionnaire
                    // keeps it from animating or holding focus while it is invisible.
                    questionLayout?.stopAutoScroll()
                    questionLayout?.hideSoftInput()
                }
                questionSpaceLayout?.visibility = View.GONE

                // The logo is hidden only when no banners remain, since banners still need the
                // footer logo.
                if (bannerballAds?.adsList?.isEmpty() != false) {
                    logoLayout?.visibility = View.GONE
                    setLlAdsListMinimumHeight()
                }
                setSuckTopAndVisibleHeight()
            } else {
                // First non-empty questionnaire: the view is inflated with llAdsList as parent but
                // not attached (attachToRoot false), so it gets proper layout params, and then it
                // is inserted at index 0 so it sits above the task card and the ads.
                delegate.binding().bottomCardLayout.setTag(R.id.xl_qa_container_view)
                if (questionLayout == null) {
                    questionLayout = LayoutInflater.from(delegate.activity())
                        .inflate(
                            R.layout.lib_common_order_question_container,
                            delegate.binding().llAdsList,
                            false
                    ) as? XlQuestionContainerLayout
                    delegate.binding().llAdsList.addView(questionLayout, 0)
                    addTaskLayout()
                    // indexOfChild returns -1 for a view that is not a child, including a
                    // still-null cached view. On the first pass the logo and spacer are therefore
                    // created and appended after the questionnaire.
                    if (delegate.binding().llAdsList.indexOfChild(logoLayout) == -1) {
                        delegate.binding().llAdsList.addView(getLogoLayout())
                    }
                    if (delegate.binding().llAdsList.indexOfChild(questionSpaceLayout) == -1) {
                        delegate.binding().llAdsList.addView(getQuestionSpaceLayout())
                    }
                }

                // These statuses are the same set isOrderFinish checks. In them the questionnaire
                // uses the borderless background variant; in every other status it uses the
                // bordered one.
                questionLayout?.background = ActivityCompat.getDrawable(
                    delegate.activity(),
                    if (listOf(
                            OrderStatus.UNPAID_CANCELED,
                            OrderStatus.ORDER_TIMEOUT,
                            OrderStatus.DRIVER_REJECTED,
                            OrderStatus.SERVICE_CANCELED,
                            OrderStatus.USER_CANCELLED,
                            OrderStatus.SEND_BILL,
                            OrderStatus.DRIVER_COMPLETED,
                            OrderStatus.COMPLETED
                        ).contains(OrderStatusManager.currentOrderStatus())
                    ) {
                        R.drawable.lib_common_bg_question_order_detail_no_border
                    } else {
                        R.drawable.lib_common_bg_question_order_detail
                    }
                )
                questionLayout?.visibility = View.VISIBLE
                questionSpaceLayout?.visibility = View.VISIBLE
                logoLayout?.visibility = View.VISIBLE
                questionLayout?.setData(vo)
                setLlAdsListMinimumHeight()
                setSuckTopAndVisibleHeight()
            }
        }

        // The dialog is shown only when detailList is non-empty and isShowBottomDialog is set. vm
        // is captured before launch so the coroutine uses the same view model instance that
        // delivered the data.
        delegate.vm().bottomQuestionLiveData.observe(owner) { vo ->
            if ((vo?.detailList?.size ?: 0) != 0 && vo != null && vo.isShowBottomDialog) {
                val vm = delegate.vm()
                bottomQuestionnaireDialogScope.launch {
                    BottomCardQuestionnaireTask(this@BottomCardStrategy, vo, vm).show()
                }
            }
        }
        // Rebuilds llAdsList from scratch on every banner update. The child order becomes:
        // questionnaire (if created), task card, one view per ad, logo, then spacer. Cached views
        // are re-added after removeAllViews, which detached them.
        delegate.vm().bannerAdsListModel.observe(owner) {
            bannerballAds = it

            delegate.binding().llAdsList.removeAllViews()
            if (questionLayout != null) {
                // The questionnaire's visibility is recomputed from the current questionList value
                // here, because this observer may run before or after the questionList observer.
                questionLayout?.visibility = if (delegate.vm().questionList.value?.detailList?.isEmpty() == false) View.VISIBLE else View.GONE
                delegate.binding().llAdsList.addView(questionLayout, 0)
            }
            addTaskLayout()
            it?.adsList?.forEach { ads ->
                val view = View.inflate(delegate.activity(), R.layout.module_order_detail_banner_ad_image, null)
                val imageView = view.findViewById<ImageView>(R.id.iv_ad)
                val layAd = view.findViewById<ConstraintLayout>(R.id.lay_ad)
                // Ad cards on finished orders use the white rounded background, while cards on
                // other statuses use the banner background. A missing orderInfoValue falls back to
                // -1.
                if (isOrderFinish(delegate.vm().orderInfoValue?.orderStatus ?: -1)) {
                    layAd.background =
                        ActivityCompat.getDrawable(
                            delegate.activity(),
                            R.drawable.lib_common_shape_r14_white
                    )
                } else {
                    layAd.background =
                        ActivityCompat.getDrawable(
                            delegate.activity(),
                            R.drawable.module_base_shape_banner_ad_bg
                    )
                }
                imageView.loadImageByResId(
                    model = ads.content,
                    resId = R.drawable.module_order_ad_default_holder,
                    cornerRadius = SizeUtils.dp2px(14f)
                )

                // A click opens the ad's actionLink and then tracks the click. The exposure event
                // below is sent once per rebuild, when the view is created, not when it scrolls
                // into view.
                view.setOnClickListener {
                    XlUriManager.openUri(ads.actionLink, delegate.activity(), wxLinkId = ads.wxLinkId)
                    SensorEventUtil.trackAdClickWithOrder(
                        ads.adId.toString(),
                        ads.name, "订单详情页底部banner",
                        delegate.vm().orderInfoValue,
                        delegate.vm().orderInfoValue?.orderFrom.toString()
                    )
                }

                SensorEventUtil.trackAdExpoWithOrder(
                    ads.adId.toString(),
                    ads.name, "订单详情页底部banner",
                    delegate.vm().orderInfoValue,
                    delegate.vm().orderInfoValue?.orderFrom.toString()
                )
                delegate.binding().llAdsList.addView(view)
            }
            // The logo and spacer are added only if something is already in the list, so an update
            // with no ads, no questionnaire and no task leaves llAdsList empty. The spacer copies
            // the questionnaire's visibility and stays hidden when there is no questionnaire.
            if (delegate.binding().llAdsList.childCount > 0) {
                delegate.binding().llAdsList.addView(getLogoLayout())
                if (questionLayout != null) {
                    delegate.binding().llAdsList.addView(getQuestionSpaceLayout())
                    questionSpaceLayout?.visibility = questionLayout?.visibility ?: View.GONE
                }
                // Runs after the children are attached, so on the bill page the new ad views are
                // hidden and recorded in billingHiddenViews like the older ones.
                applyBillingBottomVisibility(OrderStatusManager.currentOrderStatus().value)
                setLlAdsListMinimumHeight()
                setSuckTopAndVisibleHeight()
                DevLog.log("adsScrollView", "bannerAdsListModel  mBinding.bottomCardLayout.suckTopOffsetHeight:" + delegate.binding().bottomCardLayout.suckTopOffsetHeight)
            }
        }

        // When the top card's height changes, the minimum height is recomputed first. The snap
        // offset is refreshed only if the bottom card has scrollable content or the bill is shown,
        // since all these values are measured from llCard.height.
        delegate.binding().llCard.heightChangeListener = (object : HeightChangeConstraintLayout.HeightChangeListener {
            override fun onHeightChange(w: Int, h: Int, oldw: Int, oldh: Int) {
                setLlAdsListMinimumHeight()
                if (bannerballAds?.adsList?.isEmpty() == false || questionLayout?.visibility == View.VISIBLE || delegate.binding().followWechatView.visibility == View.VISIBLE
                    || delegate.binding().orderMatchingLayout.additionalView().visibility == View.VISIBLE
                    || OrderStatusManager.isXXStatus(OrderStatus.SEND_BILL)
                ) {
                    setSuckTopAndVisibleHeight()
                    DevLog.log(
                        "adsScrollView",
                        "heightChangeListener mBinding.bottomCardLayout.suckTopOffsetHeight:" + delegate.binding().bottomCardLayout.suckTopOffsetHeight
                    )
                }
                // With no list content and no follow view, the visible height is just the new card
                // height h, capped by getVisibleHeightProportion. The bill page is skipped because
                // there setSuckTopAndVisibleHeight sizes the card from llCard.
                if (delegate.binding().llAdsList.visibility == View.GONE || (delegate.binding().llAdsList.childCount == 0 && delegate.binding().followWechatView.visibility != View.VISIBLE)) {
                    if (!OrderStatusManager.isXXStatus(OrderStatus.SEND_BILL)) {
                        delegate.binding().bottomCardLayout.updateVisibleHeight(getVisibleHeightProportion(h))
                    }
                }
            }
        })

        delegate.binding().bottomCardLayout.setonEventListener(object : BottomCardLayout.OnEventListener {
            override fun onScrollChange(currentScrollY: Int, suckTopScrollY: Int, resetScrollY: Int) {
                DevLog.log("adsScrollView", "currentScrollY:" + currentScrollY + " suckTopScrollY:" + suckTopScrollY + " resetScrollY:" + resetScrollY)
                // 未滑到吸顶位置时标题栏透明
                val belowSuckTop = if (OrderStatusManager.isXXStatus(OrderStatus.MATCHING)) {
                    currentScrollY < -delegate.binding().clTitleBar.getHeight()
                } else {
                    currentScrollY < Math.min(delegate.binding().bottomCardLayout.suckTopOffsetHeight, delegate.binding().bottomCardLayout.childHeight() - delegate.binding().bottomCardLayout.getHeight()) ||
                        currentScrollY < -delegate.binding().clTitleBar.getHeight()
                }
                if (belowSuckTop) {
                    // Below the snap point the title bar is made fully transparent white and
                    // hidden, with one back icon. At or above it, the bar becomes opaque white and
                    // visible, with the other icon.
                    delegate.binding().clTitleBar.setBackgroundDrawable(ColorDrawable(Color.argb(0,255, 255, 255)))
                    delegate.binding().clTitleBar.visibility = View.GONE
                    delegate.binding().ivBack.setImageResource(R.drawable.module_order_back_icon)
                } else {
                    delegate.binding().clTitleBar.setBackgroundDrawable(ColorDrawable(Color.argb(255,255, 255, 255)))
                    delegate.binding().clTitleBar.visibility = View.VISIBLE
                    delegate.binding().ivBack.setImageResource(R.drawable.module_order_scroll_xljt)
                }

                delegate.binding().orderMatchingLayout.onBottomCardScroll()
            }

            override fun onResetScrollYChange(resetScrollY: Int) {
                // The pay bar's height counts only when it is VISIBLE. Example: card height 1800,
                // resetScrollY -600 and pay bar 150 give rlTop a bottom margin of 1800 - 600 + 150
                // = 1350.
                val bottomBtnHeight: Int =
                    if (delegate.binding().rlPay.visibility == View.VISIBLE) delegate.binding().rlPay.measuredHeight else 0
                BottomBannerAdsHandle.setBottomMargin(
                    delegate.binding().rlTop,
                    delegate.binding().bottomCardLayout.getHeight() - Math.abs(resetScrollY) + bottomBtnHeight
                )
                OrderStatusManager.isXXStatus(OrderStatus.MATCHING) {
                    ResetScrollYAction(this@BottomCardStrategy, resetScrollY).invoke()
                }
                // The map strategy is looked up on each change and may be absent, in which case
                // the map bound update is skipped.
                delegate.activity().strategyManager.obtainSpecific(MapStrategy::class.java)?.updateMapBound(resetScrollY)
            }
        })

        delegate.vm()
            .floatingBallAdsListModel
            .observe(owner) {
                // The model is stored before binding so handleOrder can rebind it later with newer
                // order info. A null value leaves the previous binding untouched.
                floatingballAds = it
                (floatingballAds)?.apply {
                    FloatingBallAdsHandle.bindAds(
                        model = this,
                        imageView = delegate.binding().ivFloatingBall as ImageView,
                        container = delegate.binding().rlPay,
                        orderInfoModel = delegate.vm().orderInfoValue,
                        names = NewOrderDetailActivity::class.simpleName,
                        orderType = delegate.vm().orderInfoValue?.orderFrom.toString())
                }
            }
        observeStatusAds(owner)
        // A non-null task model goes through addTaskLayout, which still shows the card only for
        // completed non-EP orders. A null model hides the card.
        delegate.vm().homeTaskModel.observe(owner) {
            it?.let {
                addTaskLayout()
            } ?: kotlin.run {
                taskLayout?.gone()
            }
        }
        // A successful take refreshes the task list through getUserShowTask. Both a failed take
        // and a null result show the same warning.
        delegate.vm().takeTaskModel.observe(owner) {
            it?.let { takeTaskModel ->
                if (takeTaskModel.taskSuccess) {
                    delegate.vm().getUserShowTask()
                } else {
                    delegate.activity().showWarnMessage("系统繁忙,请稍后重试领取")
                }
            } ?: kotlin.run {
                delegate.activity().showWarnMessage("系统繁忙,请稍后重试领取")
            }
        }

        // finishTipsLayout's measured height feeds the hint height in setSuckTopAndVisibleHeight,
        // so each re-layout while it is VISIBLE or INVISIBLE (not GONE) recomputes the snap
        // offset.
        delegate.binding().flOrderFinish.xlOrderFinishBinding.finishTipsLayout.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (v.visibility == View.INVISIBLE || v.visibility == View.VISIBLE) {
                setSuckTopAndVisibleHeight()
            }
        }
        // llRsOrder's visibility selects the fixed 150dp branch of setSuckTopAndVisibleHeight, so
        // each toggle recomputes the heights.
        delegate.binding().llRsOrder.setOnVisibleChangeListener(object : OnVisibleChangeListener {
            override fun onVisibleChange(isVisible: Boolean) {
                setSuckTopAndVisibleHeight()
            }
        })
    }

    /**
     * Shows the task card only when the current status is COMPLETED and vm().isEpOrder is false.
     * If the questionnaire is the first child, the card goes at index 1 (below it); otherwise it
     * goes at index 0; in an empty list it is appended. Any exception while adding or rendering is
     * reported through CustomExceptionUtil and swallowed, so a broken task card cannot stop the
     * rest of the bottom card.
     */
    private fun addTaskLayout() {
        if (OrderStatusManager.currentOrderStatus() == OrderStatus.COMPLETED && !delegate.vm().isEpOrder) {
            try {
                if (delegate.binding().llAdsList.childCount > 0) {
                    if (delegate.binding().llAdsList.getChildAt(0) == questionLayout) {
                        if (taskLayout?.parent == null) {
                            delegate.binding().llAdsList.addView(taskLayout, 1)
                        }
                    } else {
                        if (taskLayout?.parent == null) {
                            delegate.binding().llAdsList.addView(taskLayout, 0)
                        }
                    }
                } else {
                    if (taskLayout?.parent == null) {
                        delegate.binding().llAdsList.addView(taskLayout)
                    }
                }
                // The card is rendered with the latest homeTaskModel value. The take and refresh
                // callbacks are reassigned on every call, so they always target the current view
                // model.
                val taskModel = delegate.vm().homeTaskModel.value
                if (taskModel != null) {
                    taskLayout?.visible()
                    taskLayout?.renderUi(taskModel, "行程结束页", true)
                    taskLayout?.clickTakeTAsk = { taskId ->
                        delegate.vm().takeTask(taskId)
                    }
                    taskLayout?.refreshTaskApi = {
                        delegate.vm().getUserShowTask()
                    }
                } else {
                    taskLayout?.gone()
                }
                setLlAdsListMinimumHeight()
                setSuckTopAndVisibleHeight()
            } catch (e: Exception) {
                CustomExceptionUtil.catchException(e, "任务卡片渲染异常", "")
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Requests wx user info only when the follow view may be shown and the order does not
        // disable it. The reply arrives in the wxUserInfo observer set up in onCreate.
        if (WxFollowHandle.shouldShowFollowWechatView() && !delegate.vm().orderInfoValue.isFollowWechatDisabled()) {
            delegate.vm().getWxPlatformUserinfo()
        }
    }

    private fun addBannerAds(orderInfo: OrderInfoModel) {
        // The ad list is requested for the city of the first address. If addrInfo is null or
        // empty, nothing is requested and hasAddBannerAds still stays set.
        orderInfo.addrInfo?.firstOrNull()?.let {
            delegate.vm().adList(it.cityId)
        }
    }

    override fun handle(vararg data: Any?) {

    }

    /**
     * Runs on each order update. It opens llAdsList for in-progress orders that have content,
     * requests banners once, refreshes the wx view, styling and billing visibility, reloads both
     * questionnaire queries, and then handles status-change side effects and the pay button.
     */
    override fun handleOrder(orderInfo: OrderInfoModel) {
        // For in-progress orders the list becomes visible if there are banners, or else if the
        // questionnaire has items. This branch never hides it; hiding is done in
        // showBottomCard(false).
        if (isOrderProgress(orderInfo.orderStatus) && !orderInfo.isBottomContentHidden()) {
            if (bannerballAds?.adsList?.isEmpty() != false) {
                if (delegate.vm().questionList.value?.detailList?.isEmpty() == false) {
                    delegate.binding().llAdsList.visibility = View.VISIBLE
                }
            } else {
                delegate.binding().llAdsList.visibility = View.VISIBLE
            }
        }
        if (!hasAddBannerAds) {
            offline("handleOrder 获取行程底部广告")
            hasAddBannerAds = true
            addBannerAds(orderInfo)
        }
        updateWxLayout()

        updateLlAdsListLayout(orderInfo.orderStatus)
        setLlAdsListMinimumHeight()
        applyBillingBottomVisibility(orderInfo.orderStatus)
        // A missing address, a missing cityId or a non-numeric cityId all become 0. That value is
        // used both for the questionnaire queries and for the city lookup below.
        val cityId = orderInfo.addrInfo?.firstOrNull()?.cityId?.toIntOrNull() ?: 0
        delegate.vm()
            .getQuestionnaireDetail(
                orderInfo.orderStatus,
                orderInfo.orderId,
                orderInfo.driverId,
                cityId
            )

        // Once the order is finished, an open bottom questionnaire dialog is dismissed so it does
        // not stay over the final page.
        if (isOrderFinish(orderInfo.orderStatus)) {
            if (bottomQuestionnaireDialog?.isShowing() == true) {
                bottomQuestionnaireDialog?.dismiss()
            }
        }
        delegate.vm().getQuestionnaireDetailShowTypeTo2(
            orderInfo.orderStatus,
            orderInfo.orderUuid,
            orderInfo.driverId,
            cityId,
            orderInfo.resolveOrderOnlyId()
        )

        if (!hasUpdateSelectCity) {
            hasUpdateSelectCity = true
            // Saves the open city whose cityId matches the order's. If none matches, including
            // when cityId is 0 and no city has that id, nothing is saved, but the one-shot flag is
            // already consumed.
            LocalCommonRepository.getCityOpenList().firstOrNull { it.cityId == cityId }
                ?.let { LocalCommonRepository.saveSelectedCity(it) }
        }
        // These side effects run only when the status differs from OrderStatusManager's last
        // updated status. On a change the card is moved out of its snapped position, and banner
        // exposures are re-sent with the new order info.
        if (orderInfo.orderStatus != OrderStatusManager.lastUpdateStatus().value) {
            if (orderInfo.orderStatus == OrderStatus.SEND_BILL.value) {
                setSuckTopAndVisibleHeight()
            }
            if (delegate.binding().bottomCardLayout.isSuckTop) {
                delegate.binding().bottomCardLayout.reset(false)
            }
            // 更新轮播广告和浮球广告对应的订单信息
            bannerballAds?.let {
                bannerballAds?.adsList?.forEach {
                    SensorEventUtil.trackAdExpoWithOrder(
                        it.adId.toString(),
                        it.name, "订单详情页底部banner",
                        orderInfo, orderInfo.orderFrom.toString()
                    )
                }
                // The floating ball is rebound here only when a banner model has been received,
                // because this block sits inside bannerballAds?.let.
                floatingballAds?.let {
                    FloatingBallAdsHandle.bindAds(
                        it, delegate.binding().ivFloatingBall as ImageView,
                        delegate.binding().rlPay,
                        orderInfo,
                        NewOrderDetailActivity::class.simpleName,
                        orderInfo.orderFrom.toString()
                    )
                }
            }
        }

        if (orderInfo.orderStatus == OrderStatus.COMPLETED.value) {
            delegate.vm().getUserShowTask()
        }
        updatePayButton(orderInfo)
    }

    /**
     * Only aggregation orders are handled. On the bill page the button needs only a positive
     * outstanding amount; in other statuses showPayBtn must also equal 1. Example:
     * currNeedPayAmountFen 0 hides the button even when showPayBtn is 1.
     */
    private fun updatePayButton(orderInfo: OrderInfoModel) {
        if (orderInfo.isAggregationOrder) {
            val needPayAmountFen: Int
            val showBtn = if (orderInfo.orderStatus == OrderStatus.SEND_BILL.value) {
                needPayAmountFen = orderInfo.payAmountInfo?.currNeedPayAmountFen ?: 0
                needPayAmountFen > 0
            } else {
                orderInfo.showPayBtn == 1 && (orderInfo.payAmountInfo?.currNeedPayAmountFen
                    ?: 0) > 0
            }

            // The button is toggled only for in-progress statuses and the bill page, and hidden
            // for NONE and MATCHING. For any other status, such as COMPLETED, rlPay and payBg keep
            // whatever visibility they last had.
            if (listOf(
                    OrderStatus.ON_GOING.value,
                    OrderStatus.ON_GOING_RIDE_SHARE.value,
                    OrderStatus.LOADING.value,
                    OrderStatus.ORDER_LOADED.value,
                    OrderStatus.DRIVER_COMPLETED.value,
                    OrderStatus.SEND_BILL.value
                )
                    .contains(orderInfo.orderStatus)
            ) {
                if (showBtn) {
                    val currNeedPayAmountFen = orderInfo.payAmountInfo?.currNeedPayAmountFen ?: 0

                    val currNeedPayAmountYuan = currNeedPayAmountFen.fen2YuanPrice()
                    delegate.binding().rlPay.visibility = View.VISIBLE
                    delegate.binding().payBg.visibility = View.VISIBLE
                    delegate.binding().tvPay.text = "去支付$currNeedPayAmountYuan" + "元"

                    val totalUnpaidDispatchFen =
                        orderInfo.payAmountInfo?.totalUnpaidDispatchFen ?: 0
                    // The dispatch-fee subtitle appears only when unpaid dispatch fees are
                    // positive and the order is not on the bill page.
                    if (totalUnpaidDispatchFen > 0 && orderInfo.orderStatus != OrderStatus.SEND_BILL.value) {
                        val totalUnpaidDispatchYuan = totalUnpaidDispatchFen.fen2YuanPrice()
                        delegate.binding().tvPaySubtitle.visibility = View.VISIBLE
                        delegate.binding().tvPaySubtitle.text = "含调度费${totalUnpaidDispatchYuan}元"
                    } else {
                        delegate.binding().tvPaySubtitle.visibility = View.GONE
                    }

                    if (orderInfo.orderStatus != lastOrderStatus) {
                        payEntrance(orderInfo)
                        lastOrderStatus = orderInfo.orderStatus
                    }

                    // The listener is replaced on every update and captures currNeedPayAmountFen
                    // from this call, so a click pays the amount shown at the last refresh. The
                    // payment scene is the delivered-payment scene on the bill page and the
                    // processing scene in other statuses.
                    delegate.binding().rlPay.setOnClickListener {
                        if (orderInfo.isAggregationOrder) {
                            delegate.vm().orderPostPayingNew(
                                orderInfo.addrInfo?.firstOrNull()?.cityId?.toIntOrNull() ?: 0,
                                orderInfo.requestBasicNo ?: "",
                                currNeedPayAmountFen,
                                if (orderInfo.orderStatus == OrderStatus.SEND_BILL.value) {
                                    PaymentApplyScene.DELIVERED_PAYMENT.name
                                } else {
                                    PaymentApplyScene.ORDER_PROCESSING_PAYMENT.name
                                }
                            )
                        } else {
                            (delegate.vm() as OrderDetailViewModel).orderPostPaying(
                                currNeedPayAmountFen.toString(),
                                orderInfo.orderId,
                                orderFrom = orderInfo.orderFrom ?: 0
                            )
                        }
                        payEntranceClick(orderInfo)
                    }
                } else {
                    delegate.binding().rlPay.visibility = View.GONE
                    delegate.binding().payBg.visibility = View.GONE
                }
            } else if (listOf(
                    OrderStatus.NONE.value,
                    OrderStatus.MATCHING.value
                ).contains(orderInfo.orderStatus)
            ) {
                delegate.binding().rlPay.visibility = View.GONE
                delegate.binding().payBg.visibility = View.GONE
            }
        }
    }

    /**
     * In-progress statuses. DRIVER_COMPLETED also appears in isOrderFinish, so callers that check
     * both get a result that depends on which one they test first.
     */
    fun isOrderProgress(orderStatus: Int): Boolean {
        return listOf(
                OrderStatus.ON_GOING.value,
                OrderStatus.ON_GOING_RIDE_SHARE.value,
                OrderStatus.ORDER_LOADED.value,
                OrderStatus.DRIVER_COMPLETED.value,
                OrderStatus.LOADING.value
        ).contains(orderStatus)
    }

    /**
     * Finished statuses, including the bill page and both completion states. The questionnaire
     * background, ad backgrounds and dialog dismissal all rely on this set.
     */
    fun isOrderFinish(orderStatus: Int): Boolean {
        return listOf(
                OrderStatus.UNPAID_CANCELED.value,
                OrderStatus.ORDER_TIMEOUT.value,
                OrderStatus.DRIVER_REJECTED.value,
                OrderStatus.SERVICE_CANCELED.value,
                OrderStatus.USER_CANCELLED.value,
                OrderStatus.SEND_BILL.value,
                OrderStatus.DRIVER_COMPLETED.value,
                OrderStatus.COMPLETED.value
        ).contains(orderStatus)
    }

    /**
     * Showing restores llAdsList only when banners or questionnaire items exist and then lets
     * updateWxLayout decide on the follow view. Hiding forces both the list and the follow view to
     * GONE.
     */
    fun showBottomCard(show: Boolean) {
        if (show) {
            if (bannerballAds?.adsList?.isEmpty() != false) {
                if (delegate.vm().questionList.value?.detailList?.isEmpty() == false) {
                    delegate.binding().llAdsList.visibility = View.VISIBLE
                }
            } else {
                delegate.binding().llAdsList.visibility = View.VISIBLE
            }
            updateWxLayout()
        } else {
            delegate.binding().llAdsList.visibility = View.GONE
            delegate.binding().followWechatView.gone()
        }
    }

    /**
     * Posted to bottomCardLayout so the heights are recomputed after pending layout passes, when
     * measured sizes reflect the unlocked state.
     */
    fun resetCardPositionAfterLockSuccess() {
        delegate.binding().bottomCardLayout.post { setSuckTopAndVisibleHeight() }
    }

    override fun targetStatus(): List<Int> {
        return listOf(10000)
    }

    /**
     * Computes how much of the bottom card shows by default, caps it through
     * getVisibleHeightProportion, and then sets the snap offset by status. adsItemWidth is derived
     * from the list width. Example: a width of 1080px with dp2px(32) = 96 gives (1080 - 96) / 4.64
     * = 212.
     */
    private fun setSuckTopAndVisibleHeight() {
        val screenWidth: Int = delegate.binding().llAdsList.width
        val adsItemWidth: Int = ((screenWidth - SizeUtils.dp2px(32f)) / 4.64f).toInt()

        // Branch order matters. The bill page uses the card height alone; cancelled or timed-out
        // states add questionnaire and ad allowances; later branches pick the first of ride-share
        // block, follow view, questionnaire or banners that is visible.
        val visibleHeight: Int = if (OrderStatus.SEND_BILL.value == OrderStatusManager.currentOrderStatus().value) {
            delegate.binding().llCard.height
        } else if (listOf(
                OrderStatus.USER_CANCELLED.value, OrderStatus.DRIVER_REJECTED.value, OrderStatus.ORDER_TIMEOUT.value,
                OrderStatus.UNPAID_CANCELED.value, OrderStatus.SERVICE_CANCELED.value
            ).contains(OrderStatusManager.currentOrderStatus().value)
        ) {
            var questionHeight = 0
            if (questionLayout != null && questionLayout!!.visibility == View.VISIBLE) {
                questionHeight = SizeUtils.dp2px(126f)
            }
            if (questionLayout != null && questionLayout!!.visibility == View.VISIBLE) {
                // Example at density 3: llCard 600 + 126dp (378) + 16dp (48) = 1026. With banners
                // it adds 212 / 2 = 106, giving 1132; without banners it adds the full 212, giving
                // 1238.
                val holderHeight = delegate.binding().llCard.height + questionHeight + SizeUtils.dp2px(16f)
                if (bannerballAds?.adsList?.size ?: 0 > 0) {
                    holderHeight + adsItemWidth / 2
                } else {
                    holderHeight + adsItemWidth
                }
            } else if (bannerballAds?.adsList?.size == 1) {
                delegate.binding().llCard.height + adsItemWidth + SizeUtils.dp2px(16f)
            } else if ((bannerballAds?.adsList?.size ?: 0) > 1) {
                (delegate.binding().llCard.height + adsItemWidth * 1.5 + SizeUtils.dp2px(16f)).toInt()
            } else {
                adsItemWidth / 2 + delegate.binding().llCard.height
            }
        } else if (delegate.binding().llRsOrder.visibility == View.VISIBLE) {
            delegate.binding().llCard.height + SizeUtils.dp2px(150f)
        } else if (delegate.binding().followWechatView.visibility == View.VISIBLE) {
            delegate.binding().llCard.height + adsItemWidth / 2
        } else if (questionLayout != null && questionLayout!!.visibility == View.VISIBLE) {
            delegate.binding().llCard.height + SizeUtils.dp2px(63f)
        } else if (bannerballAds?.adsList?.isEmpty() == false) {
            delegate.binding().llCard.height + adsItemWidth / 2
        } else {
            delegate.binding().llCard.height
        }

        delegate.binding().bottomCardLayout.updateVisibleHeight(getVisibleHeightProportion(visibleHeight))

        // For finished states the snap offset is the finish header height minus the title bar,
        // plus the tips height less 28dp when the tips have been measured. Example: header 700,
        // title bar 150, tips 200 with 28dp = 84 gives 700 - 150 + 116 = 666. During matching the
        // offset is 0; otherwise it is llCard height minus title bar height.
        when (OrderStatusManager.currentOrderStatus().value) {
            OrderStatus.COMPLETED.value, //订单完成
            OrderStatus.SEND_BILL.value,//账单详情
            OrderStatus.USER_CANCELLED.value,
            OrderStatus.DRIVER_REJECTED.value,
            OrderStatus.ORDER_TIMEOUT.value,
            OrderStatus.UNPAID_CANCELED.value,
            OrderStatus.SERVICE_CANCELED.value -> {
                val hintHeight = if (delegate.binding().flOrderFinish.xlOrderFinishBinding.finishTipsLayout.measuredHeight > 0) delegate.binding().flOrderFinish.xlOrderFinishBinding.finishTipsLayout.measuredHeight - SizeUtils.dp2px(28f) else 0
                delegate.binding().bottomCardLayout.suckTopOffsetHeight = -delegate.binding().clTitleBar.height +
                        delegate.binding().flOrderFinish.xlOrderFinishBinding.finishHeaderLayout.measuredHeight +
                        hintHeight
            }
            else -> {
                if (OrderStatusManager.isXXStatus(OrderStatus.MATCHING)) {
                    delegate.binding().bottomCardLayout.suckTopOffsetHeight = 0
                } else {
                    delegate.binding().bottomCardLayout.suckTopOffsetHeight = delegate.binding().llCard.height - delegate.binding().clTitleBar.height
                }
            }
        }
    }

    /**
     * 获取底部卡片最大高度比例
     * @param visibleHeight or hold high
     */
    private fun getVisibleHeightProportion(visibleHeight: Int): Int {
        // Returns a pixel height, not a ratio, capped at a fraction of the root height that
        // depends on status. On the bill page it also sets llAdsList.minimumHeight to root / 1.5.
        // Example: root 2000, pay bar 150 and visibleHeight 1300 give 1300 + 150 > 1400, so the
        // result is 1400 - 150 = 1250.
        return when {
            listOf(OrderStatus.SEND_BILL.value).contains(OrderStatusManager.currentOrderStatus().value) -> {
                // 不能让广告区域占满屏幕，底部还要学习预留
                delegate.binding().llAdsList.minimumHeight = (delegate.binding().root.height / 1.5).toInt()
                if (visibleHeight + delegate.binding().rlPay.height > delegate.binding().root.height * 0.7) {
                    (delegate.binding().root.height * 0.7).toInt() - delegate.binding().rlPay.height
                } else {
                    visibleHeight
                }
            }
            // Cancelled or timed-out orders are capped at 65% of the root. Completed orders always
            // get exactly 65%, whatever visibleHeight is. Example: root 2000 gives 1300.
            listOf(
                    OrderStatus.USER_CANCELLED.value, OrderStatus.DRIVER_REJECTED.value, OrderStatus.ORDER_TIMEOUT.value,
                    OrderStatus.UNPAID_CANCELED.value, OrderStatus.SERVICE_CANCELED.value
            ).contains(OrderStatusManager.currentOrderStatus().value)
                    && !OrderStatusManager.isXXStatus(OrderStatus.MATCHING) -> {
                if (visibleHeight > delegate.binding().root.height * (0.65)) (delegate.binding().root.height * (0.65)).toInt() else visibleHeight
            }
            OrderStatusManager.isXXStatus(OrderStatus.COMPLETED) &&
                    !OrderStatusManager.isXXStatus(OrderStatus.MATCHING)-> {
                (delegate.binding().root.height * 0.65).toInt()
            }
            // The general 60% cap excludes matching, so matching instead reaches its own branch
            // with a 72% cap. Example: root 2000 with visibleHeight 1500 gives 1200, or 1440 while
            // matching.
            visibleHeight > delegate.binding().root.height * (0.6) && !OrderStatusManager.isXXStatus(OrderStatus.MATCHING) ->
                (delegate.binding().root.height * 0.6).toInt()

            OrderStatusManager.isXXStatus(OrderStatus.MATCHING) -> {
                if (visibleHeight > delegate.binding().root.height * (0.72)) (delegate.binding().root.height * (0.72)).toInt() else visibleHeight
        }
        else -> visibleHeight
    }
    }

    /**
     * Remembers each llAdsList child's visibility from just before the bill page hid it. A view's
     * entry is recorded only once, so repeated bill updates do not overwrite the original value
     * with GONE.
     */
    private val billingHiddenViews = mutableMapOf<View, Int>()

    /**
     * While matching, the list's minimum height fills the space left under the top card and bottom
     * content, never below 0, and only when there is something to scroll. Example: 1800 - 600 -
     * 400 = 800. The bill page is left alone because getVisibleHeightProportion sets it there. In
     * other cases the list fills the screen below the title bar whenever it has content.
     */
    private fun setLlAdsListMinimumHeight() {
        if (OrderStatusManager.isXXStatus(OrderStatus.MATCHING)) {
            delegate.binding().llAdsList.minimumHeight = if (hasMatchingScrollContent()) {
                (delegate.binding().bottomCardLayout.height - delegate.binding().llCard.height -
                    delegate.binding().bottomContentLayout.height).coerceAtLeast(0)
            } else {
                0
            }
            return
        }
        if (OrderStatusManager.isXXStatus(OrderStatus.SEND_BILL)) {
            return
        }
        delegate.binding().llAdsList.minimumHeight = if (hasAdsListContent()) {
            delegate.binding().root.height - delegate.binding().clTitleBar.height
        } else {
            0
        }
    }

    /**
     * Entering the bill page stops the questionnaire, hides every child of llAdsList while
     * recording its prior visibility, and keeps the empty list visible. Leaving restores the
     * recorded visibilities once, clears the map, and recomputes the heights because the content
     * changed.
     */
    private fun applyBillingBottomVisibility(orderStatus: Int) {
        val llAds = delegate.binding().llAdsList
        if (orderStatus == OrderStatus.SEND_BILL.value) {
            if (questionLayout != null && questionLayout!!.visibility == View.VISIBLE) {
                questionLayout?.stopAutoScroll()
                questionLayout?.hideSoftInput()
            }
            // 账单页应该完全隐藏所有内容，只显示背景
            for (i in llAds.children) {
                if (!billingHiddenViews.containsKey(i)) {
                    billingHiddenViews[i] = i.visibility
                }
                i.visibility = View.GONE
            }
            // 确保底部卡片可见，作为背景
            llAds.visibility = View.VISIBLE
        } else if (billingHiddenViews.isNotEmpty()) {
            // 恢复所有之前隐藏的元素
            for ((view, visibility) in billingHiddenViews) {
                view.visibility = visibility
            }
            billingHiddenViews.clear()
            setLlAdsListMinimumHeight()
            setSuckTopAndVisibleHeight()
        }
    }

    /**
     * Content counts when there are banners, when the questionnaire is visible, or when the task
     * card is attached and visible. `&&` binds tighter than `||`, so the parent and visibility
     * checks apply only to the task card.
     */
    private fun hasAdsListContent(): Boolean {
        return bannerballAds?.adsList?.isEmpty() == false ||
            questionLayout?.visibility == View.VISIBLE ||
            taskLayout?.parent != null && taskLayout?.visibility == View.VISIBLE
    }

    /** 匹配中底部卡片是否有可滑动的内容 */
    private fun hasMatchingScrollContent(): Boolean {
        // Scrollable content during matching is the follow view, the matching layout's additional
        // view, or llAdsList content while the list itself is visible.
        return delegate.binding().followWechatView.visibility == View.VISIBLE ||
            delegate.binding().orderMatchingLayout.additionalView().visibility == View.VISIBLE ||
            (delegate.binding().llAdsList.visibility == View.VISIBLE && hasAdsListContent())
    }

    /**
     * The follow-wechat view is initialized only in matching or in-progress statuses, when the
     * global handler allows it, when no lock is in progress and when bottom content is not hidden.
     * Otherwise it is hidden. Each outcome resets the bottom background and the list's minimum
     * height because both depend on the follow view being visible.
     */
    private fun updateWxLayout() {
        if (listOf(
                OrderStatus.MATCHING.value,
                OrderStatus.ON_GOING.value,
                OrderStatus.ON_GOING_RIDE_SHARE.value,
                OrderStatus.LOADING.value,
                OrderStatus.ORDER_LOADED.value,
                OrderStatus.DRIVER_COMPLETED.value
            ).contains(OrderStatusManager.currentOrderStatus().value) &&
            WxFollowHandle.shouldShowFollowWechatView() &&
            // 锁定中不展示
            !OrderLockManager.isLocking && delegate.vm().orderInfoValue?.isBottomContentHidden().isFalse()
        ) {

            // The callback reports whether the view ends up shown. While matching, a shown view
            // gets a grey bottom background; in every other case the background is white.
            delegate.binding().followWechatView.initialize(
                OrderStatusManager.currentOrderStatus().toFollowWechatScene(delegate.vm().orderInfoValue?.orderFrom?.let { OrderFrom.parseType(it) }),
                delegate.vm().orderInfoValue?.orderFrom
            ) { isVisible ->
                if (!isVisible) {
                    delegate.binding().followWechatView.gone()
                    delegate.binding().bottomContentLayout.setBackgroundColor(ResUtil.getColor(R.color.c_FFFFFFFF))
                    setLlAdsListMinimumHeight()
                } else {
                    delegate.binding().followWechatView.visible()
                    if (OrderStatusManager.currentOrderStatus().value == OrderStatus.MATCHING.value) {
                        delegate.binding().bottomContentLayout.setBackgroundColor(ResUtil.getColor(R.color.xl_grey))
                    } else {
                        delegate.binding().bottomContentLayout.setBackgroundColor(ResUtil.getColor(R.color.c_FFFFFFFF))
                    }
                    setLlAdsListMinimumHeight()
                }
            }
        } else {
            delegate.binding().followWechatView.gone()
            delegate.binding().bottomContentLayout.setBackgroundColor(ResUtil.getColor(R.color.c_FFFFFFFF))
            setLlAdsListMinimumHeight()
        }
    }

    private fun updateLlAdsListLayout(orderStatus: Int) {
        // ORDER_TIMEOUT is tested first and picks its color from pageFrom. The progress branch
        // precedes the finish branch, so DRIVER_COMPLETED, which is in both sets, gets white with
        // 10dp top padding. Every branch resets the padding so no padding from an earlier status
        // is left behind.
        when {
            orderStatus == OrderStatus.ORDER_TIMEOUT.value -> {
                val pageFrom = delegate.vm().pageFrom.value
                if (pageFrom == 10000) {
                    delegate.binding().llAdsList.setBackgroundColor(ResUtil.getColor(R.color.color_F7F8FB))
                } else if (pageFrom == 1) {
                    delegate.binding().llAdsList.setBackgroundColor(ResUtil.getColor(R.color.color_F7F8FB))
                } else {
                    delegate.binding().llAdsList.setBackgroundColor(ResUtil.getColor(R.color.c_FFFFFFFF))
                }
                delegate.binding().llAdsList.setPadding(0, 0, 0, 0)
            }
            isOrderProgress(orderStatus) || orderStatus == OrderStatus.DRIVER_COMPLETED.value -> {
                delegate.binding().llAdsList.setBackgroundColor(ResUtil.getColor(R.color.c_FFFFFFFF))
                delegate.binding().llAdsList.setPadding(0, SizeUtils.dp2px(10f), 0, 0)
            }
            isOrderFinish(orderStatus) -> { // 订单完成
                delegate.binding().llAdsList.setBackgroundColor(ResUtil.getColor(R.color.color_F7F8FB))
                delegate.binding().llAdsList.setPadding(0, 0, 0, 0)
            }
            else -> {
                delegate.binding().llAdsList.setBackgroundColor(
                    if (OrderStatusManager.isXXStatus(OrderStatus.MATCHING)) ResUtil.getColor(R.color.xl_grey) else ResUtil.getColor(R.color.c_FFFFFFFF)
                )
                delegate.binding().llAdsList.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Forces the logo visible on each call, because hide paths may have set it GONE. The first
     * call inflates it, and the visibility line before that does nothing while the view is null.
     */
    private fun getLogoLayout(): View {
        logoLayout?.visibility = View.VISIBLE
        if (logoLayout == null) {
            logoLayout = View.inflate(delegate.activity(), R.layout.module_order_detail_banner_ad_logo, null)
            val ivLogo = logoLayout!!.findViewById<ImageView>(R.id.ivLogo)
            ivLogo.setImageResource(R.drawable.module_order_footer_logo)
        }
        return logoLayout!!
    }

    /**
     * The spacer's text view is sized to half the screen height once, at inflation, so it leaves
     * blank space below the questionnaire.
     */
    private fun getQuestionSpaceLayout(): View {
        questionSpaceLayout?.visibility = View.VISIBLE
        if (questionSpaceLayout == null) {
            questionSpaceLayout = LayoutInflater.from(delegate.activity()).inflate(
                R.layout.lib_common_xl_question_space_item,
                delegate.binding().llAdsList,
                false
            )
            val tv = questionSpaceLayout!!.findViewById<TextView>(R.id.tv)
            val layoutParams = tv.layoutParams
            layoutParams?.height = ScreenUtils.getScreenHeight() / 2
            tv.layoutParams = layoutParams
        }
        return questionSpaceLayout!!
    }

    /**
     * Cancelling the scope here stops any dialog launch that has not yet run.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        bottomQuestionnaireDialogScope.cancel()
    }

    /**
     * Forwards position-keyed status ads to the progress layout. Each position in the table maps
     * to the statuses that should show that ad; positions missing from the received map are
     * skipped, and a null map is ignored.
     */
    private fun observeStatusAds(owner: LifecycleOwner) {
        val opln: OrderProgressLayoutNew = delegate.binding().lOrderProgressLayout
        // 每个 position 对应的状态列表
        val positionToStatuses: Map<Int, List<Int>> = mapOf(
            309 to listOf(OrderStatus.ON_GOING_RIDE_SHARE.value),
            301 to listOf(OrderStatus.ON_GOING.value),
            302 to listOf(OrderStatus.ON_GOING.value),
            305 to listOf(OrderStatus.LOADING.value),
            306 to listOf(OrderStatus.LOADING.value),
            312 to listOf(OrderStatus.ORDER_LOADED.value),
            313 to listOf(OrderStatus.ORDER_LOADED.value),
            303 to listOf(OrderStatus.DRIVER_COMPLETED.value),
            304 to listOf(OrderStatus.DRIVER_COMPLETED.value),
        )
        // mapOf keeps insertion order, so when two positions share a status (for example 301 and
        // 302 for ON_GOING), setAdsDataForStatus is called for the later position after the
        // earlier one.
        delegate.vm().statusAdsMap.observe(owner) { map ->
            map ?: return@observe
            DevLog.logD("BottomCardStrategy", "收到广告数据: positions=${map.keys}")
            positionToStatuses.forEach { (position, statuses) ->
                val ad = map[position] ?: return@forEach
                statuses.forEach { status -> opln.setAdsDataForStatus(status, ad) }
            }
        }
    }
}
