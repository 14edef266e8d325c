/*
 * Drives the security-center part of the order detail screen: a carousel of reminder texts and a
 * SecurityCenterDialog. onCreate subscribes to three view-model streams: texts go to the carousel
 * adapter, page data refreshes an open dialog, and report results either toast an error or open or
 * refresh the dialog. handle() must run to build the adapter; until then, incoming texts are
 * dropped by the null-safe calls. Order updates, resume and matching MQTT messages trigger new
 * queries. mSecurityDialog is the shared dialog reference; it is replaced on each open and cleared
 * on dismiss and destroy.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.sydavex.base.config.getOrderShareExplain
import com.sydavex.base.config.getSecurityCallLine
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.firstNonEmpty
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.sensor.carownerInviteClick
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.locationPermissionIsGranted
import com.sydavex.http.util.CommonParamUtil
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.sydavex.util.UrlUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.getCarownerInviteSource
import com.bellarix.lib_common_base.model.getRelatedOrderIds
import com.bellarix.lib_common_base.model.isCarOwnerInvite
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.JsonUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.llandroidutilcode.util.ToastUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.QuestionnaireDetail
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.security.SecurityCarouselAdapter
import com.bellarix.module_order.security.SecurityCenterListener
import com.bellarix.module_order.security.SecurityVM
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.security.module.Call110Model
import com.bellarix.security.module.SecurityPageModel
import com.bellarix.security.service.SecInit
import com.bellarix.security.ui.dialog.SecurityCenterDialog

/**
 * 安全中心
 */
class SecurityCenterStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(), OrderObserver {

