/*
 * Coordinates the popups on the order detail screen as the order's status changes. handleOrder
 * runs on each order update and, depending on the status, closes or opens the safety, share,
 * WeChat-follow, comfortable-car, ride-share receiving, station QR code and destination ad
 * dialogs. onCreate builds the share handle and subscribes to view-model LiveData, so results that
 * arrive later (safety data, share result, finish ads, discount amount, destination ads) open
 * their dialogs when they land. One dismiss listener is attached to several dialogs, so closing
 * any of them can chain into an automatic station QR code popup. Dialog instances are kept in
 * fields and checked with isShowing, so repeated updates do not stack copies; other strategies are
 * fetched from the activity's strategy manager on every access.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sydavex.base.constant.WxFollowHandle
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.dismissPopupWindow
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.sensor.stationQrcodePopClick
import com.sydavex.base.sensor.stationQrcodePopExpo
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.WxShareUtils
import com.sydavex.base.view.followwechat.FollowWechatView
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.util.parseIntOrZero
import com.bellarix.lib_common_base.model.CalculationDiscountsAmountModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isEpOrderInfo
import com.bellarix.lib_common_base.model.isRideShareOrderInfo
import com.bellarix.lib_common_base.model.orderIdList
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.data.model.CancelType
import com.bellarix.module_order.dialog.AdsBannerDialog
import com.bellarix.module_order.dialog.ComfortableCarDialog
import com.bellarix.module_order.dialog.GuideFollowWxDialog
import com.bellarix.module_order.dialog.GuideFollowWxDialogScene
import com.bellarix.module_order.dialog.OrderCancelConfirmPopupWindow
import com.bellarix.module_order.dialog.OrderCancelConfirmPopupWindowV2
import com.bellarix.module_order.dialog.OrderMatchingFollowWxDialog
import com.bellarix.module_order.dialog.RideShareReceivingOrderDialog
import com.bellarix.module_order.dialog.StationQrCodeDialog
import com.bellarix.module_order.dialog.TripSavingDialog
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.security.SecurityDialogManager
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.new_order_detail.trackAdExpo
import com.bellarix.module_order.view.new_order_detail.trackSharePopupClick
import com.bellarix.module_order.view.new_order_detail.trackWaitPageClick
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import com.bellarix.module_order.widget.OrderShareHandle
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.user.view.ads.OrderFinishAdsPopDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every access to UI and data goes through delegate, so each call reads the current activity,
 * binding and view model rather than a cached copy.
 */
