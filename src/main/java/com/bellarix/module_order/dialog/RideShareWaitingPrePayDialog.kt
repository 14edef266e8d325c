/*
 * Shows an anchored popup that urges a ride-share waiting passenger to prepay, either as a guide
 * after ordering or as a retention prompt on cancel. show first asks canShow, which needs the
 * order to qualify via shouldShowRideShareAppointmentPayTip. It then records the showing before
 * building the window, so later calls for the same order are refused. Guidance showings are kept
 * per order id in XlNewKv and outlive this object, while the retention flag lives only in this
 * instance. Each button logs a click event, runs the caller's callback if it has one and
 * dismisses.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.resolveMultiOid
import com.bellarix.lib_common_base.model.resolveOrderSerialId
import com.bellarix.lib_common_base.model.shouldShowRideShareAppointmentPayTip
import com.bellarix.module_order.R
import com.bellarix.module_order.view.rideshare.waiting.trackGuidePaymentPopupClick
import com.bellarix.module_order.view.rideshare.waiting.trackGuidePaymentPopupExpo
import com.bellarix.popwindow.CommonPopUpWindow

class RideShareWaitingPrePayDialog(val activity: Activity) {
    /**
     * Holds the window currently on screen; each successful show replaces it and dismiss clears
     * it.
     */
    private var popUpWindow: CommonPopUpWindow? = null
    /**
     * Kept in memory only, so retention appears at most once per dialog instance and can appear
     * again with a new instance.
     */
    private var hasRetentionShown = false

    enum class Type(desc: String) {
        GUIDANCE("支付引导"),   // 拼车候乘支付引导弹窗
        RETENTION("取消挽留"),  // 拼车候乘取消拦截挽留弹窗
    }

    companion object {
        /**
         * Each order id is appended to this prefix, giving one boolean flag per order.
         */
        private const val KEY_RIDE_SHARE_WAITING_PRE_PAY_GUIDE = "xl.ride_share_waiting_pre_pay_guide_"

        private fun putGuideShown(orderUuid: String) {
            XlNewKv.putCommon(KEY_RIDE_SHARE_WAITING_PRE_PAY_GUIDE + orderUuid, true)
        }

        /**
         * True if any id in the list has its flag set, so one shown order in a multi-order group
         * blocks guidance for the whole group; an empty list gives false.
         */
        private fun hasAnyGuideShown(orderUuids: List<String>): Boolean {
            return orderUuids.any {
                XlNewKv.getBooleanCommon(KEY_RIDE_SHARE_WAITING_PRE_PAY_GUIDE + it)
            }
        }
    }

    /**
     * Returns true only when the popup was actually displayed; when canShow refuses or the
     * activity is finishing it returns false and records nothing.
     */
    fun show(
        type: Type,
        showNow: Boolean,
        model: OrderInfoModel,
        productName: String,
        anchor: View,
        cancel: () -> Unit,
        confirm: () -> Unit
    ): Boolean {
        val uuids = model.resolveMultiOid()
        val showDialog = canShow(type, showNow, uuids, model.shouldShowRideShareAppointmentPayTip())
        if (!showDialog) return false
        if (activity.isActivityFinished()) return false
        val orderUuid = model.resolveOrderOnlyId()
        // The status is saved before the window is built. For guidance the flag is written under
        // resolveOrderOnlyId, while canShow reads the ids from resolveMultiOid.
        saveShowStatus(type, orderUuid)
        popUpWindow = CommonPopUpWindow(activity)
        val contentView = LayoutInflater.from(activity).inflate(
            R.layout.module_order_dialog_ride_share_waiting_pre_pay,
            null
        )
        val (title, subtitle) = getTitleByType(type)
        contentView.findViewById<TextView>(R.id.tvTitle).text = title
        contentView.findViewById<TextView>(R.id.tvSubtitle).text = subtitle
        // Left blank when billDetail or its totalPaidPriceFen is null; otherwise the fen amount is
        // formatted by fen2YuanPrice.
        contentView.findViewById<TextView>(R.id.tvPrice).text =
            model.billDetail?.totalPaidPriceFen?.fen2YuanPrice() ?: ""
        // 关闭
        contentView.findViewById<View>(R.id.ivClose).setClickListener {
            trackGuidePaymentPopupClick(
                model.resolveOrderSerialId(),
                "关闭",
                productName
            )
            // The close icon only tracks and dismisses; unlike the cancel button it does not
            // invoke cancel.
            dismiss()
        }
        // 稍后再说
        contentView.findViewById<View>(R.id.btnCancel).setClickListener {
            trackGuidePaymentPopupClick(
                model.resolveOrderSerialId(),
                "稍后再说",
                productName
            )
            cancel()
            dismiss()
        }
        // 确认并支付
        contentView.findViewById<View>(R.id.btnConfirm).setClickListener {
            trackGuidePaymentPopupClick(
                model.resolveOrderSerialId(),
                "确认并支付",
                productName
            )
            confirm()
            dismiss()
        }
        popUpWindow?.setCustomView(contentView)
        // Hiding the window's own buttons, title and close icon and blocking outside taps leaves
        // the inflated layout's three controls as the only way to close it.
        popUpWindow?.setButttonVisible(false)
        popUpWindow?.setTitleViewVisible(false)
        popUpWindow?.setCloseImgVisible(false)
        popUpWindow?.setEnableOutsideCloseable(false)
        popUpWindow?.contentView()?.setBackgroundColor(Color.TRANSPARENT)
        popUpWindow?.showPopup(anchor)
        // Exposure is tracked for guidance only; a retention showing logs no exposure event.
        if (type == Type.GUIDANCE) {
            trackGuidePaymentPopupExpo(model.resolveOrderSerialId(), productName)
        }
        return true
    }

    /**
     * Both types share the same subtitle; only the title differs.
     */
    private fun getTitleByType(type: Type): Pair<String, String> {
        return when (type) {
            Type.RETENTION -> Pair(
                "想要更快应答？推荐预付车费",
                "预付后收到车主邀请将自动确认同行"
            )

            Type.GUIDANCE -> {
                Pair(
                    "下单成功，预付车费车主更快应答",
                    "预付后收到车主邀请将自动确认同行"
                )
            }
        }
    }

    fun dismiss() {
        popUpWindow?.dismiss()
        popUpWindow = null
    }

    /**
     * Guidance passes when no id in orderUuids was shown before, or when showNow forces it, so
     * showNow=true passes even for an already shown order. Retention passes once per instance.
     * Both types also need an order that qualifies as a ride-share appointment.
     */
    fun canShow(
        type: Type,
        showNow: Boolean,
        orderUuids: List<String>,
        isRideShareAppointmentOrder: Boolean
    ): Boolean {
        val canShow = when (type) {
            Type.GUIDANCE -> (canShowGuidance(orderUuids) || showNow) && isRideShareAppointmentOrder

            Type.RETENTION -> canShowRetention() && isRideShareAppointmentOrder
        }
        return canShow
    }

    private fun canShowGuidance(orderUuids: List<String>): Boolean {
        // With no ids there is nothing to look up, so guidance is refused here unless showNow is
        // set.
        if (orderUuids.isEmpty()) {
            return false
        }
        return !hasAnyGuideShown(orderUuids)
    }

    private fun canShowRetention(): Boolean {
        return !hasRetentionShown
    }

    /**
     * Guidance is persisted per order in XlNewKv; retention only flips the instance field.
     */
    private fun saveShowStatus(type: Type, orderUuid: String) {
        when (type) {
            Type.GUIDANCE -> {
                putGuideShown(orderUuid)
            }

            Type.RETENTION -> {
                hasRetentionShown = true
            }
        }
    }

}
