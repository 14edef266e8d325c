/*
 * Drives the order confirmation screen's views: it places the header and bottom card below the
 * status bar, switches between the loading, failure and content states, and restyles the header
 * and an overlay bar as the bottom card scrolls. Binding, activity and view model are read through
 * the delegate on every access, so no view is cached here. Scroll, resize and price-calculation
 * events go to categoryScrollExpoHelper, and its result sets the map's bottom margin. Invoice tip,
 * coupon guide, first-order bubble and the forbid dialog are shown on request, and onDestroy
 * cancels helper callbacks, stops loading and closes the dialog.
 */
package com.bellarix.module_order.view.order_confirm.strategy

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.sensor.PassengerSensor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.view.BottomCardLayout
import com.sydavex.base.view.HeightChangeLinearLayout
import com.sydavex.foundation.ui.view.listener.XlClickListener
import com.sydavex.util.EnvUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.model.AuthCheckVO
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.hasFeeItem1005Or1006
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.IOrderConfirmStrategy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM
import com.bellarix.module_order.view.order_confirm.FireworksPlayer
import com.bellarix.module_order.view.order_confirm.confirmPageClick
import com.bellarix.module_order.view.order_confirm.util.CategoryScrollExpoHelper
import com.bellarix.module_order.view.order_confirm.util.VisibleHeightCalculator
import com.bellarix.module_order.view.rideshare.orderconfirm.InvoicesExplanation
import com.bellarix.module_order.widget.FloatingBallAdsHandle
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.countUserBidPrices
import com.bellarix.widget.bubble.IBubbleCallback
import kotlin.math.abs

class OrderConfirmViewStrategy(val delegate: IOrderConfirmDelegate) : IOrderConfirmStrategy() {
    private var guideView: View? = null
    /**
     * Pixel threshold that onScrollChange compares with the distance between the stuck-to-top
     * position and the current scroll.
     */
    private var topOverlayHeight = SizeUtils.dp2px(64f)
    /**
     * Last type passed to showPriceCalcFail, read by the confirm button: 1 reruns the auth check
     * and 2 reruns the price calculation. It starts at 1, so a tap before any failure reruns the
     * auth check.
     */
    private var failType = 1
    /**
     * Created on first use, whether that is the invoice tip click, onAuthCheckUpdate or
     * updateInvoiceTip.
     */
    private val invoicesExplanation: InvoicesExplanation by lazy { InvoicesExplanation() }

    /**
     * The adapter's members read mBinding only when the helper calls them, so views are resolved
     * at call time and not while this field is initialised.
     */
    private val categoryScrollExpoHelper =
        CategoryScrollExpoHelper(object : CategoryScrollExpoHelper.CategoryExpoDelegate {
            override fun getVisibleChildIndices(): List<Int> {
                return mBinding.categoryView.getVisibleChildIndices()
            }

            override fun expoSublist(isFirstScreen: Boolean, expoIndexList: List<Int>) {
                mBinding.categoryView.expoSublist(isFirstScreen, expoIndexList)
            }

            override fun postDelayed(runnable: Runnable, delayMs: Long) {
                mBinding.categoryView.postDelayed(runnable, delayMs)
            }

            override fun removeCallbacks(runnable: Runnable) {
                mBinding.categoryView.removeCallbacks(runnable)
            }

            // The helper's pane height is the bottom card's current measured height, which is 0
            // before layout.
            override val slidingPaneHeight: Int get() {
                return mBinding.cardLayout.height
            }

            override val orderConfirmButtonHeight: Int get() {
                return mBinding.orderButton.height
            }

            override val overlapOffset: Int get() {
                return SizeUtils.dp2px(24f)
            }

            override fun scrollTipIsVisible(): Boolean {
                return mBinding.hintText.visibility == View.VISIBLE
            }
        })

    override val mBinding: ActivityOrderConfirmBinding
        get() = delegate.binding()

