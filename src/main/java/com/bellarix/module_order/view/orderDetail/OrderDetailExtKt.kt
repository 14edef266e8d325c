/*
 * Builds the texts and data that the order detail screen shows while an order waits for a driver
 * and then follows it. The hint builders read view-model state (realtime pick-up data,
 * compensation, estimated-time expiry) and a PickUpTimeCountDown to choose one waiting message,
 * and colour part of it with spans. optimizeEtaTime can lengthen a driver ETA in seconds by
 * experiment rules and logs an exposure event once per order group, tracked in a key-value store.
 * toXlOrderInfo converts an OrderInfoModel plus view-model state into the XlOrderInfo used by the
 * map layer, relying on the countdown, point-conversion and ride-share-type helpers below it.
 */
package com.bellarix.module_order.view.orderDetail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ellenia.wp.aerial.Aerial
import com.wellaria.zenverex.map.common.model.LatLng
import com.wellaria.zenverex.xlsctx.kmp.model.OrderPoiItem
import com.wellaria.zenverex.xlsctx.kmp.model.RelayOrderInfo
import com.wellaria.zenverex.xlsctx.kmp.model.SharedGoodsInfo
import com.wellaria.zenverex.xlsctx.kmp.model.SharedSeatOrderInfo
import com.wellaria.zenverex.xlsctx.kmp.model.XlOrderInfo
import com.wellaria.zenverex.xlsctx.kmp.model.XlOrderState
import com.wellaria.zenverex.xlsctx.model.OrderType
import com.wellaria.zenverex.xlsctx.model.SharedGoodsOrderState
import com.sydavex.base.config.dynamicMapCarIcon
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.RideSharePickOrderType
import com.bellarix.lib_common_base.model.AddrInfo
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.EtaOptimizeModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.PassingAddrInfo
import com.bellarix.lib_common_base.model.isCarpoolOrder
import com.bellarix.lib_common_base.model.isMultiCategoryOrder
import com.bellarix.lib_common_base.model.isSfOrder
import com.bellarix.lib_common_base.model.orderInfoFlag
import com.bellarix.llandroidutilcode.util.TimeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitDriverNum
import com.bellarix.sensors.core.XLSensors

/**
 * 司机数量提示，高亮"知"与"名"之间的数字
 */
