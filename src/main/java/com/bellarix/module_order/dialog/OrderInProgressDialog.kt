/*
 * Shows a non-cancelable warning when the user already has an unpaid or in-progress order, with
 * its wording picked from the order status and whether a new order may still be placed. show
 * guards against a dead activity or a dialog already showing, then builds and shows it, then
 * widens its window. The negative button may start a new order and then closes the dialog. The
 * positive button runs the payment callback and then opens the order list, the ride-share waiting
 * page or the order detail page. Each showing and each button press sends a tracking event.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.therouter.TheRouter
import com.sydavex.base.config.isAllowCreateOrder
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.extendkt.dismissAlertDialog
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.dialogs.widget.GradientButton
import com.bellarix.lib_common_base.model.UserIndexOrderCheck
import com.bellarix.lib_common_base.module.route.OrderWaitingNavigator
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.utils.OrderStatusManager

/**
 * Each instance keeps at most one dialog reference, so reuse the same instance if repeated show
 * calls should not stack dialogs.
 */
class OrderInProgressDialog {

    /**
     * Set by show and read by dismiss; it still points to the old dialog after it closes, which is
     * why show checks isShowing rather than null.
     */
    private var dialog: AlertDialog? = null
    /**
     * Assigned before the alive check, so dismiss uses the latest activity passed in even when
     * show returned early.
     */
    private var activity: Activity? = null

    fun show(activity: Activity,
             fromEp: Boolean = false,
             epId: String = "",
             model: UserIndexOrderCheck,
             requestBasicNo: String = "",
             pageName: String,
             pageFrom: RideShareWaitingPageFrom,
             orderCreate: () -> Unit,
             gotoPay: () -> Unit = {}) {
        this.activity = activity
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        if (dialog?.isShowing == true) {
            return
        }
        dialog = showDialog(activity, fromEp, epId, requestBasicNo, pageFrom, model, pageName, orderCreate, gotoPay)
        // The window size is set only after showDialog has already called show(). Width is 78% of
        // the screen, so 1080 px gives 1080 × 0.78 = 842.4, truncated to 842.
        dialog?.window?.let {
            val dm = DisplayMetrics()
            dialog?.window?.windowManager?.defaultDisplay?.getMetrics(dm)
            val lp = dialog?.window?.attributes
            lp?.width = (dm.widthPixels * 0.78f).toInt() //宽度
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT //高度
            this.dialog?.window?.attributes = lp
        }
    }

    /**
     * Builds and shows the dialog, restyles the confirm button for enterprise callers, and logs
     * the exposure event. It returns a dialog that is already showing.
     */
    private fun showDialog(activity: Activity,
                           fromEp: Boolean,
                           epId: String,
                           requestBasicNo: String,
                           pageFrom: RideShareWaitingPageFrom,
                           model: UserIndexOrderCheck,
                           pageName: String?,
                           orderCreate: () -> Unit,
                           gotoPay: () -> Unit): AlertDialog {
        val isEpOrder = OrderFrom.isEPOrder(OrderFrom.parseType(model.orderFrom))
        // A new order is allowed only when both the server flag on the model and the local config
        // check agree.
        val canCreateOrder = model.isAllowCreateOrder == true && isAllowCreateOrder()  //是否可发单
        val isMultiCategory = model.isMultiCategory ?: false
        // Holds the keys message, popupName, negativeBtnText and positiveBtnText. The button
        // labels are reused as module_name in the click event.
        val map = textMap(model, canCreateOrder)
        val dialog = SydaVexAlertDialogBuilder(activity)
            .setCancelable(false)
            .setTitle("温馨提示")
            .setMessage(map["message"] ?: "")
            .setNegativeButton(map["negativeBtnText"],
                DialogInterface.OnClickListener { d, which ->
                    if (FastClickHelper.getInstance().isFastClick(this)) {
                        return@OnClickListener
                    }
                    // Only the "继续叫车" case (unpaid order, new orders allowed) starts a new order.
                    // In every other case this button only cancels.
                    if (model.orderStatus == OrderStatus.SEND_BILL.value && canCreateOrder) {
                        orderCreate()
                    }
                    confirmPopupClick(map["negativeBtnText"], map["popupName"], epId, pageName, model.orderUuid)
                    // Closes through the class's dismiss, which uses the stored activity. The
                    // positive button instead calls dismiss on the dialog directly.
                    dismiss()
            })
            .setPositiveButton(map["positiveBtnText"]) { dialog, which ->
                    gotoPay()
                    val isBilling = OrderStatusManager.isBilling(model.orderStatus) // 是否为计费单
                    // Because && binds tighter than ||, this reads as (more than one order and not
                    // billing) or blank uuid. For example, a total of 2 that is billing with a
                    // uuid skips the order list and goes on to the next checks.
                    if ((model.inProcessOrderTotal ?: 0) > 1 && !isBilling
                        || model.orderUuid.isBlank()
                    ) { //  多笔进行中订单或无 orderUuid，跳转订单列表
                        TheRouter.build("sydavex://order/list").navigation()
                    } else if (OrderWaitingNavigator.shouldNavigateToRideShareWaiting(
                            orderStatus = model.orderStatus,
                            isMultiCategory = isMultiCategory,
                            waitingPickUpPageStyleType = model.waitingPickUpPageStyleType,
                            isRideShareOrder = OrderFrom.isRideShareOrder(OrderFrom.parseType(model.orderFrom))
                        )
                    ) {
                        // Downgrade is true when waitingPickUpPageStyleType is null or empty. The
                        // same rule feeds navi2OrderDetail.
                        OrderWaitingNavigator.navigateToRideShareWaiting(
                            orderUuid = model.orderUuid,
                            pageFrom = pageFrom.ordinal,
                            isDowngrade = model.waitingPickUpPageStyleType.isNullOrEmpty(),
                            context = activity
                        )
                    } else {
                        // This is the fallback when neither the list rule nor the ride-share
                        // waiting rule applies.
                        navi2OrderDetail(
                            activity,
                            model.orderUuid,
                            model.orderStatus,
                            isEpOrder,
                            epId,
                            requestBasicNo,
                            isMultiCategory,
                            model.waitingPickUpPageStyleType.isNullOrEmpty()
                        )
                    }
                    confirmPopupClick(map["positiveBtnText"], map["popupName"], epId, pageName, model.orderUuid)
                    dialog.dismiss()
            }.show()

        // getButton can only return the button after show() has run, so this restyling must stay
        // after the builder's show call.
        if (fromEp) {
            val confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            if (confirmButton != null) {
                confirmButton.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_16_normal)
                confirmButton.setTextColor(Color.WHITE)
                if (confirmButton is GradientButton) {
                    confirmButton.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
                }
            }
        }