    override val activity: NewOrderConfirmActivity?
        get() = delegate.activity() as? NewOrderConfirmActivity

    override val mVM: OrderConfirmVM
        get() = delegate.vm()

    /**
     * Null when the activity is not a NewOrderConfirmActivity or its manager has no such strategy,
     * so every caller uses a safe call.
     */
    internal val mapStrategy: OrderConfirmMapStrategy?
        get() = activity?.strategyManager?.obtainSpecific(OrderConfirmMapStrategy::class.java)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The amount text is shown only when EnvUtil.isRelease2() is false; otherwise its layout
        // visibility is left unchanged.
        if (!EnvUtil.isRelease2()) {
            mBinding.amountText.setVisible()
        }
        // 状态栏高度 + 16
        var topOffset = 16 + (activity?.let { ImmersionBar.getStatusBarHeight(it) } ?: 0)
        val itemImage1LayoutParams = mBinding.imageViewA.layoutParams as ConstraintLayout.LayoutParams
        itemImage1LayoutParams.setMargins(9, topOffset, 0, 0)
        (mBinding.headerLayout.layoutParams as ConstraintLayout.LayoutParams).height = SizeUtils.dp2px(48f) + topOffset
        mBinding.headerLayout.setPadding(0, topOffset, 0, 0)
        mBinding.headerLayout.isClickable = false
        mBinding.imageViewA.layoutParams = itemImage1LayoutParams

