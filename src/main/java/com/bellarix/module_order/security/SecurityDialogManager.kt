/*
 * Decides which pop-up the order detail screen shows: a safety reminder, a quick-pickup notice or
 * a completed-order coupon, with at most one per call. showSecurityDialog is the entry point. It
 * filters by order type and status, gives ride-share orders their own once-per-order path, and for
 * other orders picks one dialog per new order-and-driver pair, recording that pair in key-value
 * storage. getSafetyDialogModel re-enters with the cached model, or calls the view model when
 * there is none. Each dialog's dismissal is forwarded to iDialogDismissLisenter if one is set.
 */
package com.bellarix.module_order.security

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.QuickResponseManager
import com.sydavex.base.util.loadImage
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.SafetyDialogModel
import com.bellarix.lib_common_base.model.pickupTime
import com.bellarix.lib_common_base.model.isCouponDisabled
import com.bellarix.lib_common_base.model.isRideShareOrderModel
import com.bellarix.lib_common_base.model.isRideShareOrder
import com.bellarix.lib_common_base.model.orderUuidList
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.NewUserCouponDialog
import com.bellarix.module_order.dialog.OrderSecurityHintDialog
import com.bellarix.module_order.dialog.QuickResponseDialog
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.module_order.view.new_order_detail.strategys.DialogManagerStrategy
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import com.bellarix.sensors.core.XLSensors
import com.bellarix.widget.button.user.XlUserButton
import kotlin.random.Random

class SecurityDialogManager {
    /**
     * The stored value under this key is the order id joined to the driver id of the last pair
     * that was handled, so only the latest pair is remembered across orders.
     */
    val key = "SHOW_SAFETY_DIALOG"
    private var dialog: OrderSecurityHintDialog? = null
    private var newUserCouponDialog: NewUserCouponDialog? = null
    /**
     * Driver from the previous call. On the non-ride-share path a call with the same driver does
     * nothing, so the choice runs once per driver change in this instance.
     */
    private var driverId: String = ""
    /**
     * Threshold passed to QuickResponseManager. It is replaced from GeneralConfigManager each time
     * a new driver is handled.
     */
    private var pickupQuickTime: Int = 5
    internal var iDialogDismissLisenter: DialogManagerStrategy.IDialogDismissLisenter? = null

    /**
     * Cached so getSafetyDialogModel can re-show without a reload, and so clickCloseFun can pick
     * the reminder label.
     */
    private var safetyDialogModel: SafetyDialogModel? = null;