class DialogManagerStrategy (val delegate: IOrderDetailDelegate, ) : INewOrderDetailStrategy(),
    OrderObserver {
    override val phase: MainPhase
        get() = MainPhase.INIT

    override fun targetStatus(): List<Int> {
        // The single status code this strategy declares as its target; handleOrder does its own
        // per-status filtering.
        return listOf(10000)
    }

    /**
     * Left empty; dialog work here is driven by handleOrder and by the observers registered in
     * onCreate.
     */
    override fun handle(vararg data: Any?) {

    }

    /**
     * The blocks below run in sequence on every update and are independent, except that the
     * ORDER_LOADED branch at the end may return early; nothing follows it, so that return skips no
     * other dialog logic.
     */
    override fun handleOrder(orderInfo: OrderInfoModel) {
        // Statuses in which the safety and share popups must be closed: matching, the four cancel
        // or timeout outcomes, bill sent and completed.
        val orderMatchingStatus = listOf<Int>(
            OrderStatus.MATCHING.value,
            OrderStatus.UNPAID_CANCELED.value,
            OrderStatus.ORDER_TIMEOUT.value,
            OrderStatus.DRIVER_REJECTED.value,
            OrderStatus.SERVICE_CANCELED.value,
            OrderStatus.USER_CANCELLED.value,
            OrderStatus.SEND_BILL.value,
            OrderStatus.COMPLETED.value
        )
        if(orderMatchingStatus.contains(orderInfo.orderStatus)) {
            dismissSecurityDialog()
            dismissOrderShareDialog()
        } else {
            // Looks up the registered DialogManagerStrategy and requests safety data; the result
            // comes back through the safetyDialogModel observer in onCreate, which shows the
            // dialog.
            val drop = delegate.activity().strategyManager.obtainSpecific(DialogManagerStrategy::class.java)
            drop?.getSafetyDialogModel()

            // orderShareHandle stays null until onCreate runs, so an update that arrives earlier
            // shows no share popup.
            orderShareHandle?.handleShowPopup(
                delegate.binding().rootLayout,
                delegate.binding().lOrderProgressLayout.mBinding.ivPop,
                orderInfo
            )
        }
        // Cancelled, timed-out or rejected orders for which isEpOrderInfo is false get the
        // follow-WeChat dialog; passing true selects the ORDER_CANCEL scene.
        if(listOf(OrderStatus.UNPAID_CANCELED.value, OrderStatus.ORDER_TIMEOUT.value, OrderStatus.DRIVER_REJECTED.value,
                OrderStatus.SERVICE_CANCELED.value, OrderStatus.USER_CANCELLED.value).contains(orderInfo.orderStatus) &&
            !orderInfo.isEpOrderInfo()) {
            showFollowWxDialog(orderUuid = orderInfo.resolveOrderOnlyId(), true)
        }
        if(listOf(OrderStatus.COMPLETED.value).contains(orderInfo.orderStatus)) {
            // The discount result arrives later through the discountAmountModel observer, which
            // passes it to tripSaving.
            delegate.vm().calculationDiscountAmount(orderInfo)
            offline("handleOrder,calculationDiscountAmount")
        }
        if (ComfortableCarDialog.shouldShow(delegate.activity(), orderInfo)) {
            comfortableCarDialog =
                ComfortableCarDialog.createAndShow(
                    delegate.activity(),
                    delegate.activity().lifecycleScope,
                    orderInfo
                )
            // Sharing the dismiss listener lets closing this dialog trigger the station QR code
            // auto-show check.
            comfortableCarDialog?.iDialogDismissLisenter = iDialogDismissLisenter
        }
        // Reading the lazy property here creates the matching follow dialog on the first
        // non-matching update, even if it was never shown.
        if (!OrderStatusManager.isXXStatus(OrderStatus.MATCHING)) {
            orderMatchingFollowWxDialog.dismiss()
        }
        // The receiving dialog is skipped for an ongoing ride-share order whose ride-share safety
        // notice should still show; in that case, or when RideShareReceivingOrderDialog.shouldShow
        // is false, the station dialog is tried instead.
        if (!(orderInfo.isRideShareOrderInfo() &&
            orderInfo.orderStatus == OrderStatus.ON_GOING_RIDE_SHARE.value &&
            SecurityDialogManager.shouldShowRideShareSafety(orderInfo.orderUuid)) &&
            RideShareReceivingOrderDialog.shouldShow(delegate.activity(), orderInfo)) {
            // Shows after 1 s and re-checks at that moment, because the activity may have finished
            // or another update may already have opened the dialog. For example, an update at t=0
            // shows it at 1 s, and the inner post closes it at 4 s.
            delegate.binding().root.postDelayed({
                if (delegate.activity().isActivityFinished()) {
                    return@postDelayed
                }
                if (rideShareReceivingOrderDialog?.isShowing == true) {
                    return@postDelayed
                }
                rideShareReceivingOrderDialog = RideShareReceivingOrderDialog.showDialog(
                    delegate.activity(),
                    delegate.activity().lifecycleScope,
                    orderInfo,
                    {
                        // Prepayment is handled by RideShareUnPayStatusStrategy; nothing happens
                        // if that strategy is not registered.
                        val drop = delegate.activity().strategyManager.obtainSpecific(RideShareUnPayStatusStrategy::class.java)
                        drop?.rideSharePrePay()
                    },
                    {
                        FollowWechatView.openXLWxApplet(true, delegate.activity())
                    })
                rideShareReceivingOrderDialog?.iDialogDismissLisenter = iDialogDismissLisenter
                delegate.binding().root.postDelayed({
                    rideShareReceivingOrderDialog?.dismiss()
                }, 3000L)
            }, 1000L)
        } else {
            autoShowStationDialog()
        }
        // This check is repeated in the goToDestDialogAdsModel observer, because either the
        // ORDER_LOADED status or the ad data may arrive first.
        if (orderInfo.orderStatus == OrderStatus.ORDER_LOADED.value) {
            val adsModel = delegate.vm().goToDestDialogAdsModel.value
            if (adsModel == null || adsModel.adsList.isEmpty()) {
                return
            }
            // 避免重复弹出
            if (adsBannerDialog?.isShowing == true) {
                return
            }
            // Uses the orderUuid LiveData and falls back to an empty string;
            // AdsBannerDialog.shouldShowForOrder decides whether this order may still show the
            // banner.
            val orderId = delegate.vm().orderUuid.value ?: ""
            if (AdsBannerDialog.shouldShowForOrder(orderId)) {
                adsBannerDialog = AdsBannerDialog.createAndShow(delegate.activity(), adsModel, orderInfo)
            }
        } else {
            // Any other status closes an open banner.
            if(adsBannerDialog?.isShowing == true) {
                adsBannerDialog?.dismiss()
            }
        }
    }

    /**
     * Returns true only when it actually showed the dialog. It refuses ride-share receiving
     * conflicts, orders that do not need a station message, a missing driver fid, and station data
     * that has not loaded yet.
     */
    fun autoShowStationDialog(): Boolean {
        val orderInfo = delegate.vm().orderInfoValue ?: return false
        if (!orderInfo.isRideShareOrderInfo()) {
            return false
        }
        if (RideShareReceivingOrderDialog.shouldShow(delegate.activity(), orderInfo)) { //前提是不在 挂起弹窗展示时
            return false
        }
        if (rideShareReceivingOrderDialog?.isShowing == true) { //前提是不在 挂起弹窗展示时
            return false
        }
        // A null isNeedStationMsg is treated as false.
        if (orderInfo.isNeedStationMsg ?: false) { //1.是否需要点位打扰（否，return false）
            if (delegate.vm().carInfoValue?.driverFid.isNullOrEmpty()) { //2.是否有司机 fid（否，return false
                return false
            }
            if (delegate.vm().stationDetailModelLiveData.value == null) { //3.用户已获取到点位信息（否，return false）
                return false
            }
            //4.仅自动打扰--订单打扰 1 次（ 手动触发不修改状态）
            if (StationMsgStrategy.isNotFirstAutoOrder(orderInfo.orderIdList(), delegate.vm().carInfoValue?.driverFid ?: "")) {
                showStationQrcodeDialog(true)
                StationMsgStrategy.saveFirstAutoOrder(orderInfo.resolveOrderOnlyId(), delegate.vm().carInfoValue?.driverFid ?: "")
                return true
            }
        }
        return false
    }
    /**
     * Returning true means the back press was used to show the matching follow dialog; false lets
     * the caller handle back normally.
     */
    fun onBackPressed(): Boolean {
        if (shouldShowOrderMatchingFollowWxDialog()) {
            showOrderMatchingFollowWxDialog()
            return true
        }
        return false
    }
    /**
     * Once the order is locked, the matching follow dialog and both versions of the cancel popup
     * are closed.
     */
    fun orderLockSuccess() {
        orderMatchingFollowWxDialog.dismiss()
        dismissOrderCancelDialog()
    }

    /**
     * Skips when the activity is finishing or destroyed, or when the first-version popup is
     * already open. Orders with isEpOrder use CancelType.Default, and confirming the cancel also
     * resets isHasOperationMap.
     */
    fun showOrderCancelDialog() {
        val fragmentActivity = delegate.activity()
        if (fragmentActivity.isFinishing || fragmentActivity.isDestroyed) {
            return
        }
        if (cancelConfirmPop?.isShowing == true) {
            return
        }
        cancelConfirmPop = OrderCancelConfirmPopupWindow.show(
            activity = delegate.activity(),
            orderInfoModel = delegate.vm().orderInfoValue,
            cancelType = if (delegate.vm().isEpOrder) {
                CancelType.Default
            } else {
                delegate.vm().getOrderCancelType()
            },
            over120s = delegate.vm().waitOver120s(),
            productTypeList = delegate.vm().addCategoriesTitles,
            onAddThankFee = { handleAddThankFeeClick() },
            onCancel = {
                delegate.vm().orderCancel()
                delegate.vm().isHasOperationMap = false
            },
            root = delegate.binding().root,
            delegate.vm().isEpOrder,
        )
    }

    /**
     * Holds the first-version cancel popup so that isOrderCancelDialogShowing and
     * dismissOrderCancelDialog can reach it.
     */
    private var cancelConfirmPop: CommonPopUpWindow? = null
    /**
     * The second version reuses one lazily built popup; the service fee data may be null and is
     * passed as it is.
     */
    fun showOrderCancelDialogV2() {
        val fragmentActivity = delegate.activity()
        if (!ActivityUtils.isActivityAlive(fragmentActivity)) {
            return
        }
        if (orderCancelConfirmPopV2.isShowing()) {
            return
        }
        val serviceFeeAmountBean = delegate.vm().serviceFeeAmountList.value?.data
        // The elvis return exits without showing anything when the view model has no order info.
        orderCancelConfirmPopV2.show(
            activity = delegate.activity(),
            root = delegate.binding().root,
            model = delegate.vm().orderInfoValue ?: return,
            orderServiceFeeAmountBean = serviceFeeAmountBean,
            productTypeList = delegate.vm().addCategoriesTitles,
        )
    }

    /**
     * True when either version of the cancel popup is open.
     */
    fun isOrderCancelDialogShowing(): Boolean {
        return cancelConfirmPop?.isShowing == true || orderCancelConfirmPopV2.isShowing()
    }

    /**
     * Aggregation orders read the fee from totalTipAmountFen; other orders use the priceFen of the
     * first pre-bill item whose billType is "5". The value is parsed with parseIntOrZero, and null
     * becomes 0. For example, "300" gives 300, which selects the first action label; null gives 0
     * and the second label.
     */
    private fun handleAddThankFeeClick() {
        val fee = if (delegate.vm().orderInfoValue?.isAggregationOrder == true) {
            delegate.vm().orderInfoValue?.payAmountInfo?.totalTipAmountFen?.toString()
        } else {
            delegate.vm().orderInfoValue?.billDetail?.userPreBillItems?.find {
                it.billType == "5"
            }?.priceFen
        }
        // This path passes true as the second argument; the second-version popup passes false.
        orderMatchingStrategy?.onAddThankFeeClick(fee = fee?.parseIntOrZero() ?: 0, true)
        val action = if ((fee?.parseIntOrZero() ?: 0) > 0) "继续添加" else "添加调度费"
        trackWaitPageClick(action,delegate.vm().orderInfoValue,canAddCategoryShow = delegate.vm().canAddCategoryShow(), addCategoryTitle = delegate.vm().addCategoryTitle)
        offline("handleAddThankFeeClick, orderUuid = ${delegate.vm().orderUuid.value} ,fee = $fee,")
    }



    /**
     * Built on first use. Its cancel callback only calls orderCancel and, unlike the first
     * version, does not reset isHasOperationMap.
     */
    private val orderCancelConfirmPopV2 by lazy {
        val popWin =
            OrderCancelConfirmPopupWindowV2(
                onAddThankFee = {
                    orderMatchingStrategy?.onAddThankFeeClick(it, false)
                },
                onCancel = {
                    delegate.vm().orderCancel()
                }
            )
        return@lazy popWin
    }

    /**
     * 获取安全提醒弹窗数据
     */
    fun getSafetyDialogModel() {
        // Does nothing without order info; the cast requires the delegate's view model to be an
        // OrderDetailViewModel.
        val orderInfo = delegate.vm().orderInfoValue
        orderInfo?.let {
            securityDialogManager.getSafetyDialogModel(delegate.activity(), it, delegate.vm() as OrderDetailViewModel)
        }
    }

    /**
     * Refreshes an open QR dialog in place; otherwise it runs the auto-show checks. Nothing
     * happens while station data is null.
     */
    fun updateStationQrcodeDialog() {
        val stationDetailModel = delegate.vm().stationDetailModelLiveData.value

        if (stationDetailModel != null) {
            if (stationQrCodeDialog?.isShowing() == true) {
                stationQrCodeDialog?.updateData(stationDetailModel)
            } else {
                autoShowStationDialog()
            }
        }
    }

    fun dismissStationQrCodeDialog() {
        stationQrCodeDialog?.dismiss()
    }

    /**
     * Creates the dialog once and reuses it. Every show, automatic or manual, records the order
     * and driver with saveFirstOrder. Tracking sends "1" for automatic and "2" for manual, and
     * callback index 0 maps to the first operate label while any other index maps to the second.
     */
    fun showStationQrcodeDialog(isAutoShow: Boolean) {
        val stationDetailModel = delegate.vm().stationDetailModelLiveData.value
        val orderInfo = delegate.vm().orderInfoValue
        if (stationDetailModel != null && orderInfo != null) {
            if (stationQrCodeDialog == null) {
                stationQrCodeDialog = StationQrCodeDialog(delegate.activity())
            }
            StationMsgStrategy.saveFirstOrder(
                delegate.vm().orderInfoValue?.resolveOrderOnlyId() ?: "",
                delegate.vm().carInfoValue?.driverFid ?: ""
            )
            stationQrCodeDialog?.show(delegate.binding().root, stationDetailModel) { i ->
                val operate = if (i == 0) "收起二维码" else "关闭按钮"
                stationQrcodePopClick(
                    orderInfo.orderFrom.toString(),
                    orderInfo.orderUuid.toString(),
                    orderInfo.orderStatus.toString(),
                    if (isAutoShow) "1" else "2",
                    stationDetailModel.qrCodeTitleHighlight,
                    operate
                )
            }
            // The exposure event is sent right after show, with the same order fields as the click
            // event.
            stationQrcodePopExpo(
                orderInfo.orderFrom.toString(),
                orderInfo.orderUuid.toString(),
                orderInfo.orderStatus.toString(),
                if (isAutoShow) "1" else "2",
                stationDetailModel.qrCodeTitleHighlight
            )
        }
    }

    private val securityDialogManager = SecurityDialogManager()

    private var orderShareHandle: OrderShareHandle? = null

    private var stationQrCodeDialog: StationQrCodeDialog? = null

    private var comfortableCarDialog: ComfortableCarDialog? = null

    /**
     * Set to false after the first finish-ads request in tripSaving and never reset, so this
     * instance requests finish ads at most once.
     */
    private var canPopAdsWindow: Boolean = true

    private var rideShareReceivingOrderDialog: RideShareReceivingOrderDialog? = null

    // 目的地广告 Banner 弹窗
    private var adsBannerDialog: AdsBannerDialog? = null

    /**
     * 弹窗消失回调
     */
    private var iDialogDismissLisenter: IDialogDismissLisenter = object : IDialogDismissLisenter {
        // Shared by the comfortable-car, ride-share receiving, share and security dialogs. When
        // any of them closes, the station QR code auto-shows if StationMsgStrategy.canAutoShow
        // returns true, and the order is recorded as auto-shown.
        override fun onDismiss() {
            val orderInfo = delegate.vm().orderInfoValue
            if (orderInfo != null && stationMsgStrategy?.canAutoShow(
                    delegate.activity(), orderInfo, delegate.vm().carInfoValue
                ) == true
            ) {
                showStationQrcodeDialog(true)
                StationMsgStrategy.saveFirstAutoOrder(
                    orderInfo.resolveOrderOnlyId(),
                    delegate.vm().carInfoValue?.driverFid ?: ""
                )
            }
        }
    }

    /**
     * Fetched from the strategy manager on each read; null when the strategy is not registered,
     * which turns the callers' safe calls into no-ops.
     */
    private val stationMsgStrategy: StationMsgStrategy?
        get() {
            return delegate.activity().strategyManager.obtainSpecific(StationMsgStrategy::class.java)
        }

    private val orderMatchingStrategy: OrderMatchingStrategy?
        get() {
            return delegate.activity().strategyManager.obtainSpecific(OrderMatchingStrategy::class.java)
        }

    /**
     * The share handle is created before the observers, because the share-result observer and
     * handleOrder both use it.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        orderShareHandle = OrderShareHandle(delegate.activity())
        orderShareHandle?.iDialogDismissLisenter = iDialogDismissLisenter
        orderShareHandle?.popSureClick = {
            trackSharePopupClick(delegate.vm().orderUuid.value.toString())
        }
        // A non-null model shows the security dialog and attaches the shared dismiss listener. A
        // null model, for a ride-share order, marks the ride-share safety notice as shown for that
        // order uuid.
        delegate.vm().safetyDialogModel.observe(owner) { model ->
            if (model != null) {
                delegate.vm().orderInfoValue?.let {
                    securityDialogManager.showSecurityDialog(
                        delegate.activity(),
                        model,
                        orderInfoModel = it,
                        driverId = delegate.vm().driverFid
                    )
                    securityDialogManager.iDialogDismissLisenter = iDialogDismissLisenter
                }
            } else {
                delegate.vm().orderInfoValue?.takeIf { it.isRideShareOrderInfo() }?.let {
                    SecurityDialogManager.markRideShareSafetyShown(it.orderUuid)
                }
            }
        }
        delegate.vm().orderShareResult.observe(owner) { it ->
            orderShareHandle?.orderShare(it, delegate.activity())
        }
        // On ORDER_FINISH_ADS_SUCC the data is cast to AdsListModel, which throws if it is another
        // type; empty lists are ignored. Showing the ads also marks the order in WxFollowHandle,
        // and the first ad is tracked.
        delegate.vm().source.observe(owner) { rs ->
            if (rs.type == OrderRequestStatus.ORDER_FINISH_ADS_SUCC.ordinal) {
                val ads = rs.data ?: return@observe
                val adsListModel = ads as AdsListModel
                if (adsListModel.adsList.isNullOrEmpty()) return@observe
                OrderFinishAdsPopDialog(
                    delegate.activity(),
                    adsListModel,
                    delegate.vm().orderInfoValue?.orderFrom.toString()
                ).show()
                WxFollowHandle.setShowDialog(delegate.vm().orderInfoValue?.resolveOrderOnlyId() ?: "")
                trackAdExpo(adsListModel.adsList.first().adId.toString(),adsListModel.adsList.first().name, delegate.vm().orderInfoValue?.orderFrom?.let { OrderFrom.parseType(it) })
            }
        }
        // Only successful results reach tripSaving; failures are dropped.
        delegate.vm().discountAmountModel.observe(owner) { result ->
            if(result?.isSuccess() == true) {
                tripSaving(result.data as CalculationDiscountsAmountModel?)
            }
        }
        // Skips empty ads, a missing order and an already open banner, and shows only while the
        // order is still ORDER_LOADED.
        delegate.vm().goToDestDialogAdsModel.observe(owner) { adsModel ->
            if (adsModel == null || adsModel.adsList.isEmpty()) {
                return@observe
            }
            val orderUuid = delegate.vm().orderInfoValue?.resolveOrderOnlyId() ?: ""
            val orderInfo = delegate.vm().orderInfoValue ?: return@observe
            // 避免重复弹出
            if (adsBannerDialog?.isShowing == true) {
                return@observe
            }
            if (delegate.vm().orderInfoValue?.orderStatus == OrderStatus.ORDER_LOADED.value) {
                if (AdsBannerDialog.shouldShowForOrder(orderUuid)) {
                    adsBannerDialog = AdsBannerDialog.createAndShow(delegate.activity(), adsModel, orderInfo)
                }
            }
        }
    }
    /**
     * A blank discount, an isEpOrder order or a ride-share order shows no saving dialog. Instead
     * it may show the follow-WeChat dialog or, failing that, request finish ads once. It stops
     * early when ads were already requested, when TripSavingDialog says the order has shown
     * before, or when WxFollowHandle already marked a dialog.
     */
    private fun tripSaving(model: CalculationDiscountsAmountModel?) {
        if(model == null) return
        val orderUuid = delegate.vm().orderInfoValue?.resolveOrderOnlyId() ?: ""
        val orderInfo = delegate.vm().orderInfoValue ?: return
        offline("tripSaving, orderUuid = $orderUuid, orderDiscountsAmount = ${model.orderDiscountsAmount}")
        if (model.orderDiscountsAmount.isNullOrBlank() || delegate.vm().isEpOrder || orderInfo.isRideShareOrderInfo()) {
            if(!canPopAdsWindow) return
            if( !TripSavingDialog.isNotShownBefore(orderInfo.orderIdList()) ) return
            if (WxFollowHandle.isShowDialog(orderInfo.orderIdList())) return
            if (WxFollowHandle.shouldShowFollowWxDialog(orderInfo.orderIdList()) && WxFollowHandle.shouldShowFollowWechatView() && !delegate.vm().isEpOrder) {
                showFollowWxDialog(orderUuid, false)
            } else {
                // The ads request waits until the activity is resumed and uses the city of the
                // first address; with no address or city, nothing is requested, yet
                // canPopAdsWindow is still cleared.
                delegate.activity().lifecycleScope.launchWhenResumed {
                    delegate.vm().orderInfoValue?.addrInfo?.firstOrNull()?.cityId?.let {
                        delegate.vm().orderFinishAds(it)
                    }
                }
                canPopAdsWindow = false
            }
            return
        }
        // Shows the saving dialog; the share action runs on the IO dispatcher through the
        // lifecycle scope.
        TripSavingDialog.showDialog(delegate.activity(), orderUuid, orderInfo.orderIdList(), model) {
            delegate.activity().lifecycleScope.launch(Dispatchers.IO) {
                WxShareUtils.shareMiniProgram(delegate.activity(), it)
            }

        }
    }

    private fun dismissSecurityDialog() {
        securityDialogManager.dismissDialog()
    }

    private fun dismissOrderShareDialog() {
        orderShareHandle?.dismissDialog()
    }


    /**
     * Kept so that a second call can detect an open dialog and skip it.
     */
    var followWxDialog: GuideFollowWxDialog? = null

    private val orderMatchingFollowWxDialog by lazy {
        OrderMatchingFollowWxDialog(delegate.activity())
    }

    /**
     * Exits unless WxFollowHandle allows both checks and no follow dialog is open. A new dialog is
     * built on every call, and the activity is checked only after construction. A null orderUuid
     * is recorded as an empty string.
     */
    private fun showFollowWxDialog(orderUuid: String?, cancelledOrder: Boolean) {
        val orderInfo = delegate.vm().orderInfoValue ?: return
        if (!WxFollowHandle.shouldShowFollowWxDialog(orderInfo.orderIdList())) return
        if (!WxFollowHandle.shouldShowFollowWechatView()) {
            return
        }
        if ( followWxDialog != null && followWxDialog!!.isShowing) return
        val type = if(cancelledOrder) GuideFollowWxDialogScene.ORDER_CANCEL else GuideFollowWxDialogScene.ORDER_COMPLETION
        followWxDialog = GuideFollowWxDialog(delegate.activity(), type, orderType = orderInfo.orderFrom)
        if(delegate.activity().isActivityFinished())return
        followWxDialog?.show()
        WxFollowHandle.setShowDialog(orderUuid ?: "")
    }

    /**
     * The first version is dismissed only when it exists and is showing; the second version is
     * always told to dismiss.
     */
    fun dismissOrderCancelDialog() {
        cancelConfirmPop?.takeIf { it.isShowing }?.let {
            it.dismissPopupWindow(delegate.activity())
        }
        orderCancelConfirmPopV2.dismiss()
    }

    /**
     * False for an empty order id list; otherwise the order must be in matching status and the
     * dialog must allow showing for those ids.
     */
    private fun shouldShowOrderMatchingFollowWxDialog() : Boolean{
        val isMatchingStatus = OrderStatusManager.isXXStatus(OrderStatus.MATCHING)
        val orderIds = delegate.vm().orderInfoValue.orderIdList()
        if(orderIds.isEmpty()) return false
        return isMatchingStatus && orderMatchingFollowWxDialog.shouldShow(orderUuids = orderIds)
    }

    /**
     * Does nothing without a resolved order id. In the callback, true opens the WeChat applet and
     * false hands the back press back to the activity.
     */
    private fun showOrderMatchingFollowWxDialog() {
        val orderId = delegate.vm().orderInfoValue?.resolveOrderOnlyId() ?: return
        val orderFrom = delegate.vm().orderInfoValue?.orderFrom
        orderMatchingFollowWxDialog.show(
            orderFrom,
            orderId,
            delegate.binding().root
        ) { isPaid ->
            if(isPaid) {
                FollowWechatView.openXLWxApplet(true, delegate.activity())
            } else {
                delegate.activity().onBackPressed()
            }
        }
    }

    /**
     * Implemented once by iDialogDismissLisenter and assigned to each dialog that should chain
     * into the station QR code check.
     */
    interface IDialogDismissLisenter {
        fun onDismiss()
    }
}
