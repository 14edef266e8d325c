package com.bellarix.module_order.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import com.therouter.TheRouter
import com.sydavex.base.config.cscTel
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.share.ShareEntity
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.ScheduleFunctionMenu
import com.bellarix.lib_common_base.model.isEPOrder
import com.bellarix.lib_common_base.model.isRideShareOrder
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding
import com.bellarix.module_order.databinding.XlOrderFinishBinding
import com.bellarix.module_order.dialog.ScheduleMoreFunctionDialog
import com.bellarix.sensors.core.XLSensors
import com.bellarix.toast.user.showSuccessMessage
import com.bellarix.toast.user.showWarnMessage

class XlOrderFinishLayoutNew : LinearLayoutCompat {
    private val TAG: String
    var carInfo: CarInfoModel? = null
    var orderInfo: OrderInfoModel? = null
    var reservationBtnListener: (() -> Unit)? = null

    var tripSavingShare: ((ShareEntity) -> Unit)? = null
    var inviteFriend: ((ShareEntity) -> Unit)? = null
    var syncTitle: (String.() -> Unit)? = null
    var viewHeightChange: ViewHeightChange? = null

    private var orderDetailBinding: ActivityOrderDetailNewBinding? = null
    var tmpRatingIndex = 0 // 星级
    val xlOrderFinishBinding: XlOrderFinishBinding
    private var navigatedToInvoice: Boolean = false
    private val functionMenuList: List<ScheduleFunctionMenu>

    /**
     * Read-and-clear: returns the flag's value and resets it to false, so a true result is
     * reported once and later calls return false until the flag is set again.
     */
    fun consumeNavigatedToInvoice(): Boolean {
        val result = navigatedToInvoice
        navigatedToInvoice = false
        return result
    }


    private fun onInvoiceClick(v: View) {
        val isGeneralOrder = orderInfo?.orderFrom?.let {
            return@let OrderFrom.parseType(it)?.run {
                OrderFrom.isGeneralOrder(this)
            }
        } ?: false
        // The label doubles as the analytics event name. Status 1 means issue, 2 means view; any
        // other value, null included, gets the combined label. isGeneralOrder is false when
        // orderInfo, orderFrom or the parsed type is null.
        val name = when (orderInfo?.ticketDisplayStatus) {
            1 -> {
                if (isGeneralOrder) "开发票1" else "开凭证2"
            }
            2 -> {
                if (isGeneralOrder) "查看发票1" else "查看凭证2"
            }
            else -> {
                "发票/凭证"
            }
        }
        OrderSensor().orderProcessEventCollect(name, orderInfo)
        goToInvoice(orderInfo)
    }

    private fun onCall110Click(v: View) {
        XLSensors.logger().createOffline().e(TAG, "点击拨打110  订单id" + orderInfo?.orderUuid)
        goto110ActivityToSaveTicket(carInfo, orderInfo?.orderId, orderInfo?.orderStatus)
    }

    private fun onContactClick(v: View) {
        XLSensors.logger().createOffline().e(TAG, "联系客服  订单id" + orderInfo?.orderUuid)
        contact()
    }

    private fun onLostFoundClick(v: View) {
        XLSensors.logger().createOffline().e(TAG, "寻找失物  订单id" + orderInfo?.orderUuid)
        OrderSensor().orderProcessEventCollect("寻找失物", orderInfo)
        // The analytics event above is still sent when orderInfo is null; only the navigation is
        // skipped.
        orderInfo ?: return
        TheRouter.build("sydavex://order/lostFound").withString("orderId", orderInfo?.orderId)
            .withBoolean("isRideShareOrder", orderInfo.isRideShareOrder)
            .withBoolean("isEPOrder", orderInfo?.isEPOrder ?: false)
            .withInt("orderType", orderInfo?.orderFrom ?: 0).navigation()
    }