        // The exposure event is sent once for each dialog built. A null pageName is sent as an
        // empty string.
        OrderSensor.Builder().apply {
            putParams("order_id_list", listOf(model.orderUuid))
            putParams("popup_name", map["popupName"])
            putParams("confirm_page_name", pageName.orEmpty())
        }.build("confirm_popup_expo").trace()

        return dialog
    }

    /**
     * Only SEND_BILL gets payment wording; every other status is treated as in progress. When
     * inProcessOrderTotal is null, the message shows a count of 1.
     */
    private fun textMap(model: UserIndexOrderCheck, allowCreateOrder: Boolean): Map<String, String> {
        val textMap = mutableMapOf<String, String>()
        when (model.orderStatus) {
            OrderStatus.SEND_BILL.value -> {    //  订单未支付拦截弹窗
                //  不可发单：未支付订单
                if (!allowCreateOrder) {
                    textMap["message"] =
                        "你当前有${model.inProcessOrderTotal ?: 1}笔订单未支付，暂时不支持下单"
                    textMap["popupName"] = "订单未支付拦截弹窗（必须支付）"
                    textMap["negativeBtnText"] = "取消"
                    textMap["positiveBtnText"] = "立即支付"
                    //  可发单未支付订单
                } else {
                    // fen is one hundredth of a yuan. When the amount is null, price stays null
                    // and the "，共…元" suffix is left out of the message.
                    val price = model.inProcessOrderPayAmountFen?.fen2YuanPrice()
                    textMap["message"] =
                        "你当前有${model.inProcessOrderTotal ?: 1}笔订单待支付" + (price?.let { "，共${it}元" } ?: "")
                    textMap["popupName"] = "订单未支付拦截弹窗（可以不支付）"
                    textMap["negativeBtnText"] = "继续叫车"
                    textMap["positiveBtnText"] = "支付车费"
                }
            }
            else -> {   //  订单正在进行中
                textMap["message"] = "你当前有${model.inProcessOrderTotal ?: 1}笔进行中的订单，暂时不支持下单"
                textMap["popupName"] = "订单正在进行中弹窗"
                textMap["negativeBtnText"] = "取消"
                textMap["positiveBtnText"] = "查看"
            }
        }
        return textMap
    }

    /**
     * Does nothing when no dialog exists or it is no longer showing, so calling it twice is
     * harmless.
     */
    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.let { it.dismissAlertDialog(activity) }
    }

    /**
     * Opens the order detail route with all context as extras. needFeeDetail is always sent as 1.
     */
    private fun navi2OrderDetail(activity: Activity,
                                 orderUuid: String,
                                 orderStatus: Int,
                                 isEpOrder: Boolean,
                                 epId: String,
                                 requestBasicNo: String,
                                 isMultiCategory: Boolean,
                                 isDowngrade: Boolean) {
        XlRouterProxy.newInstance("sydavex://order/orderDetail")
            .put("orderUuid", orderUuid)
            .put("downgrade", isDowngrade)
            .put("needFeeDetail", 1)    //  0 不需要费用明细 1 需要费用明细
            .put("requestBasicNo", requestBasicNo)
            .put("orderStatus", orderStatus)
            .put("isMultiCategory", isMultiCategory)
            .put("isEpOrder", isEpOrder)
            .put("epId", epId)
            .navigation(activity)
    }

    //  对话框埋点
    private fun confirmPopupClick(moduleName: String?, popupName: String?, epId: String, pageName: String?, orderUuid: String?) {
        // order_id_list is added only for a non-null uuid, and ep_id only when epId is not blank.
        // A null pageName is sent as an empty string.
        OrderSensor.Builder().apply {
                putParams("module_name", moduleName)
                putParams("popup_name", popupName)
                putParams("confirm_page_name", pageName.orEmpty())
                orderUuid?.let { putParams("order_id_list", listOf<String>(orderUuid)) }
                if (epId.isNotBlank())
                    this.putParams("ep_id", epId)
            }.build("confirm_popup_click").trace()
    }
}
