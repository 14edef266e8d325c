/*
 * Drives what the ride-share order confirmation screen shows: the loading animation, the price
 * result card, the failure and "city not open" panels, the ad area that follows the bottom card,
 * and the departure-time and toll-fee popups. It holds no view references of its own; binding,
 * activity and view model are read through the delegate on every access. onCreate sets margins and
 * wires the scroll and size listeners, then enters the loading state once the ad area has been
 * laid out. Callers then switch to showPriceCalcSuccess or showPriceCalcFail, and the fail type
 * stored there decides what the refresh button retries. onDestroy stops the exposure helper and
 * the animation and dismisses both popups.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm.strategy

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ellenia.wp.aerial.Aerial
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.constant.enums.AppointPopupExpoSource
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.view.BottomCardLayout
import com.sydavex.base.view.HeightChangeLinearLayout
import com.sydavex.foundation.ui.view.listener.XlClickListener
import com.sydavex.util.FastClickHelper
import com.bellarix.lib_common_base.model.AuthCheckVO
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ScreenUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.dialog.RideShareTollFeePayTypePopWindow
import com.bellarix.module_order.view.order_confirm.appointPopupClick
import com.bellarix.module_order.view.order_confirm.appointPopupExpo
import com.bellarix.module_order.view.order_confirm.confirmPageClick
import com.bellarix.module_order.view.order_confirm.highwayFeePopupClick
import com.bellarix.module_order.view.order_confirm.highwayFeePopupExpo
import com.bellarix.module_order.view.order_confirm.util.CategoryScrollExpoHelper
import com.bellarix.module_order.view.order_confirm.util.VisibleHeightCalculator
import com.bellarix.module_order.view.rideshare.isASAP
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.InvoicesExplanation
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmVM
import com.bellarix.module_order.widget.FloatingBallAdsHandle
import com.bellarix.pickerview.popup.RideShareTimeConfig
import com.bellarix.pickerview.popup.TimePickerConfig
import com.bellarix.pickerview.popup.TimePickerPopup
import com.bellarix.pickerview.popup.TimePickerResult
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RideShareOrderConfirmViewStrategy(val delegate: IRideShareOrderConfirmDelegate) : IRideShareOrderConfirmStrategy() {
    /**
     * Left empty; this strategy does its work through its public methods and lifecycle callbacks.
     */
    override fun handle(vararg data: Any?) {

    }

    /**
     * This is 64 dp converted to pixels once. onScrollChange uses it to hide the ad area while the
     * card sits close to a pin position of 0.
     */
    private var topOverlayHeight = SizeUtils.dp2px(64f)

    // 计价失败类型：1 点击刷新时重新调用 authCheck，2 点击刷新时重新调用 priceCall
    private var failType = 1

    // 预约时间弹窗控件
    private val pickerViewPopup by lazy {
        // Built on first access, so the activity is only read at that point.
        TimePickerPopup(
            activity,
            title = "请选择出发时间",
            subTitle = "提前预约行程，车主更愿意接单"
        )
    }

    // 高速费选择弹窗
    private val tollChoosePopWindow by lazy {
        RideShareTollFeePayTypePopWindow(
            activity,
            title = "请选择高速费承担方式",
            subTitle = "行程可能经过收费路段"
        )
    }

    /**
     * The helper reads the category view and the heights of the sliding pane and confirm button
     * live through this object. Its callbacks touch mBinding only when they are invoked, not when
     * the helper is created.
     */
    private val categoryScrollExpoHelper =
        CategoryScrollExpoHelper(object : CategoryScrollExpoHelper.CategoryExpoDelegate {
            override fun getVisibleChildIndices(): List<Int> {
                return mBinding.rideShareMultiSelectCategoryView.getVisibleChildIndices()
            }

            override fun expoSublist(isFirstScreen: Boolean, expoIndexList: List<Int>) {
                mBinding.rideShareMultiSelectCategoryView.expoSublist(isFirstScreen, expoIndexList)
            }

            override fun postDelayed(runnable: Runnable, delayMs: Long) {
                mBinding.rideShareMultiSelectCategoryView.postDelayed(runnable, delayMs)
            }

            override fun removeCallbacks(runnable: Runnable) {
                mBinding.rideShareMultiSelectCategoryView.removeCallbacks(runnable)
            }

            override val slidingPaneHeight: Int get() {
                return mBinding.slidingPaneLayout.height
            }

            override val orderConfirmButtonHeight: Int get() {
                return mBinding.orderConfirmButton.height
            }

            override val overlapOffset: Int get() {
                // Recomputed as 24 dp in pixels on every read.
                return SizeUtils.dp2px(24f)
            }

            override fun scrollTipIsVisible(): Boolean {
                return mBinding.tvScrollTips.visibility == View.VISIBLE
            }


        })

    private val invoicesExplanation by lazy {
        InvoicesExplanation()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val layoutParams = mBinding.imageFilterView4.layoutParams
        // The cast throws if the view's parent does not give it ConstraintLayout params. It also
        // lets the next line set margins directly.
        layoutParams as ConstraintLayout.LayoutParams
        // These margins are raw pixels, not dp. The top margin is the ImmersionBar.getStatusBarHeight value plus
        // 16 px.
        layoutParams.setMargins(9, ImmersionBar.getStatusBarHeight(activity) + 16, 0, 0)
        mBinding.imageFilterView4.layoutParams = layoutParams

        val layoutParamsSlidingPaneLayout = mBinding.slidingPaneLayout.layoutParams
        layoutParamsSlidingPaneLayout as ConstraintLayout.LayoutParams
        layoutParamsSlidingPaneLayout.topMargin = (ScreenUtils.getAppScreenHeight() * 0.133f).toInt() // 982*0.133≈130.6
        mBinding.slidingPaneLayout.layoutParams = layoutParamsSlidingPaneLayout
        mBinding.scvBottom.bindBottomCardLayout(mBinding.slidingPaneLayout)

        // Each time the scroll view stops, the helper recomputes which categories are exposed.
        mBinding.scvBottom.setOnScrollStopListener {
            categoryScrollExpoHelper.scrollViewScrollDone()
        }
        // Any size change of the floating area or of the list recomputes the visible height below.
        mBinding.flFloatView.setOnSizeChanged { _, _, _, _ ->
            updateVisibleHeight()
        }
        mBinding.list.setHeightChangeListener(object : HeightChangeLinearLayout.HeightChangeListener {
            override fun onHeightChange(w: Int, h: Int, oldw: Int, oldh: Int) {
                updateVisibleHeight()
            }
        })

        mBinding.slidingPaneLayout.setonEventListener(object : BottomCardLayout.OnEventListener {
            override fun onScrollChange(currentScrollY: Int, suckTopScrollY: Int, resetScrollY: Int) {
                // The ad area follows the card only up to the pin position. For example, with
                // currentScrollY -500 and suckTopScrollY -300, the -300 value is used.
                if (currentScrollY <= suckTopScrollY) {
                    layoutClSafeAdLocation(currentScrollY)
                } else {
                    layoutClSafeAdLocation(suckTopScrollY)
                }
                // This applies only when the pin position is 0. In that case the condition reduces
                // to -currentScrollY < topOverlayHeight. For example, currentScrollY -100 against
                // a 168 px overlay hides the ad area.
                if (suckTopScrollY - currentScrollY < topOverlayHeight && suckTopScrollY == 0) {
                    setGone(mBinding.clSafeAdLocation)
                } else {
                    setVisible(mBinding.clSafeAdLocation)
                }
                // After the first drag, onScrollDy sets hideScrollTips, so this listener never
                // shows the tip again.
                if (!categoryScrollExpoHelper.hideScrollTips) {
                    // The tip appears when the category list is taller than the visible part of
                    // the card. For example, a 1000 px card with resetScrollY -400 leaves 600 px,
                    // so a 700 px list shows the tip.
                    if (mBinding.llMultiSelectCategory.height > mBinding.slidingPaneLayout.height - abs(resetScrollY)) {
                        setVisible(mBinding.tvScrollTips)
                    } else {
                        setGone(mBinding.tvScrollTips)
                    }
                }
            }

            override fun onScrollDy(dy: Int) {
                super.onScrollDy(dy)
                categoryScrollExpoHelper.hideScrollTips = true
                setGone(mBinding.tvScrollTips)
            }

            override fun onResetScrollYChange(resetScrollY: Int) {

            }

            override fun onScrollDone(currentScrollY: Int) {
                super.onScrollDone(currentScrollY)
                // The helper works out a bottom margin from the final scroll position and passes
                // it to the map strategy. If no map strategy is registered, the margin is dropped.
                categoryScrollExpoHelper.onScrollDone(currentScrollY) { bottomMargin ->
                    getMapStrategy()?.setMapBottomMargin(bottomMargin)
                }
            }
        })

        mBinding.orderConfirmButton.setOnHighWayFeePopupListener {
            // A rapid repeat tap on the confirm button is ignored before either the dialog or the
            // tracking call runs.
            if (FastClickHelper.getInstance().isFastClick(mBinding.orderConfirmButton)) {
                return@setOnHighWayFeePopupListener
            }
            // Passes true for isNotRequiredItem and no completion callback.
            showTollFeePayTypeChooseDialog(true)
            confirmPageClick(
                "高速费选择入口",
                null,
                OrderFrom.RideShareOrder,
                SensorPageName.RIDE_SHARE
            )
        }

        val view = mBinding.clSafeAdLocation
        // If the ad area has not been laid out yet, or a layout is pending, loading starts after
        // its next layout. The listener removes itself first, so it fires only once.
        if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    startLoadingAni()
                }
            })
        } else {
            startLoadingAni()
        }

        mBinding.btnPriceCalcRefresh.setOnClickListener(object : XlClickListener {
            override fun viewClick(v: View) {
                // Both branches show loading before retrying. Type 1 reruns the auth check and
                // type 2 reruns price calculation.
                when (failType) {
                    1 -> {
                        startLoadingAni()
                        activity.authCheck()
                    }
                    2 -> {
                        startLoadingAni()
                        activity.priceCalculation("refresh priceCall")
                    }
                }
                online("priceCalculation 点击刷新按钮重新计价")
            }
        })

        // Null values are skipped, so the ball keeps whatever ads it last had bound.
        mVM.floatingBallAdsListModel.observe(owner) { floatingBallAdsListModel ->
            floatingBallAdsListModel?.let {
                FloatingBallAdsHandle.bindAds(
                    it,
                    mBinding.ivFloatingBall,
                    null,
                    null,
                    RideShareOrderConfirmActivity::class.simpleName,
                    OrderFrom.RideShareOrder.type.toString()
                )
            }
        }

        mBinding.tvInvoicesTip.setClickListener {
            // The lambda opens the web view with the url and title it is given. The tracking call
            // after it runs on every click.
            invoicesExplanation.shouldShow { url, title ->
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("title", title)
                    .put("url", url)
                    .navigation(delegate.activity())
            }
            confirmPageClick(
                invoicesExplanation.invoiceText(),
                null,
                OrderFrom.RideShareOrder,
                SensorPageName.RIDE_SHARE
            )
        }

    }

    /**
     * The first-screen category count is null until a price result exists in the view model.
     */
    fun updateVisibleHeight() {
        VisibleHeightCalculator.updateVisibleHeight(
            mBinding.root,
            mBinding.rideShareMultiSelectCategoryView.getContentView(),
            mBinding.llMultiSelectCategory,
            mBinding.slidingPaneLayout,
            mBinding.scvBottom,
            mBinding.flFloatView,
            mBinding.orderConfirmButton,
            mVM.priceCalcResult()?.firstScreenCategoryCount
        )
    }

    fun onPriceCalcInfoUpdate(mcPriceCalcModel: MCPriceCalcModel) {
        categoryScrollExpoHelper.onPriceCalcInfoUpdate(mcPriceCalcModel)
    }

    /**
     * 安全广告区域跟随卡片滚动，Y 方向偏移量为 -(卡片高度 - |scrollY|)
     */
    private fun layoutClSafeAdLocation(scrollY: Int) {
        // For example, a 900 px card with scrollY -300 gives offsetY 600, which moves the ad area
        // up by 600 px.
        val offsetY = mBinding.slidingPaneLayout.height - abs(scrollY)
        mBinding.clSafeAdLocation.translationY = -offsetY.toFloat()
    }

    /**
     * Returns null when the activity's strategy manager has no map strategy registered.
     */
    fun getMapStrategy(): RideShareOrderConfirmMapStrategy? {
        return this.activity?.strategyManager
            ?.obtainSpecific(RideShareOrderConfirmMapStrategy::class.java)
    }

    /**
     * Each read goes through the delegate, so these values are only valid while the delegate can
     * supply them.
     */
    override val mBinding: ActivityRideShareOrderConfirmBinding
        get() = delegate.binding()

    override val activity: RideShareOrderConfirmActivity
        get() = delegate.activity()

    override val mVM: RideShareOrderConfirmVM
        get() = delegate.vm()


    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    /**
     * The explanation state is updated first, because shouldShow and invoiceText both depend on
     * it. The text is set only when the tip becomes visible.
     */
    fun onAuthCheckUpdated(authCheckVO: AuthCheckVO) {
        invoicesExplanation.onAuthCheckUpdated(authCheckVO)
        if (invoicesExplanation.shouldShow()) {
            mBinding.tvInvoicesTip.setText(invoicesExplanation.invoiceText())
            setVisible(mBinding.tvInvoicesTip)
        } else {
            setGone(mBinding.tvInvoicesTip)
        }
    }

    // 开始加载
    fun startLoadingAni() {
        // Hides the card, both failure panels and the floating area, but leaves the ad area in
        // whatever state it is in.
        mBinding.orderConfirmLoadingLayout.start()
        setGone(mBinding.slidingPaneLayout)
        setGone(mBinding.clPriceCalcFail)
        setGone(mBinding.clNoOpenCity)
        setGone(mBinding.flFloatView)
    }

    // 停止加载
    fun stopLoadingAni() {
        mBinding.orderConfirmLoadingLayout.stop()
    }

    /**
     * The only method here that shows the card, the floating area and the ad area together.
     */
    fun showPriceCalcSuccess() {
        mBinding.orderConfirmLoadingLayout.stop()
        setVisible(mBinding.slidingPaneLayout)
        setGone(mBinding.clPriceCalcFail)
        setGone(mBinding.clNoOpenCity)
        setVisible(mBinding.flFloatView)
        setVisible(mBinding.clSafeAdLocation)
    }

    /**
     * Types 1 and 2 show the retry panel. Type 3 shows the "not open" panel with msg as its text.
     * Any other value is stored but changes no views, so the loading animation keeps running.
     */
    fun showPriceCalcFail(type: Int = 1, msg: String = "") {
        failType = type
        when (type) {
            1, 2 -> {
                mBinding.orderConfirmLoadingLayout.stop()
                setGone(mBinding.slidingPaneLayout)
                setVisible(mBinding.clPriceCalcFail)
                setGone(mBinding.clNoOpenCity)
                setGone(mBinding.flFloatView)
                setGone(mBinding.clSafeAdLocation)
            }
            3 -> {
                mBinding.orderConfirmLoadingLayout.stop()
                setGone(mBinding.slidingPaneLayout)
                setGone(mBinding.clPriceCalcFail)
                setVisible(mBinding.clNoOpenCity)
                mBinding.tvDesc.text = msg
                setGone(mBinding.flFloatView)
                setGone(mBinding.clSafeAdLocation)
            }
        }


    }

    fun setRideShareTimeConfig(rideShareTimeConfig: RideShareTimeConfig) {
        pickerViewPopup.setRideShareTimeConfig(rideShareTimeConfig)
    }

    /**
     * 展示时间选择弹窗
     * @param callback 选中时间并确认后回调，参数为 false
     */
    fun showTimePicker(source: AppointPopupExpoSource, callback: (Boolean) -> Unit) {
        // Stops a second show while the popup is open, for example when two triggers fire close
        // together.
        if (pickerViewPopup.isShowing()) {
            online("showTimePicker 弹窗已展示中, 跳过重复弹出, source=$source")
            return
        }

        // Closing without a stored time and before any successful pricing finishes the activity
        // 500 ms later on the lifecycle scope. Confirming with a result stores it and invokes
        // callback(false). Closing in any other case only records the click.
        pickerViewPopup.show(
            config = timePickerConfig(),
            anchor = mBinding.root,
            callback = { cancel, result ->
                online("showTimePicker, cancel = $cancel, result = $result")
                if (cancel && mVM.reserveTimeResult == null && mVM.hasPricingSucceeded.not()) {
                    // 点击关闭按钮, 且未选择时间、未定价成功
                    activity.lifecycleScope.launch {
                        delay(500)
                        activity.finish()
                    }
                } else if (!cancel && result != null) {
                    mVM.reserveTimeResult = result
                    callback.invoke(false)
                }
                appointPopupClick(source, if (cancel) "关闭" else "确认")
            },
        )
        appointPopupExpo(source)
        // Set again on every show. Each tab choice is tracked as a modify click carrying the
        // passenger count.
        pickerViewPopup.setOnTabSelectedListener {
            appointPopupClick(AppointPopupExpoSource.MODIFY, "${it}人")
        }
    }

    /**
     * Uses the same config that a real show would use, so the defaults match the popup.
     */
    fun defaultTimePickerResult(): TimePickerResult? {
        return pickerViewPopup.defaultTimePickerResult(timePickerConfig())
    }

    private fun timePickerConfig(): TimePickerConfig {
        val now = Aerial.currentTime()
        // A stored time is kept only if it is not in the past. For example, if now is 10:00 and
        // the stored time is 9:30, initTime is null. With no stored time, the fallback 0 also
        // gives null.
        val initTime =
            if (now > (mVM.reserveTimeResult?.time ?: 0)) null
            else mVM.reserveTimeResult?.time
        // ASAP is offered when isShowTimeModeNow is 1. Its selection comes from the stored result,
        // or from timeComponetMode being 1 when there is none. The passenger number defaults to 1.
        // The earliest and default offsets both come from the same setting.
        return TimePickerConfig(
            now = Aerial.currentTime(),
            selectedTimeMills = initTime,
            isASAPEnabled = mVM.businessOpenCityConfig().isShowTimeModeNow == 1,
            isASAPSelected = mVM.reserveTimeResult?.isASAP() ?: (mVM.businessOpenCityConfig().timeComponetMode == 1),
            timeRangeChecked = mVM.reserveTimeResult?.timeRangeChecked ?: true,
            defaultSelectedTimeOffset = GeneralConfigManager.rideSharingDefaultCheckedTime(),
            earliestAvailableTimeOffset = GeneralConfigManager.rideSharingDefaultCheckedTime(),
            latestAvailableTimeOffset = GeneralConfigManager.rideSharingMaxReserveTime(),
            timePeriod = GeneralConfigManager.rideSharingTimePeriod(),
            minuteOffset = GeneralConfigManager.rideSharingGapTime().toInt(),
            number = mVM.reserveTimeResult?.number ?: 1,
            enableNum = true,
            displayNum = true
        )
    }

    /**
     * 展示高速费支付方式选择弹窗
     * @param callback 选择结果回传后执行
     */
    fun showTollFeePayTypeChooseDialog(isNotRequiredItem: Boolean, callback: (() -> Unit)? = null) {
        // The callback writes option into the view model even when it is null. The button text and
        // the click tracking run only when the option has a title, while the caller's callback
        // runs every time.
        tollChoosePopWindow.show(
            anchor = mBinding.root,
            isNotRequiredItem,
            config = mVM.businessOpenCityConfig(),
            currentOption = mVM.tollFeeOption,
            callback = { dismiss, option ->
                online("showTollFeePayTypeChooseDialog,config = ${mVM.businessOpenCityConfig()}, currentOption = ${mVM.tollFeeOption},  option = $option")

                mVM.tollFeeOption = option // 保存状态

                option?.title?.let {
                    mBinding.orderConfirmButton.setHighWayFeeText(it)
                }
                callback?.invoke()
                option?.title?.let {
                    val click = if (dismiss) "关闭按钮" else "确认"
                    highwayFeePopupClick(it, mVM.getOrderId(), "顺风车下单页", click)
                }
            })
        // Recorded on every call, right after the popup is asked to show.
        highwayFeePopupExpo(mVM.getOrderId(), "顺风车下单页")
    }

    fun getInvoiceTips(): String {
        return invoicesExplanation.invoiceText();
    }

    /**
     * Runs after the base teardown. It stops the helper's pending runnables, stops the animation
     * and closes both popups.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        categoryScrollExpoHelper.onDestroy()
        stopLoadingAni() // 停止加载动画
        pickerViewPopup.dismiss()
        tollChoosePopWindow.dismiss()
    }
}