fun buildHuntingNoticeSpan(driverNum: Int): SpannableString {
    val driverText = ResUtil.getString(R.string.i18n_order_hunting_notice_driver, driverNum.toString())
    // The highlighted range is the text strictly between the first 知 and the first 名, so the
    // resource string must contain both characters, with 知 first, for the indices to form a valid
    // range.
    val otherDriverStart = driverText.indexOf("知")
    val otherDriverEnd = driverText.indexOf("名")

    return SpannableString(driverText).apply {
        // The colour is fixed at #222222 whatever the order type, unlike the faster hints below.
        val driverColor = ForegroundColorSpan(Color.parseColor("#222222"))
        setSpan(
            driverColor,
            otherDriverStart + 1,
            otherDriverEnd,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * 更快提示，高亮"人"之前的人数
 */
fun buildFasterHintSpan(value: String,isSfOrder:Boolean): SpannableString {
    val text = ResUtil.getString(R.string.i18n_taxi_hailing_sydavex_faster, value)
    // The span runs from index 0 up to, but not including, the first 人, so the count must open the
    // resource text and the text must contain 人.
    val index = text.indexOf("人")

    return SpannableString(text).apply {
        // Sf orders get the blue highlight; all others get the same dark grey used for the driver
        // count.
        val color = if (isSfOrder) "#007AFF" else "#222222"
        val contentColor = ForegroundColorSpan(Color.parseColor(color))
        setSpan(contentColor, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

/**
 * 更快提示（第二种文案），高亮"人"之前的人数
 */
fun buildFasterHintSpan2(value: String,isSfOrder:Boolean): SpannableString {
    // Identical to buildFasterHintSpan except for the string resource, so any change to the span
    // logic has to be made in both.
    val text = ResUtil.getString(R.string.i18n_taxi_hailing_sydavex_faster2, value)
    val index = text.indexOf("人")

    return SpannableString(text).apply {
        val color = if (isSfOrder) "#007AFF" else "#222222"
        val contentColor = ForegroundColorSpan(Color.parseColor(color))
        setSpan(contentColor, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

/**
 * 等待接单阶段提示语
 */
fun getUserWaitHint(mv: OrderDetailViewModel, orderModel: OrderInfoModel?, down: PickUpTimeCountDown?) : CharSequence {
    // Stored lock-failure flag, false when missing; it is only logged and plays no part in
    // choosing the text.
    val lockFailure = XlNewKv.getCommon("lockStatusFail", false) ?: false
    val estimatedTimeExpired = mv.isEstimatedTimeExpired()
    // The two AB flags split orders that have an estimatePickUpTime by whether the estimated time
    // has passed; both are false when the order has no estimate.
    val hitAbAndExpired = estimatedTimeExpired && orderModel?.estimatePickUpTime != null
    val hitAb = !estimatedTimeExpired && orderModel?.estimatePickUpTime != null
    // The countdown's hit state adds two phases: hit but not completed behaves like a still-valid
    // estimate, hit and completed like an expired one.
    val driverChanged = down?.hit() == true
    val waitEtaTransLoading = down?.hit() == true && !down.isCompleted()
    val waitEtaLoading = down?.hit() == true && down.isCompleted()
    val loopRequestType = mv.realtimePickUpModel.value?.loopRequestType
    // userTotal is 0 when the realtime pick-up data has not loaded.
    val userTotal = mv.realtimePickUpModel.value?.userTotal ?: 0
    // Compensation counts only when a compensation model exists and the overtime-compensation case
    // is not hit.
    val isCompensation = mv.compensationModel.value != null && !mv.isHitOvertimeCompensation()
    // A lastDispatchType of 2 suppresses both count-based faster hints and the short-handed
    // message.
    val isReplyOrderDriverChanged = listOf(2).contains(orderModel?.lastDispatchType)
    XLSensors.logger().Offline().d(
        "UserWait",
        "lockStatusFail = $lockFailure,hitEtaAbAndExpired = $hitAbAndExpired,hitEtaAb = $hitAb," +
                "loopRequestType = $loopRequestType,userTotal = $userTotal"
    )
    // Multi-category orders always show the configured title and skip every rule below.
    val text = if(isMultiCategoryOrder(orderModel)) GeneralConfigManager.multiCategoryReplyPageMainTitle()
    else {
        // Counts are capped for display: 999 stays "999", while 1000 or more becomes "999+".
        val peopleNum = if (userTotal < 1000) userTotal.toString() else "999+"
        // First faster hint: the estimate is still valid and the countdown is not hit, or the
        // countdown is running. It also needs loopRequestType 1 or 4, active compensation and no
        // dispatch type 2.
        val faster1IsHitAb =
            ((hitAb && !driverChanged) || waitEtaTransLoading) && (loopRequestType == 1 || loopRequestType == 4) && isCompensation && !isReplyOrderDriverChanged
        // Expired-or-done phase: an estimate that has expired while the countdown is not hit, or a
        // countdown that is hit and completed; this never overlaps the condition above.
        val faster2TransLoading = (hitAbAndExpired&& !driverChanged) || waitEtaLoading
        val faster2IsReport1 = faster2TransLoading && loopRequestType == 1 && isCompensation && !isReplyOrderDriverChanged
        val faster2IsReport2 =
            faster2TransLoading && loopRequestType == 4 && isCompensation && !isReplyOrderDriverChanged
        // Report3 equals the phase flag itself, so any expired-or-done case that misses Report1
        // and Report2 lands here.
        val faster2IsReport3 = faster2TransLoading
        val isHit = mv.isTransportCapacity()
        // Branch order matters because the flags overlap. In the expired phase with compensation,
        // loopRequestType 1 gives faster hint 2 and type 4 gives the short-handed text. Without
        // compensation it falls through to the call-more-driver text.
        when {
            faster1IsHitAb -> buildFasterHintSpan(peopleNum,orderModel?.let { orderInfoFlag(it)}?:false)

            faster2IsReport1 -> buildFasterHintSpan2(peopleNum,orderModel?.let {orderInfoFlag(it)}?:false)

            faster2IsReport2 -> ResUtil.getString(R.string.i18n_short_handed_wait_please)

            // isTransportCapacity picks between the two call-more-driver strings here, and in the
            // next branch it enables the driver-count notice.
            faster2IsReport3 -> if(isHit) ResUtil.getString(R.string.i18n_order_hunting_call_more_driver) else ResUtil.getString(R.string.i18n_order_hunting_call_more_driver1)

            isHit -> buildHuntingNoticeSpan(UserWaitDriverNum.getDriverNum2())

            else -> "周围司机少，请耐心等待"
        }
    }

    return text
}

/**
 * 等待接单阶段提示语
 */
fun getMatchingStatusText(mv: OrderDetailViewModel,model: OrderInfoModel?, down: PickUpTimeCountDown?) : CharSequence{
    // This flag only feeds the log; the when below checks lastDispatchType 2 directly.
    val driverChanged = listOf(2).contains(model?.lastDispatchType)
    val loopRequestType = mv.realtimePickUpModel.value?.loopRequestType
    val estimatedTimeExpired = mv.isEstimatedTimeExpired()
    // notHit is true both when there is no countdown and when the countdown exists but is not hit.
    val notHit = down?.hit() != true
    val waitEtaTransLoading = down?.hit() == true && !down.isCompleted()
    val waitEtaLoading = down?.hit() == true && down.isCompleted()
    XLSensors.logger().Offline().d(
        "UserWait",
        "driverChanged = $driverChanged loopRequestType = ${loopRequestType} model?.estimatePickUpTime = ${model?.estimatePickUpTime}"
    )
    // Multi-category orders get the fixed searching text whatever their state.
    val text =  if(isMultiCategoryOrder(model)){
        "正在持续为你找车"
    }else when {
        // Dispatch type 2 takes precedence over every ETA state.
        model?.lastDispatchType == 2 -> {
            "正在优先为你寻找司机"
        }
        (!estimatedTimeExpired && notHit) || waitEtaTransLoading -> {
            // In the valid-estimate or running-countdown phase, an order without
            // estimatePickUpTime gets an empty string, so no status text is shown.
            if (model?.estimatePickUpTime != null) {
                "正在持续为你找车"
            } else {
                ""
            }
        }
        else -> {
            // Loop types 4 and 1 both map to the same peak-time text. Any other type in the
            // expired-or-done phase gets the widened-search text, and states outside that phase
            // keep the searching text.
            val expiredOrLoading = (estimatedTimeExpired && notHit) || waitEtaLoading
            when {
                expiredOrLoading && loopRequestType == 4 -> {
                    ResUtil.getString(R.string.i18n_peek_time_hunting_faster)
                }
                expiredOrLoading && loopRequestType == 1 -> {
                    ResUtil.getString(R.string.i18n_peek_time_hunting_faster)
                }
                expiredOrLoading -> {
                    ResUtil.getString(R.string.i18n_expanding_search_scope)
                }
                else -> {
                    "正在持续为你找车"
                }
            }
        }
    }
    return text
}

/**
 * 加载车头图
 */
fun loadCarIconBitmap(context: Context, carInfoModel : CarInfoModel?,block:(Bitmap, String)-> Unit) {
    // When dynamic car icons are off or no path is found, nothing is loaded and the block never
    // runs.
    if(dynamicMapCarIcon()){
        val cachePath = XlNewKv.getStringEnv("key_map_card_img_file_path")
        // A non-empty cached file path takes priority over the car's carPhoneUrl; if both are
        // missing the path is empty.
        val path :String= cachePath.ifEmpty {  carInfoModel?.carPhoneUrl?:"" }

        if(path.isNotEmpty()) {
            // submit() starts the load without a view, so the bitmap reaches callers only through
            // the listener.
            Glide.with(context)
                .asBitmap()
                .load(path)
                .addListener(object : RequestListener<Bitmap>{
                    // Returning false lets Glide go on with its default failure handling; the
                    // block is not invoked on failure.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        DevLog.log("glideDownload", "resource:${resource}")
                        resource?.let {
                            // The block receives the path that was actually loaded, so callers can
                            // tell a cached file from the remote URL.
                            block.invoke(it, path)
                        }
                        // Returning true marks the result as handled, so Glide does not also
                        // deliver it to the submitted target.
                        return true
                    }

                })
                .submit()
        }
    }
}

/**
 * Returns realEtaTime in seconds, possibly lengthened by an experiment rule's adjustment; only the
 * two ongoing pick-up statuses are ever adjusted.
 */
fun optimizeEtaTime(
    orderStatus:Int,
    orderUuid: String,
    orderUuids:List<String>,
    etaAb: EtaOptimizeModel?,
    distance: Float,
    realEtaTime: Long
): Long {
    return if (orderStatus == OrderStatus.ON_GOING.value || orderStatus == OrderStatus.ON_GOING_RIDE_SHARE.value) {
        val etaAbin = etaAb?.run {
            // Minutes are truncated, so 599 seconds gives 9.
            val etaMinutes = (realEtaTime / 60).toInt()
            if (isHitAbTest) {
                var realEtaAddTime= 0
                // Every rule is checked and a later match overwrites an earlier one, so the last
                // matching rule wins. Example: realEtaTime 600 (10 min), distance 1500, and a rule
                // with threshold 5, distance 1000..2000, ETA 8..15 and adjustMinute 2 give 600 +
                // 120 = 720.
                rules?.forEach { rule ->
                    if (etaMinutes > rule.miniThresholdMinute &&
                        distance >= rule.pickupDistanceMin && distance <= rule.pickupDistanceMax &&
                        etaMinutes >= rule.realEtaTimeMin && etaMinutes <= rule.realEtaTimeMax
                    ) {
                        realEtaAddTime = rule.adjustMinute * 60
                    }
                }
                XLSensors.logger().createOffline().d(
                    "optimizeEta",
                    " eta 时间优化 命中ab 执行了优化adjustMinute: $realEtaAddTime realEtaTime:$realEtaTime distance:$distance"
                )
                // The exposure event is sent only when the stored order id is not in orderUuids.
                // The current orderUuid is then stored, so repeated calls for the same order group
                // report once.
                val exportEtaLastOrder = XlNewKv.getCommon("EXPO_ETA_ORDER","")
                if (!orderUuids.contains(exportEtaLastOrder)) {
                    XlNewKv.putCommon("EXPO_ETA_ORDER",orderUuid)
                    OrderSensor.Builder()
                        .putParams("eta_before", "$etaMinutes")
                        .putParams("eta_after", "${(realEtaTime + realEtaAddTime) / 60}")
                        .putParams("order_uuid", orderUuid)
                        .putParams("is_experiment_group", "${etaAb.hitAbTestType}")
                        .putParams("is_eta_adjusted", realEtaAddTime != 0)
                        .build("orderdetail_eta_expo").trace()
                }
                // With no matching rule the added time stays 0 and the ETA comes back unchanged,
                // while the event still reports is_eta_adjusted as false.
                realEtaTime + realEtaAddTime
            } else {
                XLSensors.logger().createOffline().d(
                    "optimizeEta",
                    " eta 时间优化 没有命中ab 没有执行了优化 realEtaTime:$realEtaTime distance:$distance"
                )
                val exportEtaLastOrder = XlNewKv.getCommon("EXPO_ETA_ORDER","")
                if (!orderUuids.contains(exportEtaLastOrder)) {
                    XlNewKv.putCommon("EXPO_ETA_ORDER",orderUuid)
                    OrderSensor.Builder()
                        .putParams("eta_before", "$etaMinutes")
                        .putParams("eta_after", "${realEtaTime / 60}")
                        .putParams("order_uuid", orderUuid)
                        .putParams("is_experiment_group", "${etaAb.hitAbTestType}")
                        .putParams("is_eta_adjusted", false)
                        .build("orderdetail_eta_expo").trace()
                }
                realEtaTime
            }
        } ?:kotlin.run {
            // A null etaAb means no strategy: the ETA passes through and no exposure event is
            // sent.
            XLSensors.logger().createOffline().d(
                "optimizeEta",
                " eta 时间优化 没有策略 没有执行了优化 realEtaTime:$realEtaTime distance:$distance"
            )
            realEtaTime
        }
        etaAbin
    } else {
        // Any status other than the two ongoing ones leaves the ETA untouched.
        XLSensors.logger().createOffline().d(
            "optimizeEta",
            " eta 时间优化 订单状态不匹配 orderStatus: $orderStatus realEtaTime:$realEtaTime distance:$distance"
        )

        realEtaTime
    }
}

/**
 * Returns (value, unit) for the pick-up countdown label, or two empty strings when neither display
 * applies.
 */
fun getPickUpCountDownPair(
    haveDriverInDriveUnitShow: Boolean,
    hasRealTimeEtaShow: Boolean,
    orderModel: OrderInfoModel,
    down: PickUpTimeCountDown?
): Pair<String, String> {
    return if (haveDriverInDriveUnitShow) {
        // A missing countdown gives empty strings instead of failing.
        Pair(down?.remaining()?:"", down?.unit()?:"")
    } else if (hasRealTimeEtaShow&&!(down?.hit() == true)) {
        // This branch needs estimatePickUpTime to be non-null. It shows the estimate as HH:mm with
        // a fixed unit text, and only while the countdown is not hit.
        Pair(TimeUtils.millis2String(orderModel.estimatePickUpTime!!,"HH:mm"), "前接单")
    } else {
        Pair("", "")
    }
}

/**
 * Builds a new XlOrderInfo on each call; fields the order lacks stay null or take the defaults set
 * here.
 */
fun OrderInfoModel.toXlOrderInfo(viewModel: OrderDetailViewModel): XlOrderInfo {
    return XlOrderInfo().also { xlOrderInfo ->
        xlOrderInfo.totalCountDownTime = getTotalCountDownTime(this)
        xlOrderInfo.remainCountDownTime = getRemainCountDownTime(this)
        xlOrderInfo.driverId = this.driverId
        // reserveTime is a millisecond string converted to seconds; a missing or non-numeric value
        // gives 0.
        xlOrderInfo.useCarTime = (this.reserveTime?.toLongOrNull() ?: 0L) / 1000
        xlOrderInfo.orderId = this.orderId
        xlOrderInfo.driverFid = viewModel.driverFid
        // The first address is the start and the last is the destination, so a one-element list
        // makes them the same point.
        xlOrderInfo.fromPoiItem = this.addrInfo?.firstOrNull()?.toOrderPoiItem()
        xlOrderInfo.toPoiItem = this.addrInfo?.lastOrNull()?.toOrderPoiItem()
        xlOrderInfo.wayPoints = this.passingAddrInfo?.map { it.toOrderPoiItem() }
        xlOrderInfo.isPaid =
            this.billPayStatus == null || this.billPayStatus != BillPayStatus.PAY_PENDING.value
        xlOrderInfo.fulfillmentPlatform = this.fulfillmentPlatform
        xlOrderInfo.orderType =
            if(isCarpoolOrder(this)&&this.carpoolInfo?.degradeFlag != 1){
                OrderType.ORDER_TYPE_SF_SHARE
            }else if (isSfOrder(this)) {
                OrderType.ORDER_TYPE_SF
            } else {
                OrderType.ORDER_TYPE_ONLINE_RIDE
            }

        // When present, mapSdkOrderStatus overrides orderStatus, but only for this mapping.
        val orderStatus = this.mapSdkOrderStatus ?: this.orderStatus
        xlOrderInfo.orderStatus = when {
            orderStatus == OrderStatus.MATCHING.value -> {
                XlOrderState.ORDER_WAITING
            }
            orderStatus == OrderStatus.ON_GOING.value -> {
                // Ongoing Sf orders split by payment: PAY_PENDING gives the unpaid pre-ongoing
                // state.
                if(isSfOrder(this)) {
                    if (this.billPayStatus != null && this.billPayStatus == BillPayStatus.PAY_PENDING.value) {
                        XlOrderState.SF_ORDER_STATUS_PRE_ONGOING_UNPAY
                    } else {
                        XlOrderState.SF_ORDER_STATUS_PRE_ONGOING
                    }
                } else {
                    XlOrderState.SCTX_ORDER_STATUS_PICKUPPASSENGER
                }
            }
            orderStatus == OrderStatus.ON_GOING_RIDE_SHARE.value -> {
                XlOrderState.SCTX_ORDER_STATUS_PICKUPPASSENGER
            }
            orderStatus == OrderStatus.LOADING.value -> {
                XlOrderState.SCTX_ORDER_STATUS_WAITPASSENGER
            }
            orderStatus == OrderStatus.ORDER_LOADED.value -> {
                XlOrderState.SCTX_ORDER_STATUS_PASSENGERONBOARD
            }
            orderStatus == OrderStatus.DRIVER_COMPLETED.value -> {
                XlOrderState.SCTX_ORDER_STATUS_UNPAY
            }
            orderStatus == OrderStatus.COMPLETED.value
                    || orderStatus == OrderStatus.SEND_BILL.value -> {
                XlOrderState.SCTX_ORDER_STATUS_ORDERCOMPLETE
            }
            // Five cancel and timeout statuses all become ORDER_CANCEL; any status not listed
            // becomes UNKNOWN.
            listOf(
                OrderStatus.USER_CANCELLED.value,
                OrderStatus.UNPAID_CANCELED.value,
                OrderStatus.SERVICE_CANCELED.value,
                OrderStatus.DRIVER_REJECTED.value,
                OrderStatus.ORDER_TIMEOUT.value
            ).contains(orderStatus) -> {
                XlOrderState.ORDER_CANCEL
            }
            else -> {
                XlOrderState.UNKNOWN
            }
        }
        // Index of the first waypoint not yet passed; -1 when all are passed or there are no
        // waypoints.
        xlOrderInfo.wayPointIndex =
            this.passingAddrInfo?.indexOfFirst { !it.passingPosition } ?: -1

        xlOrderInfo.relayInfo = this.relayOrderInfoVO?.let {
            // Only an order with relayOrder true gets relay data; false or null leaves relayInfo
            // null.
            if (it.relayOrder == true) {
                RelayOrderInfo().also { relayOrderInfo ->
                    relayOrderInfo.orderId = it.relayOrderId
                    // Missing relay coordinates fall back to 0.0, 0.0.
                    relayOrderInfo.lastOrderFinalAddress = OrderPoiItem().also { orderPoiItem ->
                        orderPoiItem.latLng =
                            LatLng(
                                it.relayLatLon?.lat ?: 0.0,
                                it.relayLatLon?.lon ?: 0.0
                            )
                    }
                    // The relay leg counts as finished only when its status is COMPLETED.
                    relayOrderInfo.isFinish =
                        it.relayOrderStatus == OrderStatus.COMPLETED.value
                }
            } else {
                null
            }
        }

        // Any carpool info produces seat data, degraded orders included, which carry degradeFlag
        // as downgrade.
        xlOrderInfo.sharingSeatInfo = this.carpoolInfo?.let {
            SharedSeatOrderInfo().also { sharedSeatOrderInfo ->
                sharedSeatOrderInfo.carShareId = it.mapId
                sharedSeatOrderInfo.orderStatus = getRideShareOrderType(this)
                sharedSeatOrderInfo.downgrade = it.degradeFlag
                sharedSeatOrderInfo.sharedOrderAllAddress = it.riderList?.map {
                    OrderPoiItem().also { orderPoiItem ->
                        orderPoiItem.latLng =
                            LatLng(it.lat, it.lon)
                        orderPoiItem.address = it.address
                    }
                }
                // matchStatus is a string; only a value that parses to 1 counts as matched.
                sharedSeatOrderInfo.isMatchSuccess = it.matchStatus?.toIntOrNull()==1
            }
        }

        // Goods data comes from the view model's convey model and is filled only for
        // quick-delivery orders; otherwise it is null.
        xlOrderInfo.sharingGoodsInfo = viewModel.carpoolConveyModel.value?.let {
            val conveyInfo = it.conveyInfo
            if (conveyInfo != null && conveyInfo.isHllQuickDeliveryOrder) {
                SharedGoodsInfo().also { orderInfo ->
                    orderInfo.orderId = conveyInfo.orderId

                    // Missing start or end coordinates default to 0.0.
                    orderInfo.startAddress = OrderPoiItem().also { poiItem ->
                        poiItem.latLng = LatLng(
                            conveyInfo.start?.lat ?: 0.0,
                            conveyInfo.start?.lng ?: 0.0
                        )
                    }
                    orderInfo.endAddress = OrderPoiItem().also { poiItem ->
                        poiItem.latLng = LatLng(
                            conveyInfo.end?.lat ?: 0.0,
                            conveyInfo.end?.lng ?: 0.0
                        )
                    }
                    orderInfo.waypoints = conveyInfo.midAddressAry?.map { address ->
                        OrderPoiItem().also { poiItem ->
                            poiItem.title = address.name
                            poiItem.latLng =
                                LatLng(
                                    address.lat,
                                    address.lng
                                )
                        }
                    }?.toMutableList()
                    orderInfo.wayPointIndex = if (!orderInfo.waypoints.isNullOrEmpty()) {
                        // curMidAddressNo is one-based, so 2 becomes index 1; without waypoints
                        // the index is -1.
                        conveyInfo.curMidAddressNo - 1
                    } else {
                        -1
                    }
                    // Convey status codes 1, 7, 10 and 15 map to named states; every other code
                    // becomes UNKNOWN_OR_UNLOADED.
                    orderInfo.orderStatus = when (conveyInfo.orderStatus) {
                        1 -> SharedGoodsOrderState.GOING_TO_LOADING_POINT
                        7 -> SharedGoodsOrderState.GOING_TO_UNLOADING_POINT
                        10 -> SharedGoodsOrderState.UNLOADING
                        15 -> SharedGoodsOrderState.WAITING_TO_LOAD
                        else -> SharedGoodsOrderState.UNKNOWN_OR_UNLOADED
                    }
                }
            } else {
                null
            }
        }
    }

}

/**
 * Seconds left in a 180-second window after loadingTime; for example, loaded 50 s ago gives 130.
 * Returns -1 when the order is not LOADING, when loadingTime is missing or non-positive, or once
 * the window has passed.
 */
fun getRemainCountDownTime(orderInfo: OrderInfoModel): Int {
    if (orderInfo.orderStatus == OrderStatus.LOADING.value) {
        val loadingTime = orderInfo.loadingTime.parseLongOrZero()
        return if (loadingTime <= 0L) {
            -1
        } else {
            val currentTime = Aerial.currentTime()
            // loadingTime is in milliseconds, and the elapsed time is truncated to whole seconds.
            val diffTime = (currentTime - loadingTime) / 1000
            if (diffTime < 180L) {
                180 - diffTime.toInt()
            } else {
                -1
            }
        }
    } else return -1
}

/**
 * Total countdown length: 180 seconds for LOADING orders and -1 for all others.
 */
fun getTotalCountDownTime(orderInfo: OrderInfoModel): Int {
    if (orderInfo.orderStatus == OrderStatus.LOADING.value) {
        // Sf orders from the sharing valuation page count from reserveTime instead, and a missing
        // reserveTime gives -1. The value is not clamped, so 200 s after reserveTime it is -20.
        return if (isSfOrder(orderInfo) && orderInfo.orderSourcePage == OrderSourcePage.SHARING_VALUATION.name) {
            val reserveTime = orderInfo.reserveTime?.parseLongOrZero()?:0L
            if (reserveTime <= 0L) {
                -1
            } else {
                val currentTime = Aerial.currentTime()
                val diffTime = (currentTime - reserveTime) / 1000
                180 - diffTime.toInt()
            }
        } else {
            180
        }
    } else {
        return -1
    }
}

/**
 * A non-numeric cityId becomes -1, and the poi fields stay null when poiInfo is null.
 */
fun AddrInfo.toOrderPoiItem(): OrderPoiItem {
    return OrderPoiItem().apply {
        poiId = this@toOrderPoiItem.poiInfo?.poiId
        poiSource = this@toOrderPoiItem.poiInfo?.poiSource
        title = this@toOrderPoiItem.name
        address = this@toOrderPoiItem.address
        cityId = this@toOrderPoiItem.cityId.toIntOrNull() ?: -1
        latLng = LatLng(
            this@toOrderPoiItem.latLon.lat,
            this@toOrderPoiItem.latLon.lon
        )
    }
}

/**
 * Same mapping as the AddrInfo version, written separately because the receiver type differs.
 */
fun PassingAddrInfo.toOrderPoiItem(): OrderPoiItem {
    return OrderPoiItem().apply {
        poiId = this@toOrderPoiItem.poiInfo?.poiId
        poiSource = this@toOrderPoiItem.poiInfo?.poiSource
        title = this@toOrderPoiItem.name
        address = this@toOrderPoiItem.address
        cityId = this@toOrderPoiItem.cityId.toIntOrNull() ?: -1
        latLng = LatLng(
            this@toOrderPoiItem.latLon.lat,
            this@toOrderPoiItem.latLon.lon
        )
    }
}

/**
 * 获取订单的拼车类型
 */
fun getRideShareOrderType(orderInfo: OrderInfoModel): Int {
    // A matchStatus of 0 is a failed match and returns 1; null or non-numeric values fall through
    // to currType.
    val matchStatus = orderInfo.carpoolInfo?.matchStatus?.toIntOrNull()
    val isMatchFail = matchStatus!=null && matchStatus == 0
        return if (isMatchFail) 1 else {
            // Codes are PICK_ME 2, PICK_OTHER 3, SEND_ME 4 and SEND_OTHER 5. Missing carpool info
            // or an unknown type gives 1, the same as a failed match.
            when(orderInfo.carpoolInfo?.currType){
                RideSharePickOrderType.PICK_ME.value -> 2
                RideSharePickOrderType.SEND_ME.value -> 4
                RideSharePickOrderType.PICK_OTHER.value -> 3
                RideSharePickOrderType.SEND_OTHER.value -> 5
                else -> 1
            }
        }
}
