package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.viewModelScope
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.therouter.TheRouter
import com.sydavex.base.config.getCertRedirect
import com.sydavex.base.config.getContactUs
import com.sydavex.base.config.getCostDesc
import com.sydavex.base.config.getInvoicesRedirect
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.AppStoreScoreManager
import com.sydavex.util.ResUtil
import com.sydavex.util.UrlUtil
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.ExpandPushUserModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.RatingTagsModel
import com.bellarix.lib_common_base.model.ScheduleFunctionMenu
import com.bellarix.lib_common_base.model.ScheduleFunctionMenuType
import com.bellarix.lib_common_base.model.isRideShareOrder
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.interceptor.UrlParamsUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding
import com.bellarix.module_order.databinding.XlOrderFinishBinding
import com.bellarix.module_order.dialog.OrderEvaluateDialog
import com.bellarix.module_order.security.SecurityVM
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel
import com.bellarix.security.module.Call110Model
import com.bellarix.security.service.SecInit
import com.bellarix.sensors.core.XLSensors
import com.bellarix.toast.user.showWarnMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class XlOrderFinishLayoutNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val TAG = "XlOrderFinishLayoutNew"
    private var orderInfo: OrderInfoModel? = null
    private var carInfo: CarInfoModel? = null
    private var orderDetailBinding: ActivityOrderDetailNewBinding? = null
    /**
     * Must be assigned before checkEvaluate runs, or the lateinit access throws.
     */
    lateinit var orderEvaluateDialog: OrderEvaluateDialog
    private var expandPushUserModel: ExpandPushUserModel? = null
    private var ratingTagsModel: RatingTagsModel? = null
    private var orderDetailViewModel: NewOrderDetailViewModel? = null
    private val xlOrderFinishBinding: XlOrderFinishBinding
    private var sensorPageName: String? = null
    private var sensorModuleName: String? = null
    private var navigatedToInvoice = false

    internal fun checkAppScore() {
        val orderUuid = orderInfo?.orderUuid
        // Without an order uuid, or a non-null query result, the evaluate dialog is never shown
        // from here.
        if (orderUuid != null) {
            orderDetailViewModel?.userOrderFirstCompleteQuery(orderUuid) {
                if (it != null) {
                    AppStoreScoreManager.canScore(context, it) {
                        // The evaluate dialog opens only if the score manager invokes this
                        // callback.
                        checkEvaluate()
                    }
                }
            }
        }
    }


    private fun dealFunctionMenuClick(menu: ScheduleFunctionMenu) {
        when (menu.type) {
            ScheduleFunctionMenuType.BlockDriver -> {
                blockDriverNew()
            }
            ScheduleFunctionMenuType.Call110 -> {
                XLSensors.logger().createOffline().e(TAG, "点击拨打110  订单id${orderInfo?.orderUuid}")
                goto110ActivityToSaveTicket(carInfo, orderInfo?.orderId, orderInfo?.orderStatus)
            }
            else -> {
            }
        }

    }

    /**
     * 打赏司机
     */
    internal fun rewardDriver() {
        val carSurName =
            if (isRideShareOrder(orderInfo)) "车主" else "师傅"
        val router = TheRouter.build("sydavex://order/rewardDriver")
            .withString("orderId", orderInfo?.orderId)
            .withString("cardNumber", xlOrderFinishBinding.tvLicensePlate.text.toString())
            .withString("driverName", carInfo?.nameXing + carSurName)
            .withString("orderStatus", orderInfo?.orderStatus.toString())
            .withBoolean("isRideShareOrder", isRideShareOrder(orderInfo))
        router.navigation()
    }


    private fun goToInvoice(orderInfo: OrderInfoModel?) {
        if (orderInfo?.ticketDisplayStatus == 1) {
            // The flag is set whenever ticketDisplayStatus is 1, even when the order type below
            // opens no page.
            navigatedToInvoice = true
        }
        val orderFrom = orderInfo?.orderFrom
        val orderFromType = orderFrom?.let { OrderFrom.parseType(it) }
        // Only general and ride-share orders open an invoice page; any other order source does
        // nothing.
        if (OrderFrom.isGeneralOrder(orderFromType)) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put(
                    "url",
                    "${getInvoicesRedirect()}&order_time=${orderInfo?.createTime}&order_id=${orderInfo?.orderId}"
                )
                .navigation(context)
        } else if (OrderFrom.isRideShareOrder(orderFromType)) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put(
                    "url",
                    "${getCertRedirect()}&order_time=${orderInfo?.createTime}&order_id=${orderInfo?.orderId}"
                )
                .navigation(context)
        }
    }

    private fun openCostDesc(view: View) {
        val params = mutableMapOf<String, String>()
        params["pageFrom"] = "orderFinish"
        params["orderId"] = orderInfo?.orderId ?: ""

        val cityId = orderInfo?.addrInfo?.firstOrNull()?.cityId
        // The city id comes from the first address and is left out of the URL when missing or
        // empty.
        if (!cityId.isNullOrEmpty()) {
            params["order_city_id"] = cityId
        }
        // Missing values are sent as empty strings rather than omitted.
        params["fulfillmentPlatform"] = orderInfo?.fulfillmentPlatform ?: ""
        params["requestBasicNo"] = orderInfo?.requestBasicNo ?: ""
        params["vehicleType"] = orderInfo?.vehicleType ?: ""
        val url = getCostDesc(true) ?: ""
        val newUrl = UrlParamsUtils.addParamsToUrl(url, params)
        XlRouterProxy.newInstance("sydavex://webview/home")
            .put("url", newUrl)
            .navigation()
        // The click is reported to analytics after navigation starts.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun goto110ActivityToSaveTicket(
        carInfo: CarInfoModel?,
        orderId: String?,
        orderStatus: Int?
    ) {
        //初始化
        if (SecInit.provider == null) {
            SecInit.initProvider(SecurityVM())
        }
        SecInit.startCall110(
            context,
            Call110Model(orderId, orderStatus, carInfo?.licensePlate, carInfo?.vehicleColor, carInfo?.vehicleSubtype)
        )
    }

    private fun blockDriverNew() {
        when (orderInfo?.orderStatus) {
            OrderStatus.COMPLETED.value -> {
                sensorPageName = "完单后订单详情页更多操作"
            }
            OrderStatus.DRIVER_REJECTED.value -> {
                sensorPageName = "司机取消后订单详情页更多操作"
            }
            else -> {

            }
        }
        sensorModuleName = "拉黑司机"
        // Missing order or driver ids are sent as empty strings.
        orderDetailViewModel?.blackListCheck(orderInfo?.orderId.orEmpty(), carInfo?.driverFid.orEmpty())
    }

    internal fun confirmToBlock(blacklistReason: MutableList<String>? = null, scene: Int) {
        orderDetailViewModel?.blackListAdd(
            orderInfo?.orderId.orEmpty(),
            carInfo?.driverFid.orEmpty(),
            scene,
            blacklistReason,
            {
                // The blackListAdd callback is moved to the main thread before it touches views;
                // nothing runs if the view model has been cleared.
                orderDetailViewModel?.viewModelScope?.launch(Dispatchers.Main) {
                    confirmToBlockAction(model = it, view = this@XlOrderFinishLayoutNew)
                }
            }
        )
    }

    fun checkEvaluate() {
        orderEvaluateDialog.run {
            expandPushUserModel = this@XlOrderFinishLayoutNew.expandPushUserModel
            ratingTagsModel = this@XlOrderFinishLayoutNew.ratingTagsModel
            // The dialog's rating is zero-based: a stored rating of 5 becomes 4, and a missing
            // rating defaults to 1, which becomes 0.
            currentRating = (this@XlOrderFinishLayoutNew.orderInfo?.ratingComment?.rating ?: 1) - 1
            this@XlOrderFinishLayoutNew.ratingTagsModel?.apply {
                comment = this@XlOrderFinishLayoutNew.orderInfo?.ratingComment?.comment?.let {
                    // An empty comment is mapped to an empty list because "".split(",") returns
                    // [""], which would count as one blank tag.
                    if (it.isEmpty()) emptyList() else it.split(",")
                }
                feedback = this@XlOrderFinishLayoutNew.orderInfo?.ratingComment?.feedback.orEmpty()
                commentsInfo = this@XlOrderFinishLayoutNew.orderInfo?.ratingComment?.commentsInfo.orEmpty()
            }
            show(orderDetailBinding?.root)
        }
    }


    private fun contact() {
        (orderInfo ?: return).run {
            val contactUrl = UrlUtil.appendParams(
                getContactUs(!isThirdPartyFulfillment) ?: "",
                mapOf(
                    "order_display_id" to orderId,
                    "order_type" to orderFrom,
                )
            )
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("url", contactUrl)
                .put(
                    "title",
                    ResUtil.getString(R.string.i18n_contract_service)
                )
                .navigation(context)
            OrderSensor().orderProcessEventCollect("联系客服", orderInfo)
        }
    }

    fun bindVM(orderDetailViewModel: NewOrderDetailViewModel) {
        // Both observers use the parameter rather than the field, so they work before the
        // assignment at the end of bindVM.
        orderDetailViewModel.blackListCheck.observeForever {
            val success = it != null && it.ret == 0
            if (success) {
                orderDetailViewModel.getBlackListReason(
                    orderInfo?.orderStatus ?: 0
                )
                sensor(
                    "block_driver_click",
                    sensorPageName,
                    sensorModuleName
                )
                // The names are reset after reporting so a later check can't resend them. Statuses
                // other than COMPLETED and DRIVER_REJECTED leave the page name unchanged.
                sensorPageName = ""
                sensorModuleName = ""
            } else {
                // A blank server message is passed as null rather than as an empty string.
                showWarnMessage(context, it?.msg?.takeIf { it.isNotEmpty() } )
            }
        }

        orderDetailViewModel.getBlackListReason.observeForever {
            setBlackReasonData(
                model = it.get(),
                owner = this,
                orderDetailViewModel = orderDetailViewModel
            )
        }
        this.orderDetailViewModel = orderDetailViewModel
    }

}