        val clSafeAdLocation = mBinding.constraintLayout
        // startLoadingAni runs once: at once if the overlay is already laid out with no layout
        // pending, otherwise on its next layout change. The listener removes itself so later
        // relayouts do not restart loading.
        if (ViewCompat.isLaidOut(clSafeAdLocation) && !clSafeAdLocation.isLayoutRequested) {
            startLoadingAni()
        } else {
            clSafeAdLocation.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    startLoadingAni()
                }
            })
        }

        val itemCardLayoutLayoutParams = mBinding.cardLayout.layoutParams as ConstraintLayout.LayoutParams
        // The card's top margin equals the header height, so the card starts right below the
        // header.
        itemCardLayoutLayoutParams.topMargin = topOffset + SizeUtils.dp2px(48F)
        mBinding.cardLayout.layoutParams = itemCardLayoutLayoutParams
        mBinding.scrollView.bindBottomCardLayout(mBinding.cardLayout)
        mBinding.scrollView.setOnScrollStopListener {
            categoryScrollExpoHelper.scrollViewScrollDone()
        }
        // Both a size change of the frame layout and a height change of the list recompute the
        // visible height.
        mBinding.frameLayout.setOnSizeChanged { _, _, _, _ ->
            updateVisibleHeight()
        }
        mBinding.linearLayoutA.setHeightChangeListener(object : HeightChangeLinearLayout.HeightChangeListener {
            override fun onHeightChange(w: Int, h: Int, oldw: Int, oldh: Int) {
                updateVisibleHeight()
            }
        })

        mBinding.cardLayout.setonEventListener(object : BottomCardLayout.OnEventListener {
            override fun onScrollChange(currentScrollY: Int, suckTopScrollY: Int, resetScrollY: Int) {
                // Full scroll means the card has reached its stuck-to-top offset. The overlay is
                // translated by the smaller of currentScrollY and suckTopScrollY.
                val isFullScroll = currentScrollY >= delegate.binding().cardLayout.suckTopOffsetHeight
                if (currentScrollY <= suckTopScrollY) {
                    layoutClSafeAdLocation(currentScrollY)
                } else {
                    layoutClSafeAdLocation(suckTopScrollY)
                }
                // && binds tighter than ||, so the overlay hides on full scroll, or when
                // suckTopScrollY is 0 and the gap is under topOverlayHeight. The isFullScroll
                // block below sets its visibility again, so after each callback it ends visible
                // exactly when isFullScroll holds.
                if (suckTopScrollY - currentScrollY < topOverlayHeight && suckTopScrollY == 0 || isFullScroll) {
                    mBinding.constraintLayout.setGone()
                } else {
                    mBinding.constraintLayout.setVisible()
                }

                if (!categoryScrollExpoHelper.hideScrollTips) {
                    // The scroll hint shows while the list is taller than the card height minus
                    // |resetScrollY|. For example, a 900 list, a 1000 card and a reset of -200
                    // give 900 > 800, so the hint shows. This stops once a drag sets
                    // hideScrollTips.
                    if (mBinding.linearLayoutA.height > mBinding.cardLayout.height - abs(resetScrollY)) {
                        mBinding.hintText.setVisible()
                    } else {
                        mBinding.hintText.setGone()
                    }
                }

                // When fully scrolled, the header turns opaque white with the alternate back icon
                // and becomes clickable. Otherwise it is transparent, and the scroll view gets the
                // rounded-top background.
                if (isFullScroll) {
                    delegate.binding().headerLayout.setBackgroundDrawable(ColorDrawable(Color.argb(0xFF, 0xFF, 0xFF, 0xFF)))
                    delegate.binding().imageViewA.setImageResource(R.drawable.module_order_back_icon_new2)
                    delegate.binding().scrollView.setBackgroundResource(R.color.xl_white)
                    delegate.binding().constraintLayout.setVisible()
                    delegate.binding().headerLayout.isClickable = true
                } else {
                    delegate.binding().headerLayout.setBackgroundDrawable(ColorDrawable(Color.argb(0x00, 0xFF, 0xFF, 0xFF)))
                    delegate.binding().imageViewA.setImageResource(R.drawable.module_order_back_icon_new)
                    delegate.binding().constraintLayout.setGone()
                    delegate.binding().scrollView.setBackgroundResource(R.drawable.module_order_shape_fff_top_radius_24dp)
                    delegate.binding().headerLayout.isClickable = false
                }
            }

            override fun onScrollDy(dy: Int) {
                super.onScrollDy(dy)
                // Any drag sets the flag and hides the hint. Nothing in this class clears the flag
                // again, so the hint stays hidden for the rest of the page.
                categoryScrollExpoHelper.hideScrollTips = true
                mBinding.hintText.setGone()
            }

            override fun onResetScrollYChange(resetScrollY: Int) {

            }

            override fun onScrollDone(currentScrollY: Int) {
                super.onScrollDone(currentScrollY)
                // 吸顶时不更新地图底部边距
                if (mBinding.cardLayout.isSuckTop) {
                    return
                }
                // The helper works out the map bottom margin from the settled scroll position. The
                // map strategy applies it only if one exists.
                categoryScrollExpoHelper.onScrollDone(currentScrollY) { mapBottomMargin ->
                    mapStrategy?.setMapBottomMargin(mapBottomMargin)
                }
            }
        })

        mBinding.confirmButton.setOnClickListener(object : XlClickListener {
            override fun viewClick(view: View?) {
                // Any other failType only sends the log below, without a retry.
                when (failType) {
                    1 -> {
                        startLoadingAni()
                        activity?.authCheck()
                    }
                    2 -> {
                        startLoadingAni()
                        activity?.priceCalculation("refresh priceCall")
                    }
                    else -> {}
                }
                // The log is sent on every tap, whatever failType is.
                online("priceCalculation 点击刷新按钮重新计价")
            }

        })

        activity?.let {
            // The observers follow the activity's lifecycle. A change to either the start stop or
            // the destination stops reruns updateRouteInfo, which needs both to be present.
            val observer = it as LifecycleOwner
            // Each non-null ads model is bound into imageViewB and tagged with this activity's
            // simple name and the general order type.
            mVM.floatingBallAdsListModel.observe(observer) {
                it?.let {
                    FloatingBallAdsHandle.bindAds(it, mBinding.imageViewB, null, null,
                        NewOrderConfirmActivity::class.simpleName, OrderFrom.GeneralOrder.type.toString())

                }

            }
            mVM.fromStop.observe(observer) {
                updateRouteInfo()
            }
            mVM.destStops.observe(observer) {
                updateRouteInfo()
            }
        }

        mBinding.roundTextView.setClickListener {
            // shouldShow receives a callback that opens the web view route with the title and url
            // it is given. The click is then tracked using the current invoice text.
            invoicesExplanation.shouldShow { url, title ->
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("title", title)
                    .put("url", url)
                    .navigation(delegate.activity())
            }
            confirmPageClick(invoicesExplanation.invoiceText(), orderFrom = OrderFrom.GeneralOrder, pageName = SensorPageName.GENERAL)
        }

        // Both a finished category layout and an item click pass the selected categories to
        // updateInvoiceTip.
        activity?.categoryViewManager()?.setOnLayoutCompleteListener {
            updateInvoiceTip(it)
        }

        activity?.categoryViewManager()?.setOnItemClickListener {
            updateInvoiceTip(it)
        }
    }

    /**
     * Forwards each new price result to the exposure helper.
     */
    fun onPriceCalcInfoUpdate(priceCalcResult: MCPriceCalcModel) {
        categoryScrollExpoHelper.onPriceCalcInfoUpdate(priceCalcResult)
    }


    override val phase: MainPhase
        get() = MainPhase.INIT

    /**
     * The auth check result feeds the invoice explanation, which affects what shouldShow() and
     * invoiceText() return.
     */
    fun onAuthCheckUpdate(authCheckVO: AuthCheckVO?) {
        invoicesExplanation.onAuthCheckUpdated(authCheckVO)
    }

    /**
     * The tip shows only when the explanation allows it and the view model finds an exclusive
     * category among the selected ones; otherwise it is hidden.
     */
    private fun updateInvoiceTip(selectedCategoryInfos: List<MultiCategoryInfo>) {
        val shouldShow = mVM.hasXLExclusiveCategory(selectedCategoryInfos)
        if (invoicesExplanation.shouldShow() && shouldShow) {
            mBinding.roundTextView.text = invoicesExplanation.invoiceText()
            mBinding.roundTextView.setVisible()
        } else {
            mBinding.roundTextView.setGone()
        }
    }

    fun updateVisibleHeight() {
        // firstScreenCategoryCount is null when there is no price result yet, and it is passed on
        // as null.
        VisibleHeightCalculator.updateVisibleHeightFullMode(
            mBinding.root,
            mBinding.categoryView.getContentView(),
            mBinding.linearLayoutA,
            mBinding.cardLayout,
            mBinding.scrollView,
            mBinding.frameLayout,
            mBinding.orderButton,
            mVM.priceCalcResult()?.firstScreenCategoryCount
        )
    }

    private fun layoutClSafeAdLocation(currentY: Int) {
        // This sets translationY to -(card height - |currentY|). For example, a 1200 card with
        // currentY of 300 gives -900, which lifts the overlay above the card.
        mBinding.constraintLayout.translationY = (-(mBinding.cardLayout.height - abs(currentY))).toFloat()
    }

    /**
     * Puts the page in its loading state by hiding the content, card, buttons and overlay.
     * stopLoadingAni only stops the animation and brings none of these views back.
     */
    fun startLoadingAni() {
        mBinding.loadingLayout.start()
        mBinding.orderButton.setGone()
        mBinding.bottomLayout.setGone()
        mBinding.contentLayout.setGone()
        mBinding.bubbleView.visibility = View.GONE
        mBinding.cardLayout.setGone()
        mBinding.frameLayout.setGone()
        mBinding.constraintLayout.setGone()
    }

    fun stopLoadingAni() {
        mBinding.loadingLayout.stop()
    }

    /**
     * Types 1 and 2 show the bottom retry area. Type 3 shows the content area with msg as its
     * subtitle, where a null msg clears the text. Any other type only records failType and changes
     * no view.
     */
    fun showPriceCalcFail(type: Int = 1, msg: String? = "") {
        failType = type
        when (type) {
            1 -> {
                mBinding.bottomLayout.setVisible()
                mBinding.contentLayout.setGone()
                mBinding.orderButton.setGone()
                mBinding.bubbleView.visibility = View.GONE
                mBinding.cardLayout.setGone()
                mBinding.frameLayout.setGone()
                mBinding.constraintLayout.setGone()
            }
            2 -> {
                mBinding.bottomLayout.setVisible()
                mBinding.contentLayout.setGone()
                mBinding.orderButton.setGone()
                mBinding.bubbleView.visibility = View.GONE
                mBinding.cardLayout.setGone()
                mBinding.frameLayout.setGone()
                mBinding.constraintLayout.setGone()
            }
            3 -> {
                mBinding.contentLayout.setVisible()
                mBinding.bottomLayout.setGone()
                mBinding.orderButton.setGone()
                mBinding.subtitleText.text = msg
                mBinding.bubbleView.visibility = View.GONE
                mBinding.cardLayout.setGone()
                mBinding.frameLayout.setGone()
                mBinding.constraintLayout.setGone()
            }
        }
    }

    /**
     * The reference is kept so the dismiss helper and onDestroy can close the dialog.
     */
    private var forbidCallAgentDialog: AlertDialog? = null

    /**
     * Builds and shows a non-cancelable dialog with the passenger's phone number formatted into
     * the message. If the format returns null, the message falls back to empty. Nothing is shown
     * when there is no activity.
     */
    fun showForbidCallAgentDialog() {
        activity?.let {
            forbidCallAgentDialog = SydaVexAlertDialogBuilder(it).setXSwitch(true)
                .setTitle(ResUtil.getString(R.string.i18n_call_agent_order_create_fail))
                .setMessage(ResUtil.getStringFormat(R.string.i18n_call_agent_forbid_call_agent, mVM.passengerInfo.phone) ?: "")
                .setCancelable(false)
                .setPositiveButton(ResUtil.getString(R.string.i18n_im_i_know)) { dialog: DialogInterface, which: Int ->
                    PassengerSensor.passengerClick(source = "估价页") {
                        ResUtil.getString(R.string.i18n_im_i_know)
                    }
                    dismissForbidCallAgentDialog()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .show()
        }
    }

    private fun dismissForbidCallAgentDialog() {
        forbidCallAgentDialog?.takeIf { it.isShowing }?.dismiss()
        forbidCallAgentDialog = null
    }

    /**
     * The guide shows only when all of these hold: a non-null result with at most one user bid
     * price, fee items with fee item 1005 or 1006, a stored first-show flag (which defaults to
     * true), and a stub not yet inflated, since inflating detaches it from its parent.
     */
    fun showCouponGuide(priceCalcResult: MCPriceCalcModel?, feeItems: MCPriceInfo?) {
        if (priceCalcResult != null) {
            if (priceCalcResult.countUserBidPrices() > 1) {
                return
            }
            if (feeItems == null || !feeItems.hasFeeItem1005Or1006) {
                return
            }
            val isFirstShowCouponGuide = XlNewKv.getCommon("isFirstShowCouponGuide", true) ?: true
            val viewStub = mBinding.viewStub.viewStub
            if (isFirstShowCouponGuide && viewStub?.parent != null) {
                val inflatedView = mBinding.viewStub.viewStub?.inflate()
                guideView = inflatedView
                // "Got it" hides the guide and stores false, so the guide never shows again on
                // this device store.
                inflatedView?.findViewById<TextView>(R.id.module_order_confirm_guide_gotit)?.setOnClickListener {
                    ArgusHookContractOwner.hookOnClickView(it)
                    guideView?.visibility = View.GONE
                    XlNewKv.putCommon("isFirstShowCouponGuide", false)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }

    /**
     * The bubble shows only when isNoOrderUser is 1 and the user is logged in. Each such call
     * traces an exposure, and the close icon hides the bubble and traces a close event.
     */
    fun showTipsPop(priceCalcResult: MCPriceCalcModel?) {
        val noOrderUser = priceCalcResult?.isNoOrderUser
        if (noOrderUser == 1 && XLAccountManager.getInstance().isLoggedIn()) {
            // 未下过单的用户展示提示气泡
            val lp: ConstraintLayout.LayoutParams = mBinding.bubbleView.layoutParams as ConstraintLayout.LayoutParams
            // A 78dp bottom margin keeps the bubble above the bottom area.
            lp.setMargins(0, 0, 0, SizeUtils.dp2px(78f))
            mBinding.bubbleView.layoutParams = lp
            mBinding.bubbleView.visibility = View.VISIBLE
            mBinding.bubbleView.setCallback(object : IBubbleCallback {
                override fun onDismiss() {
                    super.onDismiss()
                }

                override fun onSuffixIconClick(v: View) {
                    mBinding.bubbleView.visibility = View.GONE
                    OrderSensor.Builder().putParams("event_type", "点击关闭").build("confirm_pay_tips").trace()
                }
            })
            OrderSensor.Builder().putParams("event_type", "曝光").build("confirm_pay_tips").trace()
        }
    }

    // Calls the confirm page makes: an item click, the auth check result and the firework
    // position of the category list.
    fun onCategoryClick(selectedCategoryInfos: List<MultiCategoryInfo>) {
        updateInvoiceTip(selectedCategoryInfos)
    }

    fun showInvoiceTips() {
        activity?.categoryViewManager()?.let { updateInvoiceTip(it.getCheckedMultiCategoryInfo()) }
    }

    /**
     * Nothing plays when the activity or either coordinate is null.
     */
    fun playFirework(centerX: Int?, centerY: Int?) {
        val activity = activity ?: return
        FireworksPlayer(activity).invoke(centerX ?: return, centerY ?: return)
    }

    /**
     * Returns whatever text the invoice explanation currently produces.
     */
    fun getInvoiceTips(): String {
        return invoicesExplanation.invoiceText()
    }

    private fun updateRouteInfo() {
        // The route is shown only when the start stop and a non-empty destination list are both
        // set. The last destination fills detailText.
        val start = mVM.fromStop.value ?: return
        val destList = mVM.destStops.value ?: return
        if (destList.isEmpty()) {
            return
        }
        mBinding.constraintLayout.setVisible()
        mBinding.remainText.text = start.name ?: ""

        val lastDest = destList.lastOrNull()
        mBinding.detailText.text = lastDest?.name ?: ""

        // point counts the stops before the last one. For example, 3 destinations give point 2:
        // remainText is narrowed to 125dp, the group shows and hintText shows the count. With 1
        // destination, point is 0: the width is 138dp and the group is gone.
        val point = if (destList.size >= 2) {
            destList.size - 1
        } else {
            0
        }
        if (point > 0) {
            mBinding.remainText.maxWidth = SizeUtils.dp2px(125.0f)
            mBinding.group.setVisible()
            mBinding.hintText.text = "途径${point}地"
        } else {
            mBinding.remainText.maxWidth = SizeUtils.dp2px(138.0f)
            mBinding.group.setGone()
        }
    }

    /**
     * Ignores all data passed through the strategy interface.
     */
    override fun handle(vararg data: Any?) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Cancels the helper's pending callbacks, stops the loading animation and closes any open
        // forbid dialog.
        categoryScrollExpoHelper.onDestroy()
        stopLoadingAni()
        dismissForbidCallAgentDialog()
    }

}
