/*
 * Drives the home-page card for an order in progress. While the user is logged in, it listens on
 * an MQTT push topic. Each push, each resume and each login asks the shared view model to recheck
 * for unfinished orders. A caller then passes the resulting model to updateUnfinishedOrder, which
 * picks the title, subtitle and button text from the order count and status and writes them into
 * the card views. A tap on the card opens the order list, the enterprise order detail, the
 * ride-share waiting page or the order detail. The push listener is unsubscribed on logout and on
 * destroy.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.therouter.TheRouter
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.MainPhase
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.RideSharePickOrderType
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel
import com.bellarix.lib_common_base.module.route.OrderWaitingNavigator
import com.bellarix.module_order.R
import com.bellarix.module_order.utils.getRideShareShowTime
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.LauncherActivity
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.vm.MainHomeVM
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import com.bellarix.widget.button.user.XlUserButton

/**
 * 新首页：订单进行中 卡片 控制
 */
class HomeOrderProgressStrategy(private val delegate: IActivityFromFragment, private val vm: MainHomeVM, private val shareVM: MainShareVM?) : IMainBaseStrategy() {
    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }


    /**
     * Kept in one field so the same instance can be both subscribed and unsubscribed; every
     * message on this topic, after the base dispatch, triggers a recheck of unfinished orders.
     */
    private val orderStatusChangeMqttMsg: MqttPushMsg = object : MqttPushMsg("monitor.user.refresh.index.controller") {
        override fun dispatchMessage(mqttMsg: MqttMsg) {
            super.dispatchMessage(mqttMsg)
            shareVM?.checkHasUnFinishOrder()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A true login state subscribes and refreshes at once; false or null unsubscribes, so no
        // pushes arrive for a logged-out user.
        shareVM?.loginState?.observe(owner) {
            if (it == true) {
                MqttSingleManager.getInstance().subscribePush(orderStatusChangeMqttMsg)
                shareVM?.checkHasUnFinishOrder()
            } else {
                MqttSingleManager.getInstance().unSubscribePush(orderStatusChangeMqttMsg)
            }
        }
    }

    /**
     * The data arguments are ignored; this only subscribes again if an account is already logged
     * in.
     */
    override fun handle(vararg data: Any?) {
        if (XLAccountManager.getInstance().isLoggedIn) {
            MqttSingleManager.getInstance().subscribePush(orderStatusChangeMqttMsg)
        }
    }

    /**
     * Fills the given card layout from the model. Texts start as empty title, empty status and
     * "去查看", and each branch below overwrites only what it needs.
     */
    fun updateUnfinishedOrder(model: CheckHasUnFinishOrderModel,
                              unfinishedOrderLayout: View) {
        // The click listener is bound before the hasUnFinishOrder check, so a tap always uses the
        // latest model even when the texts are left unchanged.
        unfinishedOrderLayout.setOnClickListener {
            handleOrderClick(model)
        }
        val tvTitle = unfinishedOrderLayout.findViewById<TextView>(R.id.tvTitle)
        val tvBtnOrderDetail = unfinishedOrderLayout.findViewById<XlUserButton>(R.id.tv_to_order_detail)
        val tvSubTitle = unfinishedOrderLayout.findViewById<TextView>(R.id.tvSubTitle)

        var isShowPlateInfo = false
        var title = ""
        var status = ""
        var btnText = "去查看"
        // With no unfinished order the views are not touched at all; hiding the card is left to
        // the caller.
        if (!model.hasUnFinishOrder) return
        // A null or non-numeric status becomes 0 and falls through to whichever branch matches 0.
        val tempOrderStatus = model.orderStatus?.toIntOrNull() ?: 0
        val isRideShareOrder = OrderFrom.isRideShareOrder(OrderFrom.fromType(model.orderFrom))
        // A null count is treated as 0. Zero or less shows the generic single-order title, exactly
        // 1 switches on the status, and anything above 1 shows the count.
        when (val orderNum = model.inProcessOrderTotal ?: 0) {
            in Int.MIN_VALUE..0 -> {
                title = "你有1笔订单进行中"
            }

            1 -> {
                when (tempOrderStatus) {
                    OrderStatus.MATCHING.value -> {
                        // Since && binds tighter than ||, this is true for an explicit
                        // RIDE_SHARING style, or for a ride-share order whose style type is null
                        // or empty.
                        if (model.waitingPickUpPageStyleType == "RIDE_SHARING" || isRideShareOrder && model.waitingPickUpPageStyleType.isNullOrEmpty()) {
                            title = "正在寻找顺路车主"
                            // A payStatus of 101 on a non-instant ride-share order turns the card
                            // into a payment prompt; otherwise it shows when and where the trip
                            // goes.
                            if (model.payStatus == 101 && !model.isInstantRideShareOrder()) {
                                status = "预付车费更快应答"
                                btnText = "去支付"
                            } else {
                                var nowString = "现在"

                                val reserveTime = model.reserveTime?.toLongOrNull() ?: 0

                                // Unparseable times become 0, which is never in the future, so
                                // "现在" is kept; a future reserve time is replaced by the formatted
                                // ride-share time.
                                if (reserveTime > Aerial.currentTime()) {
                                    val showTime =
                                        getRideShareShowTime(
                                            model.reserveType ?: "",
                                            model.reserveStartTime?.toLongOrNull() ?: 0,
                                            model.reserveTime?.toLongOrNull() ?: 0)
                                    nowString = showTime
                                }
                                // Names longer than 12 characters are cut, e.g. a 15-character
                                // name becomes its first 12 characters plus "...".
                                val tempLastAddressName =
                                    if ((model.lastAddressName?.length
                                            ?: 0) > 12) "${model.lastAddressName?.substring(0, 12)}..." else model.lastAddressName
                                status = "${nowString}去「${tempLastAddressName}」"
                                btnText = "去查看"
                            }
                        } else {
                            title = "极速匹配车辆中"
                            btnText = "去查看"
                        }
                    }

                    OrderStatus.ON_GOING.value -> {
                        // The ride-share title depends on payStatus 101, but the subtitle is
                        // always the time-and-destination text built the same way as in the
                        // matching case.
                        if (isRideShareOrder) {
                            if (model.payStatus != 101) {
                                title = "你有1笔顺风车订单待出发"
                            } else {
                                title = "收到车主邀请，请尽快支付以免错过"
                                btnText = "去支付"
                            }
                            var nowString = "现在"
                            val reserveTime = model.reserveTime?.toLongOrNull() ?: 0

                            if (reserveTime > Aerial.currentTime()) {
                                nowString =
                                    getRideShareShowTime(model.reserveType ?: "",
                                        model.reserveStartTime?.toLongOrNull() ?: 0,
                                        model.reserveTime?.toLongOrNull() ?: 0)
                            }
                            val tempLastAddressName =
                                if ((model.lastAddressName?.length
                                        ?: 0) > 12) "${model.lastAddressName?.substring(0, 12)}..." else model.lastAddressName

                            status = "${nowString}去「${tempLastAddressName}」"
                        } else {
                            // Non-ride-share orders show plate and colour. getLicenseAndColor also
                            // switches the subtitle to the larger bold style.
                            isShowPlateInfo = true
                            title = "司机正在极速赶来"
                            status = getLicenseAndColor(model, tvSubTitle)
                        }
                    }

                    OrderStatus.ON_GOING_RIDE_SHARE.value -> {
                        // The carpool title is used only for a carpool order whose matchStatus is
                        // the string "1". A null result falls back to the default title, but an
                        // empty string from a missing activity does not.
                        if (model.isRideShareCarpoolOrder() && model.carpoolInfo?.matchStatus == "1") {
                            title = getCarpoolTitle(model) ?: "车主正在极速赶来"
                        } else {
                            title = "车主正在极速赶来"
                        }
                        isShowPlateInfo = true
                        status = getLicenseAndColor(model, tvSubTitle)
                    }

                    OrderStatus.LOADING.value -> {
                        title = if (isRideShareOrder) "车主已到达上车点" else "司机已到达上车点"
                        isShowPlateInfo = true
                        status = getLicenseAndColor(model, tvSubTitle)
                    }

                    OrderStatus.ORDER_LOADED.value -> {
                        title = if (model.isRideShareCarpoolOrder() && model.carpoolInfo?.matchStatus == "1") {
                            getCarpoolTitle(model) ?: "正在前往目的地"
                        } else {
                            "正在前往目的地"
                        }
                        // The status stays empty here, so the subtitle is hidden further down.
                        isShowPlateInfo = false
                    }

                    OrderStatus.DRIVER_COMPLETED.value -> {
                        title = "已到达目的地"
                        isShowPlateInfo = false
                        status = "费用结算中，请稍候..."
                    }

                    OrderStatus.SEND_BILL.value -> {
                        // This branch is only reached with a count of 1, so the title always reads
                        // one order.
                        title = "你有${orderNum}笔订单待支付"
                        isShowPlateInfo = false
                        btnText = "去支付"
                    }

                    else -> {
                        title = "你有1笔订单进行中"
                        isShowPlateInfo = false
                    }
                }
            }

            else -> {
                // With several orders only the count is shown, and the wording turns to payment
                // when the reported status is SEND_BILL.
                val tempTitle = if (tempOrderStatus == OrderStatus.SEND_BILL.value) {
                    "你有${orderNum}笔订单待支付"
                } else {
                    "你有${orderNum}笔订单进行中"
                }
                title = tempTitle
                isShowPlateInfo = false
            }
        }

        // The subtitle view is reused across calls, so the 17sp bold style set for plate info must
        // be reset to the default font at 12sp.
        if (!isShowPlateInfo) {
            tvSubTitle?.typeface = Typeface.DEFAULT
            tvSubTitle?.textSize = 12f
        }

        tvTitle?.text = title
        tvSubTitle?.text = status
        tvBtnOrderDetail?.setupText(btnText)

        // The subtitle is shown only when a branch produced text, e.g. hidden for ORDER_LOADED or
        // when plate or colour is missing.
        if (status.isNotEmpty()) {
            tvSubTitle?.setVisible()
        } else {
            tvSubTitle?.setGone()
        }

        // For the five active statuses, only a log line is printed here.
        if (tempOrderStatus == OrderStatus.MATCHING.value || tempOrderStatus == OrderStatus.ON_GOING.value || tempOrderStatus == OrderStatus.ON_GOING_RIDE_SHARE.value || tempOrderStatus == OrderStatus.LOADING.value || tempOrderStatus == OrderStatus.ORDER_LOADED.value) {
            XLSensors.logger()
                .printer()
                .i(
                    LauncherActivity::class.java.simpleName,
                    "ReportManager  订单进行中 调一次用户位置上报")
        }
    }

    /**
     * Returns a title for the carpool pick/send role in currType, or null for an unknown role or
     * when matchStatus is not 1. Returns an empty string when no activity is available.
     */
    private fun getCarpoolTitle(model: CheckHasUnFinishOrderModel): String? {
        val act = delegate.activity() ?: return ""
        return model.carpoolInfo?.let {
            if (it.matchStatus?.toIntOrNull() == 1) {
                when (it.currType) {
                    RideSharePickOrderType.PICK_ME.value -> act.getString(R.string.i18n_schedule_title_pick_me_ride_share)
                    RideSharePickOrderType.SEND_ME.value -> act.getString(R.string.i18n_schedule_title_send_me_ride_share)
                    RideSharePickOrderType.PICK_OTHER.value -> act.getString(R.string.i18n_schedule_title_pick_other_ride_share)
                    RideSharePickOrderType.SEND_OTHER.value -> act.getString(R.string.i18n_schedule_title_send_other_ride_share)
                    else -> null
                }
            } else {
                null
            }
        }
    }

    /**
     * Also restyles the subtitle to 17sp with the bold font, which is kept only if it loads.
     * Returns "plate‧colour", e.g. "A123" and "白" give "A123‧白", or an empty string when either
     * value is empty.
     */
    private fun getLicenseAndColor(model: CheckHasUnFinishOrderModel, tvSubTitle: TextView?): String {
        tvSubTitle?.textSize = 17f
        delegate.activity()?.apply {
            val tempR = ResourcesCompat.getFont(this, R.font.misans_bold)

            if (tempR != null) {
                tvSubTitle?.typeface = tempR
            }
        }
        if (model.licensePlate.isNotEmpty() && model.vehicleColor.isNotEmpty()) {
            val status = "${model.licensePlate}‧${model.vehicleColor}"
            return status
        }
        return ""
    }

    /**
     * Routing order: more than one order opens the list. An enterprise order opens its detail. Any
     * other order goes to the ride-share waiting page when the navigator says so, and otherwise to
     * the order detail.
     */
    @Suppress("DEPRECATION")
    private fun handleOrderClick(model: CheckHasUnFinishOrderModel?) {
        model?.also {
            val orderNum = it.inProcessOrderTotal ?: 0
            if (orderNum > 1) {
                TheRouter.build("sydavex://order/list")
                    .navigation()
                return
            }
            when (from@ OrderFrom.fromType(it.orderFrom)) {
                OrderFrom.EPOrder -> {
                    // A non-empty style type means carpooling is possible, so downgrade is its
                    // negation.
                    val tripUsingCarpool: Boolean = it.waitingPickUpPageStyleType?.isNotEmpty() == true

                    TheRouter.build("sydavex://order/orderDetail")
                        .withString("orderUuid", it.orderUuid)
                        .withInt("needFeeDetail", 1)
                        .withString("requestBasicNo", it.requestBasicNo)
                        .withBoolean("isEpOrder", true)
                        .withString("epId", it.epId)
                        .withBoolean("downgrade", tripUsingCarpool.not())
                        .navigation()
                }
                else -> {
                    if (OrderWaitingNavigator.shouldNavigateToRideShareWaiting(
                            orderStatus = it.orderStatus?.toIntOrNull(),
                            isMultiCategory = it.isMultiCategory,
                            waitingPickUpPageStyleType = it.waitingPickUpPageStyleType,
                            isRideShareOrder = OrderFrom.isRideShareOrder(OrderFrom.fromType(it.orderFrom))
                        )) {
                        OrderWaitingNavigator.navigateToRideShareWaiting(
                            orderUuid = it.orderUuid,
                            pageFrom = RideShareWaitingPageFrom.HOME_ORDER_PROGRESS.ordinal,
                            requestBasicNo = it.requestBasicNo,
                            isDowngrade = it.waitingPickUpPageStyleType.isNullOrEmpty()
                        )
                    } else {
                        jumpToOrderDetailPage(it)
                    }
                }
            }
        }
    }

    /**
     * 跳转到订单详情页
     */
    private fun jumpToOrderDetailPage(model: CheckHasUnFinishOrderModel?) {
        // Logs the uuid, status and multi-category flag before routing, so each navigation can be
        // traced.
        if (model == null) return
        online("jumpToOrderDetailPage : orderUUid = ${model.orderUuid} , orderStatus = ${model.orderStatus} , isMultiCategory = ${model.isMultiCategory}")
        TheRouter.build("sydavex://order/orderDetail")
            .withString("orderUuid", model.orderUuid) // 订单uuid
            .withInt("needFeeDetail", 1) // 是否查询费用
            .withInt("orderStatus", model.orderStatus?.toIntOrNull() ?: -1) // 订单状态
            .withString("requestBasicNo", model.requestBasicNo)
            .withBoolean("isMultiCategory", model.isMultiCategory ?: false) // 是否同时下单判断
            .withBoolean("downgrade", model.waitingPickUpPageStyleType.isNullOrEmpty()) // 是否不可拼车
            .navigation()
    }

    /**
     * Each resume either reloads the unfinished-order check or, when logged out, clears the model
     * so observers receive null.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (XLAccountManager.getInstance().isLoggedIn) {
            shareVM?.checkHasUnFinishOrder()
        } else {
            shareVM?.checkHasUnFinishOrderModel?.value = null
        }
    }

    /**
     * Drops the push listener so a destroyed owner no longer triggers rechecks.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        MqttSingleManager.getInstance().unSubscribePush(orderStatusChangeMqttMsg)
    }
}
