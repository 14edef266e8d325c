/*
 * Shows a one-time centered dialog for an ongoing ride-share order and decides whether it may
 * appear. A caller checks shouldShow, then calls showDialog. showDialog stores the order id and
 * driver id as a single key-value entry so the same pair is not offered again. onCreate picks one
 * of three layouts from the pay status and the follow limits, fills in time, seats and addresses,
 * and wires the buttons to the pay and share callbacks. Closing the dialog through dismiss
 * releases the immersive status bar and notifies the optional dismiss listener.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.ellenia.wp.aerial.Aerial
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.constant.WxFollowHandle
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.inviteNopayPopupClick
import com.sydavex.base.sensor.inviteNopayPopupExpo
import com.sydavex.base.sensor.invitePaidPopupClick
import com.sydavex.base.sensor.invitePaidPopupExpo
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.util.XlNewKv
import com.bellarix.dialogs.SydaVexBaseDialog
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.orderOnlyIdList
import com.bellarix.lib_common_base.model.isShareSeat
import com.bellarix.lib_common_base.model.rideShareSensorType
import com.bellarix.lib_common_base.model.isRideShareOrderModel
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.DialogRideshareReceivingOrderBinding
import com.bellarix.module_order.utils.getRideShareShowTime
import com.bellarix.module_order.view.new_order_detail.strategys.DialogManagerStrategy

class RideShareReceivingOrderDialog(
    private val activity: Activity,
    private val scope: LifecycleCoroutineScope,
    val orderInfo: OrderInfoModel,
    val onPay: () -> Unit,
    val onShareWx: () -> Unit
) : SydaVexBaseDialog(activity) {

    /**
     * Set directly or through setIDialogDismissLisenter; it is only called from the dismiss
     * listener registered in onCreate, so it must be set before the dialog closes to be notified.
     */
    internal var iDialogDismissLisenter: DialogManagerStrategy.IDialogDismissLisenter? = null

    companion object {
        /**
         * Only one record is kept under this key, so showing the dialog for another order
         * overwrites the previous pair.
         */
        private const val KEY_SHOW_RIDE_SHARE = "xl.key_show_ride_share_dialog"

        /**
         * 拼座分享弹窗
         */
        fun showDialog(
            activity: Activity,
            scope: LifecycleCoroutineScope,
            orderInfo: OrderInfoModel,
            onPay: () -> Unit,
            onShareWx: () -> Unit,
        ): RideShareReceivingOrderDialog {
            return RideShareReceivingOrderDialog(activity, scope, orderInfo, onPay, onShareWx).apply {
                // The record is saved before show(), so a later shouldShow check for this order
                // and driver returns false even while this dialog is still open.
                saveRecord(orderInfo.resolveOrderOnlyId(), orderInfo.driverId)
                show()
            }
        }

        fun shouldShow(activity: Activity, orderInfo: OrderInfoModel): Boolean {
            if (activity.isActivityFinished()) return false
            if (!orderInfo.isRideShareOrderModel()) return false
            // Only the ON_GOING status value passes; any other status blocks the dialog.
            if (orderInfo.orderStatus !in listOf(OrderStatus.ON_GOING.value)) return false
            if (orderInfo.orderSourcePage == OrderSourcePage.HAILING_VALUATION.name) return false
            return isNotRecorded(orderInfo.orderOnlyIdList(), orderInfo.driverId)
        }

        /**
         * Returns false when any of the order's ids, joined with the driver id, equals the stored
         * record; an empty id list always counts as not recorded.
         */
        private fun isNotRecorded(bid: List<String>, did: String?): Boolean {
            val record = getRecord()
            // Kotlin string concatenation turns a null driver id into the text null, the same way
            // saveRecord builds its key. Example: ids [A1, B2], driver D9 and stored record B2D9
            // give false.
            bid.forEach { b ->
                if (b + did == record) return@isNotRecorded false
            }
            return true
        }

        private fun saveRecord(bid: String?, did: String?) {
            XlNewKv.putEnv(KEY_SHOW_RIDE_SHARE, bid + did)
        }

        private fun getRecord(): String {
            // Falls back to an empty string when the entry is absent or read as null.
            return XlNewKv.getEnv(KEY_SHOW_RIDE_SHARE, "") ?: ""
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature must run before setContentView, otherwise the platform throws once
        // content has been added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        val binding = DialogRideshareReceivingOrderBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        //沉浸式状态栏
        ImmersionBar.with(activity, this).init()

        // Unpaid orders show the pay button over the bg2 image. Paid orders with the follow prompt
        // allowed show the same button as the follow action over bg3 and count the exposure. Other
        // paid orders hide the button over the shorter bg image.
        val orderPayPending = orderInfo.billPayStatus == BillPayStatus.PAY_PENDING.value
        if (orderPayPending.not()) {

            if (!WxFollowHandle.exceededTheLimit() && WxFollowHandle.shouldShowFollowWechatView()) {
                binding.bgImage.layoutParams.width = SizeUtils.dp2px(305f)
                binding.bgImage.layoutParams.height = SizeUtils.dp2px(450f)
                binding.bgImage.setImageResource(R.drawable.dialog_rideshare_receiving_order_bg3)
                binding.payView.setVisible()
                // The layout's word is the unpaid one; here the spot opens the follow page.
                (binding.payView as TextView).text = "去开启"
                invitePaidPopupExpo(orderInfo.orderUuid)
                // The counter is raised only in this branch, once per onCreate.
                WxFollowHandle.followDialogExpoNum = WxFollowHandle.followDialogExpoNum + 1
            } else {
                binding.bgImage.layoutParams.width = SizeUtils.dp2px(306f)
                binding.bgImage.layoutParams.height = SizeUtils.dp2px(384f)
                binding.bgImage.setImageResource(R.drawable.dialog_rideshare_receiving_order_bg)
                binding.payView.setGone()
                invitePaidPopupExpo(orderInfo.orderUuid)
            }
        } else {
            binding.bgImage.layoutParams.width = SizeUtils.dp2px(305f)
            binding.bgImage.layoutParams.height = SizeUtils.dp2px(450f)
            binding.bgImage.setImageResource(R.drawable.dialog_rideshare_receiving_order_bg2)
            binding.payView.setVisible()
            inviteNopayPopupExpo(orderInfo.orderUuid, orderInfo.rideShareSensorType())
        }

        // A missing or unparsable reserve time becomes 0, so the current time is always later and
        // the text falls back to the depart-as-soon-as-possible label.
        val timeName = if (Aerial.currentTime() > (orderInfo.reserveTime?.toLongOrNull() ?: 0L)) {
            "尽快出发"
        } else {
            getRideShareShowTime(
                orderInfo.reserveType.orEmpty(),
                orderInfo.reserveStartTime?.toLongOrNull() ?: 0L,
                orderInfo.reserveTime?.toLongOrNull() ?: 0L,
            ) + "出发"
        }
        // The elvis covers the whole chain before the seat label is appended. A null or 0
        // passengerNum yields only the separator, and non-numeric text is kept as is. Example: 2
        // with a shared seat gives " ｜ 2人 拼座"; null with a private seat gives " ｜ 独享".
        val passenger = (orderInfo.passengerNum
            ?.let { if (it.toIntOrNull() == 0) null else it }
            ?.let { " ｜ ${it}人 " } ?: " ｜ "
                ) + if (orderInfo.isShareSeat()) "拼座" else "独享"

        binding.timeText.text = timeName + "$passenger"
        // The first address is the start and the last is the end. An empty list leaves both texts
        // null, and a single address appears in both.
        binding.startText.text = orderInfo.addrInfo.firstOrNull()?.name
        binding.endText.text = orderInfo.addrInfo.lastOrNull()?.name

        // Pay status is read again at click time. When the order is paid and the user is already a
        // fan, the click does nothing and the dialog stays open.
        binding.payView.setOnClickListener {
            if (orderInfo.billPayStatus == BillPayStatus.PAY_PENDING.value) {
                onPay()
                dismiss()
                inviteNopayPopupClick(orderInfo.orderUuid, "立即支付", orderInfo.rideShareSensorType())
            } else if (WxFollowHandle.isFan().not()) {
                onShareWx()
                dismiss()
                invitePaidPopupClick(orderInfo.orderUuid, "去开启")
            }
        }
        binding.closeImage.setOnClickListener {
            if (orderInfo.billPayStatus == BillPayStatus.PAY_PENDING.value) {
                inviteNopayPopupClick(orderInfo.orderUuid, "关闭", orderInfo.rideShareSensorType())
            } else {
                invitePaidPopupClick(orderInfo.orderUuid, "关闭")
            }
            dismiss()
        }

        // Fires on each close, whether from the close button, pay, share or a touch outside.
        setOnDismissListener {
            iDialogDismissLisenter?.onDismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        val metrics = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(metrics)
        // A ColorDrawable with no color is transparent and replaces the default dialog frame, so
        // only the inflated background image shows.
        window?.setBackgroundDrawable(ColorDrawable())
        setCanceledOnTouchOutside(true)

        // 设置  dialog的属性
        val lp = window?.attributes
        // The window spans the screen width, wraps its height, sits centered and dims the activity
        // behind it by 0.7.
        lp?.dimAmount = 0.7f
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }

    /**
     * Pairs with the ImmersionBar init in onCreate; the bar is released after the window has
     * closed.
     */
    override fun dismiss() {
        super.dismiss()
        //取消沉浸式状态栏
        ImmersionBar.destroy(activity, this)
    }

    fun setIDialogDismissLisenter(lisenter: DialogManagerStrategy.IDialogDismissLisenter) {
        iDialogDismissLisenter = lisenter
    }
}