    /**
     * Built in initSecurityCenterAdapter (called from handle) and released in onDestroy; every use
     * is null-safe or after handle.
     */
    private var securityCenterAdapter: SecurityCarouselAdapter? = null
    /**
     * Set true in onResume and consumed by handleOrder, so the first order update after a resume
     * re-queries the texts even when the status is unchanged.
     */
    var canRefreshSecurityText = false
    /**
     * Read only by getSecurityTravelStatus, where it turns ORDER_LOADED into travel status 3
     * instead of 2; nothing in this class sets it.
     */
    var almostComplete = false
    /**
     * Non-null from creation until the dialog's onDismiss or this strategy's onDestroy; the
     * observers and MQTT handling act on it only while it is showing.
     */
    internal var mSecurityDialog: SecurityCenterDialog? = null


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        //安全中心数据
        delegate.vm().securityText.observe(owner) {
            // Null or empty lists are ignored, so the carousel keeps what it already shows, such
            // as the placeholder set in handle.
            if (!it.isNullOrEmpty()) {
                //在订单进行中加上这条
                val securityData = it.filterNotNull().toMutableList()
                // The privacy reminder is appended last, and only for ON_GOING,
                // ON_GOING_RIDE_SHARE and LOADING; driverOrCarOwner supplies the noun in the text.
                if (listOf(OrderStatus.ON_GOING.value, OrderStatus.ON_GOING_RIDE_SHARE.value, OrderStatus.LOADING.value)
                        .contains(OrderStatusManager.currentOrderStatus().value)
                ) {
                    securityData.add(
                        SecurityCenterTextModel(
                            remindDoc = "为保护隐私，上车后再告诉${driverOrCarOwner()}手机尾号",
                            link = null, linkType = 0, color = null, placeHolder = null, questionnaireInfo = null
                        )
                    )
                }
                securityCenterAdapter?.setNewData(securityData as MutableList<SecurityCenterTextModel>)
            }
        }
        //安全中心页面数据
        delegate.vm().securityPageList.observe(
            owner
        ) { model: SecurityPageModel ->
            if (mSecurityDialog != null && mSecurityDialog!!.isShowing()) {
                if (mSecurityDialog != null) {
                    val user = XLAccountManager.instance.loadUserInfo()
                    // The user id falls back to an empty string when no user info loads; the
                    // center status is derived from the current order status at call time.
                    mSecurityDialog?.setData(user?.userFid.orEmpty(), delegate.vm().orderUuid.value.orEmpty(), OrderStatusManager.currentOrderStatus().value, getSecurityCneterStatus(), model, this.orderFrom.type)
                }
            }
        }
        //上报结果：失败时提示，成功时打开或刷新安全中心
        delegate.vm().reportResultErrorMsg.observe(owner) {
            // A non-empty message means the report failed; null or empty is treated as success.
            if (!it.isNullOrEmpty()) {
                ToastUtils.showLong(it)
            } else {
                // On success, a new dialog is shown if none is visible; otherwise the page is
                // re-queried and the result reaches the dialog through the securityPageList
                // observer.
                if (mSecurityDialog == null || !mSecurityDialog!!.isShowing()) {
                    mSecurityDialog = initSecurityCenter()
                    mSecurityDialog?.showDialog(delegate.activity().supportFragmentManager, "SECURITYDIALOG")
                } else {
                    delegate.vm().querySecurityPage(getSecurityTravelStatus(), delegate.vm().orderUuid.value.orEmpty())
                }
            }
        }
    }

    /**
     * Re-evaluated on every access from the latest order info; a missing or unknown orderFrom
     * falls back to GeneralOrder.
     */
    private val orderFrom: OrderFrom
        get() = OrderFrom.parseType(delegate.vm().orderInfoValue?.orderFrom)
            ?: OrderFrom.GeneralOrder

    /**
     * 查询安全中心文案
     */
    fun requestSecurityText(orderStatus: Int? = null) {
        // An activity can suppress text queries with the boolean extra "intercept_security_text";
        // it defaults to false.
        if (delegate.activity().intent.getBooleanExtra("intercept_security_text", false)) {
            return
        } else {
            // The travel status comes from the given status or, when null, from the last updated
            // status; a missing uuid becomes an empty string.
            delegate.vm().querySecurityText(
                getSecurityTravelStatus(orderStatus),
                delegate.vm().orderUuid.value ?: "", locationPermissionIsGranted(delegate.activity())
            )
        }
    }

    /**
     * Builds the adapter and its click handlers, attaches it to the carousel and seeds a single
     * "安全中心" entry that shows until server texts arrive.
     */
    override fun handle(vararg data: Any?) {
        val mCarouselView = delegate.binding().carouselView
        initSecurityCenterAdapter()
        mCarouselView.setAdapter(securityCenterAdapter!!)
        mCarouselView.setAnimTime(300)
        mCarouselView.intervalTime = 5000
        securityCenterAdapter?.setNewData(mutableListOf(SecurityCenterTextModel("安全中心", "", 0, null, null, null)))
        delegate.binding().ivSecurityLogo.setOnClickListener {
            openSecurityCenter()
        }
    }

    /**
     * Runs in the INIT phase.
     */
    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handleOrder(orderInfo: OrderInfoModel) {
        // Example: after onResume sets the flag, an update with the same status still queries once
        // and then clears the flag; later same-status updates do nothing.
        if (OrderStatusManager.lastUpdateStatus().value != orderInfo.orderStatus || canRefreshSecurityText) {
            requestSecurityText(orderInfo.orderStatus)
            offline("状态发生变化 刷新安全中心文案")
            canRefreshSecurityText = false
        }
    }

    override fun targetStatus(): List<Int> = listOf(10000)

    fun handlerMqttMsg(message: MqttMsg) {
        val model = delegate.vm()
        offline("收到异常停留MQTT消息")
        // Int.MIN_VALUE marks a strategyType that is absent or unparsable; the catch swallows
        // parse errors so the message is still handled.
        var strategy: Int = Int.MIN_VALUE
        try {
            strategy = JsonUtils.getInt(message.bizContent, "strategyType", Int.MIN_VALUE)
        } catch (_: Throwable) {
        }
        // The order id is taken from requestBasicNo, with orderId passed as the fallback.
        val orderId = JsonUtils.getString(message.bizContent, "requestBasicNo").firstNonEmpty(JsonUtils.getString(message.bizContent, "orderId"))
        val isRelationId = delegate.vm().orderInfoValue?.getRelatedOrderIds()?.contains(orderId) == true
        val isOrderId = orderId == delegate.vm().orderInfoValue?.resolveOrderOnlyId()
        // Messages for orders other than this one or its related orders are ignored.
        if (isRelationId || isOrderId) {
            // The page refresh and the order-level status report happen only while the dialog is
            // visible; the carousel text refresh below runs either way.
            if (mSecurityDialog != null && mSecurityDialog!!.isShowing()) { // 安全中心显示时接收到信令要刷新安全中心
                offline("安全中心显示，刷新安全中心")
                model.querySecurityPage(getSecurityTravelStatus(), model.orderUuid.value ?: "")
                if (strategy != Int.MIN_VALUE) {
                    SecurityCenterDialog.reportOrderSecurityStatus(model.orderUuid.value ?: "", model.orderStatus.value ?: -1, strategy)
                }
            }
            // 刷新安全中心跑马灯文字
            model.querySecurityText(getSecurityTravelStatus(OrderStatusManager.currentOrderStatus().value), model.orderUuid.value ?: "", locationPermissionIsGranted(delegate.activity()))
            // The policy status is reported with the app's foreground state whenever a strategy
            // value was parsed for a matching order.
            if (strategy != Int.MIN_VALUE) {
                SecurityCenterDialog.reportWorkingSecurityPolicyStatus(
                    AppUtils.isAppForeground(),
                    strategy
                )
            }
        }
    }

    /**
     * Installs a provider backed by a new SecurityVM only when none exists, then builds a fresh
     * dialog with its listener; it does not show the dialog.
     */
    private fun initSecurityCenter(): SecurityCenterDialog? {
        val model = delegate.vm()
        if (SecInit.provider == null) {
            SecInit.initProvider(SecurityVM())
        }
        val dialog = SecurityCenterDialog()
        //安全中心状态为默认状态时类型为2，否则为1
        if (getSecurityCneterStatus() == 0) {
            dialog.setCenterType(2)
        } else {
            dialog.setCenterType(1)
        }
        dialog.setListener(object : SecurityCenterListener() {
            override fun pageName(): String {
                return "订单详情页"
            }

            // Both getters read the view model at call time, so the dialog sees the latest uuid
            // and status.
            override fun getOrderId(): String {
                return delegate.vm().orderUuid.value ?: ""
            }

            override fun getOrderStatus(): Int? {
                return delegate.vm().orderStatus.value
            }

            // Action 1 starts the 110 call with order and vehicle data, 2 shares the trip, 3
            // reports a reason and 4 opens the call-line page; other codes do nothing here.
            override fun onAction(action: Int, data: Map<String, Any?>) {
                super.onAction(action, data)
                when (action) {
                    1 -> {
                        SecInit.startCall110(
                            delegate.activity(),
                            Call110Model(
                                model.orderInfoValue?.orderId,
                                model.orderInfoValue?.orderStatus,
                                model.carInfoValue?.licensePlate,
                                model.carInfoValue?.vehicleColor,
                                model.carInfoValue?.vehicleSubtype
                            )
                        )
                    }

                    else -> {
                        when (action) {
                            2 -> {
                                val orderStatus = model.orderStatus.value
                                // Sharing content is fetched only for ongoing, loading and loaded
                                // orders; the lambda passed in shows a warning message.
                                if (orderStatus == OrderStatus.ON_GOING.value || orderStatus == OrderStatus.ON_GOING_RIDE_SHARE.value || orderStatus == OrderStatus.LOADING.value || orderStatus == OrderStatus.ORDER_LOADED.value) {
                                    model.getShareContent(model.orderUuid.value) {
                                        showWarnMessage(delegate.activity(), ResUtil.getString(R.string.i18n_wechat_order_id_empty))
                                    }
                                } else {
                                    // Otherwise the share-explanation page opens; for ride-share
                                    // orders "?carpool=1" is appended, so "X" becomes
                                    // "X?carpool=1".
                                    var url = getOrderShareExplain()
                                    if (OrderFrom.isRideShareOrder(this@SecurityCenterStrategy.orderFrom)) {
                                        url += "?carpool=1"
                                    }
                                    XlRouterProxy.newInstance("sydavex://webview/home")
                                        .put("url", url.toString())
                                        .navigation()
                                }
                            }

                            3 -> {
                                // A missing or non-Int code is passed on as null.
                                val code = data["code"] as? Int
                                model.reportReason(code)
                            }

                            4 -> {
                                // The call-line URL is opened with the common request parameters
                                // appended.
                                XlRouterProxy.newInstance("sydavex://webview/home")
                                    .put("url", UrlUtil.appendParams(getSecurityCallLine(), CommonParamUtil.getCommon()))
                                    .navigation()
                            }
                        }
                    }
                }
            }

            // Cancels any pending page query and clears the reference, so the next open builds a
            // new dialog.
            override fun onDismiss() {
                model.cancelQuerySecurityPage()
                mSecurityDialog = null
            }

            // Each dialog resume re-queries the page for a logged-in user; a logged-out user gets
            // the dialog dismissed.
            override fun onResume() {
                if (XLAccountManager.instance.isLoggedIn) {//登录

                    model.querySecurityPage(getSecurityTravelStatus(), model.orderUuid.value.orEmpty())
                } else {//未登录
                    dialog.dismissAllowingStateLoss()
                }
            }
        })
        return dialog
    }


    private fun openSecurityCenter() {
        // Logged-out users are sent to login with an empty callback, and no dialog is opened.
        if (!XLAccountManager.instance.isLoggedIn) {//未登录
            XLUserManager.goToLogin(delegate.activity()) {}
            return
        }
        offline("打开安全中心弹窗 openSecurityCenter")
        // Always replaces the reference with a new dialog, so the isShowing check applies to that
        // new instance.
        mSecurityDialog = initSecurityCenter()
        if (mSecurityDialog?.isShowing() != true) {
            mSecurityDialog?.showDialog(delegate.activity().supportFragmentManager, "SECURITY1")
        }
        // Click tracking is recorded only for car-owner invite orders.
        delegate.vm().orderInfoValue?.let {
            if (it.isCarOwnerInvite()) {
                carownerInviteClick(delegate.vm().orderUuid.value.orEmpty(), "安全中心", it.getCarownerInviteSource())
            }
        }
    }

    private fun initSecurityCenterAdapter() {
        securityCenterAdapter = SecurityCarouselAdapter(delegate.activity())
        // Type 1 opens the center, 2 reports a reason and 4 saves a questionnaire answer; other
        // types are ignored.
        securityCenterAdapter!!.onClickListener = { type: Int, data: Map<String, Any?>? ->
            when (type) {
                1 -> openSecurityCenter()
                2 -> {
                    val code = data?.get("code") as? Int
                    delegate.vm().reportReason(code)
                }

                4 -> {
                    val moduleContent = data?.get("questionnaireName") as? String
                    val questionnaireId = data?.get("questionnaireId") as? String
                    val questionnaireDetail = data?.get("questionnaireDetail") as? QuestionnaireDetail
                    val triggerEvent = data?.get("triggerEvent") as? String
                    online("questionnaire click: id = $questionnaireId, detail = $questionnaireDetail, triggerEvent = $triggerEvent")
                    val model = delegate.vm()
                    // The answer is saved only when the id parses as a Long and the detail has an
                    // option title; for example, the id "abc" is skipped.
                    if (questionnaireId != null && questionnaireId.toLongOrNull() != null && questionnaireDetail != null && questionnaireDetail.optionTitle != null) {
                        model.saveQuestionnaire(questionnaireId.toLong(), triggerEvent ?: "", questionnaireDetail.optionTitle!!)
                        // Kotlin's nullable string plus yields "null_<title>" when the
                        // questionnaire name is missing.
                        securityCenterClick(moduleContent + "_" + questionnaireDetail.optionTitle, moduleContent ?: "")
                    }
                }
            }
        }
        // State 1 selects the warning icon and 2 the error icon; any other value, including null,
        // restores the default icon.
        securityCenterAdapter!!.onCoverListener = { state: Int? ->
            val drawableResId: Int = when (state) {
                1 -> R.drawable.module_order_security_center_ic_pop_wraning
                2 -> R.drawable.module_order_security_center_ic_pop_error
                else -> R.drawable.module_order_security_center_ic_pop
            }
            delegate.binding().ivSecurityLogo.setImageResource(drawableResId)
            val carouselView = delegate.binding().carouselView
            carouselView.post {
                DevLog.log("onCover2", "mBinding.carouselView.width:::" + delegate.binding().carouselView.width) // 跑马灯宽度
                val screenWidth = delegate.activity().windowManager.defaultDisplay.width // 屏幕宽度
                val targetScaleWidth = delegate.binding().carouselView.width + SizeUtils.dp2px(80f) // 跑马灯目标宽度
                //横向剩余距离不足12dp时，按钮区域底部留出46dp
                val isVertical: Boolean = !(targetScaleWidth <= screenWidth && (screenWidth - targetScaleWidth >= SizeUtils.dp2px(12f)))
                val layoutParams = delegate.binding().layoutBtns.layoutParams as ConstraintLayout.LayoutParams
                // The left, top and right margins are reset to 0 each time.
                layoutParams.setMargins(0, 0, 0, if (isVertical) SizeUtils.dp2px(46f) else 0)
                delegate.binding().layoutBtns.layoutParams = layoutParams
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Restarts the carousel and arms the one-time text refresh in handleOrder.
        delegate.binding().carouselView.startAutoScroll()
        canRefreshSecurityText = true
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        (mSecurityDialog?.takeIf { it.isShowing() })?.dismissAllowingStateLoss()
        mSecurityDialog = null
        securityCenterAdapter?.clear()
        securityCenterAdapter = null
    }

    /**
     * 1:未上车
     * 2:接乘中
     * 3:即将完成
     * 4:已完成
     * 0:默认状态
     */
    private fun getSecurityTravelStatus(orderStatus: Int? = null): Int {
        // Falls back to the last updated status, while getSecurityCneterStatus falls back to the
        // current status.
        val status = orderStatus ?: OrderStatusManager.lastUpdateStatus().value
        return when (status) {
            OrderStatus.MATCHING.value, OrderStatus.ON_GOING.value, OrderStatus.ON_GOING_RIDE_SHARE.value, OrderStatus.LOADING.value -> 1
            // ORDER_LOADED is the only status whose result depends on almostComplete.
            OrderStatus.ORDER_LOADED.value -> if (almostComplete) 3 else 2
            OrderStatus.DRIVER_COMPLETED.value, OrderStatus.SEND_BILL.value, OrderStatus.COMPLETED.value -> 4
            else -> 0
        }
    }

    /**
     * 安全中心状态
     * 1- 接单中
     * 2- 即将完成
     * 3- 已完成
     * 0- 其他
     */
    private fun getSecurityCneterStatus(orderStatus: Int? = null): Int {
        // Uses different codes from the travel status: ORDER_LOADED always maps to 2, and the
        // completed statuses map to 3.
        val deliverySecurityCenterStatus = orderStatus ?: OrderStatusManager.currentOrderStatus().value
        return when {
            listOf(OrderStatus.MATCHING.value, OrderStatus.ON_GOING.value, OrderStatus.ON_GOING_RIDE_SHARE.value, OrderStatus.LOADING.value)
                .contains(deliverySecurityCenterStatus) -> 1
            deliverySecurityCenterStatus == OrderStatus.ORDER_LOADED.value -> 2
            listOf(OrderStatus.DRIVER_COMPLETED.value, OrderStatus.SEND_BILL.value, OrderStatus.COMPLETED.value)
                .contains(deliverySecurityCenterStatus) -> 3
            else -> 0
        }
    }

    private fun driverOrCarOwner(): String {
        // Only RideShareOrder uses "车主"; every other source uses "司机".
        return if (orderFrom == OrderFrom.RideShareOrder) "车主" else "司机"
    }

    private fun securityCenterClick(moduleName: String, moduleContent: String) {
        // Sends a "security_center_click" event whose button_source is always the order detail
        // page.
        CommonSensor.Builder()
                .putParams("module_name", moduleName)
                .putParams("module_content", moduleContent)
                .putParams("button_source", "订单详情页")
                .build("security_center_click")
                .track()
    }


}