    private fun onCallDriverClick(v: View) {
        XLSensors.logger().createOffline().e(TAG, "联系司机  订单id" + orderInfo?.orderUuid)
        // 已完成，或第三方履约且已发账单时，按通话类型决定是否联系客服
        if (orderInfo?.orderStatus == OrderStatus.COMPLETED.value ||
            (orderInfo?.isThirdPartyFulfillment == true && orderInfo?.orderStatus == OrderStatus.SEND_BILL.value)
        ) {
            // Type 2 sends the user to the customer-service number instead of the driver, even
            // though the trip has ended.
            if (orderInfo?.callPhoneType == 2) {
                DevLog.log(
                    TAG,
                    "xlOrderFinishBinding.tvCallDriver.OnClick",
                    "行程已结束，无法直接联系司机"
                )
                createDialog(
                    cscTel(),
                    if (orderInfo.isRideShareOrder) ResUtil.getString(R.string.i18n_order_finish_cannot_contact_tips1)
                    else ResUtil.getString(R.string.i18n_order_finish_cannot_contact_tips),
                    contractServerStr = ResUtil.getString(R.string.i18n_contract_service), hideNoticeTv = true
                )
            } else {
                DevLog.log(TAG, "xlOrderFinishBinding.tvCallDriver.OnClick", "联系司机")
                // With no driver number, nothing is shown and the click has no visible effect.
                orderInfo?.driverPhoneNo?.let {
                    createDialog(
                        it,
                        ResUtil.getString(R.string.i18n_platform_will_number_encryption),
                        ResUtil.getString(R.string.i18n_in_process_protecting_number),
                        hideNoticeTv = false
                    )
                }
            }
        } else if (orderInfo?.showDriverPhone == 0) {
            DevLog.log(
                TAG,
                "xlOrderFinishBinding.tvCallDriver.OnClick",
                "行程已结束，无法直接联系司机"
            )
            createDialog(
                cscTel(),
                if (orderInfo.isRideShareOrder) ResUtil.getString(R.string.i18n_order_finish_cannot_contact_tips1)
                else ResUtil.getString(R.string.i18n_order_finish_cannot_contact_tips),
                contractServerStr = ResUtil.getString(R.string.i18n_contract_service),
                hideNoticeTv = true
            )
        } else {
            DevLog.log(TAG, "xlOrderFinishBinding.tvCallDriver.OnClick", "联系司机")
            orderInfo?.driverPhoneNo?.let {
                createDialog(
                    it,
                    ResUtil.getString(R.string.i18n_platform_will_number_encryption),
                    ResUtil.getString(R.string.i18n_in_process_protecting_number),
                    hideNoticeTv = false
                )
            }
        }
    }


    private fun onCheckEvaluateClick(v: View) {
        // 查看评价
        DevLog.log(TAG, "xlOrderFinishBinding.tvCheckEvaluate.OnClick", "查看评价")
        checkEvaluate()
    }

    private fun onRewardClick(v: View) {
        // 打赏
        if (orderInfo?.isThirdPartyFulfillment == true) {
            showWarnMessage(context, "该车型不支持司机打赏哦～")
            return
        }
        OrderSensor().orderProcessEventCollect(
            if (orderInfo.isRideShareOrder) "打赏车主" else "打赏司机",
            orderInfo
        )
        rewardDriver()
    }

    private fun onMoreFunctionClick(v: View) {
        // The dialog appears only when the context resolves to an AppCompatActivity and
        // orderDetailBinding is set; otherwise the click does nothing.
        ActivityUtils.getActivityByContext(context)?.apply {
            (this as? AppCompatActivity)?.let { activity ->
                orderDetailBinding?.let { binding ->
                    ScheduleMoreFunctionDialog(activity, ::dealFunctionMenuClick)
                        .show(functionMenuList, binding.root)
                }
            }
        }
    }

    interface ViewHeightChange {
        fun onHeightChanged(height: Int)
    }

    //复制订单号按钮点击回调
    fun onCopyOrderIdClick(view: View) {
        try {
            // Disabled so repeated taps cannot stack copies and toasts; finally re-enables it.
            view.isEnabled = false
            val cm =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // A null order uuid copies an empty string and still reports success.
            val copyText = orderInfo?.orderUuid ?: ""
            val clipData = ClipData.newPlainText(null, copyText)
            cm.setPrimaryClip(clipData)
            showSuccessMessage(context, "复制成功")
        } catch (e: Exception) {
            XLSensors.logger().createOffline()
                .e(this.javaClass.name, "复制失败-showOrderIdCopyUi:${e.message}")
            showWarnMessage(context, "复制失败")
        } finally {
            // Runs whether the copy succeeded or threw, so the button always comes back after 3000
            // ms.
            view.postDelayed({ resetCopyButton(view) }, 3000)
        }
    }

    private fun resetCopyButton(view: View) {
        view.isEnabled = true
    }


}