    fun showSecurityDialog(
        context: Context,
        safetyDialogModel: SafetyDialogModel,
        orderInfoModel: OrderInfoModel,
        driverId: String
    ) {
        // Cached before any early return, so later getSafetyDialogModel calls reuse it even when
        // nothing is shown now.
        this.safetyDialogModel = safetyDialogModel
        // Only orders with orderType 0 and no hitComfortableCar get any pop-up.
        if (orderInfoModel.orderType != 0 || orderInfoModel.hitComfortableCar) {
            return
        }

        // 只在进行中订单、拼车订单、调度中订单展示该页面
        if (orderInfoModel.orderStatus != OrderStatus.ON_GOING.value
            && orderInfoModel.orderStatus != OrderStatus.ON_GOING_RIDE_SHARE.value
            && orderInfoModel.orderStatus != OrderStatus.LOADING.value
        ) {
            // Leaving the allowed states closes a safety dialog that is already open. A coupon
            // dialog is not closed here.
            dialog?.dismiss()
            return
        }
        //优先级最高，拼车订单只弹一次
        if (isRideShareOrder(orderInfoModel)) {
            // Ride-share orders show only while ON_GOING_RIDE_SHARE and skip the driver check. The
            // shown flag is stored per order uuid, so reopening the page does not show the dialog
            // again.
            if (orderInfoModel.orderStatus != OrderStatus.ON_GOING_RIDE_SHARE.value) {
                return
            }
            val orderUuid = resolveOrderOnlyId(orderInfoModel)
            if (!shouldShowRideShareSafety(orderUuid)) {
                return
            }
            realShowSecurityDialog(context, safetyDialogModel, orderUuid)
            markRideShareSafetyShown(orderUuid)
            // A timeType of 0 picks the daytime label and any other value picks the night label.
            // The same rule is used for the exposure and click events.
            val reminType = if (safetyDialogModel.timeType == 0) "白天提醒" else "夜间提醒"
            OrderSensor.Builder()
                .putParams("order_uuid", orderInfoModel.orderId)
                .putParams("reming_type", reminType)
                .build("security_remind_popup_expo").trace()
            return
        }
        // 同一订单与司机只弹一次
        if (this.driverId != driverId) {
            // An empty driver id returns before this.driverId is updated, so the next call with a
            // real id still runs.
            if (driverId.isEmpty()) {
                return
            }
            val keyValue = XlNewKv.getCommon(key, "")
            pickupQuickTime = GeneralConfigManager.fastPopupPickupTime()
            // Example: order "A" with driver "d1" stores "Ad1". A later call with driver "d2"
            // differs, may show a dialog, and overwrites the key with "Ad2".
            if (keyValue != resolveOrderOnlyId(orderInfoModel) + driverId) {
                // Priority is the quick-response notice first, then the coupon if it is present
                // and not disabled, otherwise the safety reminder.
                if (QuickResponseManager.isQuickResponse(
                        orderInfoModel.orderUuidList(),
                        pickupQuickTime
                    )
                ) {
                    showQuickResponseDialog(
                        context, resolveOrderOnlyId(orderInfoModel),
                        QuickResponseManager.getQuickResponseTime(orderInfoModel.orderUuidList())
                    )
                } else {
                    if (orderInfoModel.completeOrderCoupon != null && !orderInfoModel.isCouponDisabled) {
                        showUserCouponDialog(context, orderInfoModel)
                    } else {
                        realShowSecurityDialog(
                            context, safetyDialogModel, resolveOrderOnlyId(orderInfoModel)
                        )
                        val reminType =
                            if (safetyDialogModel.timeType == 0) "白天提醒" else "夜间提醒"
                        OrderSensor.Builder()
                            .putParams("order_uuid", orderInfoModel.orderId)
                            .putParams("reming_type", reminType)
                            .build("security_remind_popup_expo").trace()
                    }
                }
                // Written even when the chosen dialog did not appear, for example when the
                // activity was finishing, so that pair is not tried again.
                XlNewKv.putCommon(key, resolveOrderOnlyId(orderInfoModel) + driverId)
            }
            // Updated even when the stored key matched, so repeat calls for the same driver stop
            // at the outer check.
            this.driverId = driverId
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
        newUserCouponDialog?.dismissDialog()
    }

    //获取显示弹窗数据
    fun getSafetyDialogModel(
        context: Context,
        orderInfoModel: OrderInfoModel,
        orderDetailViewModel: OrderDetailViewModel
    ) {
        // The driver comes from orderDetailViewModel.driverFid. With no cached model the method
        // calls safetyOrderLoadingMsg instead of showing anything.
        if (safetyDialogModel != null) {
            showSecurityDialog(
                context,
                safetyDialogModel!!,
                orderInfoModel,
                orderDetailViewModel.driverFid
            )
        } else {
            orderDetailViewModel.safetyOrderLoadingMsg()
        }
    }

    private fun realShowSecurityDialog(
        context: Context,
        safetyDialogModel: SafetyDialogModel,
        orderId: String
    ) {
        // The view is built before the destroyed-activity check, so inflation happens even when
        // the method then returns.
        val view = View.inflate(context, R.layout.dialog_order_security_hint, null)
        val icon = view.findViewById<ImageView>(R.id.ivIcon)
        val close = view.findViewById<ImageView>(R.id.tvClose)
        val title = view.findViewById<TextView>(R.id.tvTitle)
        val content = view.findViewById<LinearLayout>(R.id.llContents)
        val btSure: XlUserButton = view.findViewById(R.id.tvSure)
        icon.loadImage(safetyDialogModel.topImgUrl)

        title.text = safetyDialogModel.headline

        // One item view is added per string in contentList, and a null list leaves the container
        // empty.
        content.removeAllViews()
        safetyDialogModel.contentList?.forEach {
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_order_security_content_item, content, false)
            contentView.findViewById<TextView>(R.id.tvContent).text = it
            content.addView(contentView)
        }

        // 页面销毁检查
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            XLSensors.logger().logPrinter().d("SecurityDialogManager", "页面已销毁")
            return
        }
        // While a safety dialog is showing, a second one is not opened and the new view is
        // discarded.
        if (dialog != null && dialog!!.isShowing) return
        dialog = OrderSecurityHintDialog(context, view)
        dialog?.show()
        // Dismissal from any cause, including the buttons below, reaches the strategy listener.
        dialog?.setOnDismissListener {
            iDialogDismissLisenter?.onDismiss()
        }
        // The confirm button and the close icon both dismiss the dialog and log the same click
        // event for orderId.
        btSure.setOnClickListener {
            clickCloseFun(orderId)
        }
        close.setOnClickListener {
            clickCloseFun(orderId)
        }
    }

    private fun clickCloseFun(orderId: String) {
        dialog?.dismiss()
        // Reads the cached model rather than the one that was shown, and a null model gives the
        // night label.
        val reminType = if (safetyDialogModel?.timeType == 0) "白天提醒" else "夜间提醒"
        OrderSensor.Builder()
            .putParams("order_uuid", orderId)
            .putParams("reming_type", reminType)
            .build("security_remind_popup_click").trace()
    }

    //    完单优惠券弹窗
    fun showUserCouponDialog(context: Context, orderInfoModel: OrderInfoModel) {
        if (orderInfoModel.completeOrderCoupon != null) {
            // 页面销毁检查
            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                XLSensors.logger().logPrinter().d("SecurityDialogManager", "完单返弹窗 页面已销毁")
                return
            }
            // Only one coupon dialog can be open at a time, and a call made while one is showing
            // is ignored.
            if (newUserCouponDialog != null && newUserCouponDialog!!.isShowing) return
            newUserCouponDialog =
                NewUserCouponDialog(context, orderInfoModel.completeOrderCoupon)
            newUserCouponDialog?.showDialog()
            newUserCouponDialog?.setOnDismissListener {
                iDialogDismissLisenter?.onDismiss()
            }
            // The exposure event carries no params.
            OrderSensor.Builder().build("orderdetail_popup_expo").trace()
        }
    }

    private fun showQuickResponseDialog(
        context: Context,
        orderId: String,
        pickupTime: Long
    ) {
        // 页面销毁检查
        if (context is Activity && !context.isFinishing && !context.isDestroyed && context is AppCompatActivity) {
            // nextInt(10) returns 0 to 9, so the shown percentage runs from 90% to 99%; for
            // example 3 gives "93%".
            val randomResult = Random.nextInt(10)
            // If the formatted string is null, nothing is shown or tracked.
            ResUtil.getStringFormat(
                R.string.module_order_quick_take_order_text,
                "${pickupTime}s",
                "${randomResult + 90}%"
            )?.apply {
                val quickResponseDialog = QuickResponseDialog(
                    context as NewOrderDetailActivity, this
                )
                // The listener is passed only if it is already set, so one set later is not
                // attached to this dialog.
                iDialogDismissLisenter?.let {
                    quickResponseDialog.setIDialogDismissLisenter(it)
                }
                quickResponseDialog.show()
                CommonSensor.Builder()
                    .putParams("order_uuid", orderId)
                    .putParams("pickup_time", pickupTime)
                    .build("fast_popup_expo")
                    .track()
            }
        }
    }

    fun setIDialogDismissLisenter(lisenter: DialogManagerStrategy.IDialogDismissLisenter) {
        this.iDialogDismissLisenter = lisenter
    }

    companion object {
        private const val KEY_RIDE_SHARE_SAFETY_SHOWN = "xl.ride_share_safety_dialog_shown_"
        /**
         * An empty uuid returns false, so an order without an id never gets the ride-share
         * reminder. A missing stored flag counts as not shown.
         */
        fun shouldShowRideShareSafety(orderUuid: String): Boolean {
            if (orderUuid.isEmpty()) return false
            val shown = XlNewKv.getCommon(KEY_RIDE_SHARE_SAFETY_SHOWN + orderUuid, false) ?: false
            return !shown
        }
        /**
         * Called right after the ride-share dialog is requested. The flag is stored per order uuid
         * and is not cleared in this class.
         */
        fun markRideShareSafetyShown(orderUuid: String) {
            XlNewKv.putCommon(KEY_RIDE_SHARE_SAFETY_SHOWN + orderUuid, true)
        }
    }
}
