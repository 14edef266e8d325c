/*
 * Shows a popup asking the user to follow a WeChat account while an order is matching, and
 * remembers per order that it was shown so it is not shown again. Callers should check shouldShow
 * before show, because show itself only rejects a second call while its own popup is still open.
 * show inflates a content view and a separate title view, picks the header image and texts by
 * order source, and wires both buttons to call the callback, log a click event and dismiss. The
 * reminded flags live in a key-value store behind companion functions, so they outlive any one
 * dialog instance.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sydavex.base.constant.WxFollowHandle
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.extendkt.dismissPopupWindow
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.bellarix.module_order.R
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.widget.button.user.XlUserButton

class OrderMatchingFollowWxDialog(val activity: Activity) {

    /**
     * The one popup this instance created; show uses it to refuse a second popup and dismiss uses
     * it to close.
     */
    private var popUpWindow: CommonPopUpWindow? = null

    fun show(
        orderFrom: Int?,
        orderUuid: String,
        anchorView: View,
        callback: (Boolean) -> Unit,
    ) {
        // A repeated call while the popup is open returns here, so it does not stack popups,
        // re-mark the order or log a second exposure.
        if (popUpWindow?.isShowing == true) return

        activity.let {
            val contentView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_order_matching_follow_wechat, null)
            val followWechatTitleView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_order_matching_follow_wechat_title, null)
            val cancelButton: XlUserButton = contentView.findViewById(R.id.btnCancel)
            val confirmButton: XlUserButton = contentView.findViewById(R.id.btnConfirm)
            val followWechatIv: ImageView = followWechatTitleView.findViewById(R.id.ivFollowWechatHeader)
            val title: TextView = contentView.findViewById(R.id.tvTitle)
            val subtitle: TextView = contentView.findViewById(R.id.tvSubtitle)
            // 拼车订单使用专属的图片和文案
            if (orderFrom == OrderFrom.RideShareOrder.type) {
                followWechatIv.setImageResource(R.drawable.module_order_ic_order_matching_follow_wechat_header2)
                title.text =
                    ResUtil.getString(R.string.i18n_follow_wechat_order_matching_dialog_title2)
                subtitle.text =
                    ResUtil.getString(R.string.i18n_follow_wechat_order_matching_dialog_subtitle2)
            } else {
                followWechatIv.setImageResource(R.drawable.module_order_ic_order_matching_follow_wechat_header)
                title.text =
                    ResUtil.getString(R.string.i18n_follow_wechat_order_matching_dialog_title)
                subtitle.text =
                    ResUtil.getString(R.string.i18n_follow_wechat_order_matching_dialog_subtitle)
            }

            // Ask-later path: the callback gets false before the popup is dismissed, and the click
            // event carries the localized button text.
            cancelButton.setClickListener {
                callback.invoke(false)
                wechatRemindPopupClick(
                    orderFrom,
                    ResUtil.getString(R.string.i18n_follow_wechat_order_matching_ask_later)
                )
                dismiss()
            }
            // Open-now path: same as cancel, but the callback gets true.
            confirmButton.setClickListener {
                callback.invoke(true)
                wechatRemindPopupClick(
                    orderFrom,
                    ResUtil.getString(R.string.i18n_follow_wechat_order_matching_open_now)
                )
                dismiss()
            }
            // A new popup is built on every accepted show call and replaces the previous
            // reference.
            popUpWindow = CommonPopUpWindow(it)
            popUpWindow?.setCustomView(contentView)
            popUpWindow?.contentView()?.setBackgroundColor(Color.TRANSPARENT)
            popUpWindow?.setCustomTitleView(followWechatTitleView)
            popUpWindow?.setButttonVisible(false)
            popUpWindow?.setEnableOutsideCloseable(false)
            popUpWindow?.showPopup(anchorView)

            // This close handler only logs a close click and never invokes callback, so the caller
            // gets no result on this path.
            popUpWindow?.setCancelButtonClick {
                wechatRemindPopupClick(
                    orderFrom,
                    ResUtil.getString(R.string.i18n_follow_wechat_order_matching_close)
                )
            }
            // 标记已经显示过
            markReminded(orderUuid)
            // The order is marked when the popup appears, not when a button is pressed, so it
            // fails shouldShow afterwards even if the user never answers.
            wechatRemindPopupExpo(orderFrom)
        }
    }

    /**
     * Does nothing if show was never called or the popup is already hidden.
     */
    fun dismiss() {
        popUpWindow?.let {
            if (it.isShowing) {
                it.dismissPopupWindow(activity)
            }
        }
    }

    /**
     * 判断是否需要展示"关注微信公众号"弹窗
     *
     * 需要同时满足以下条件：
     * 1. 非公众号粉丝
     * 2. 所有订单均从未展示过弹窗
     *
     * @param orderUuids 订单唯一ID集合
     */
    fun shouldShow(orderUuids: List<String>): Boolean {
        // A fan short-circuits to false without reading any per-order flags.
        val wxFollowHandle = WxFollowHandle.isFan()
        if (wxFollowHandle) return false

        // Example: for ["a", "b"] with only "b" marked, the result is false. An empty list gives
        // true, because none holds on an empty list.
        return orderUuids.none { isReminded(it) }
    }

    companion object {

        /**
         * Prefix of the per-order key: order "123" is stored under
         * "xl.order_matching_follow_wx_dialog_123".
         */
        private const val KEY_ORDER_MATCHING_FOLLOW_WX_DIALOG =
            "xl.order_matching_follow_wx_dialog"

        /**
         * 标记指定订单已提醒
         */
        fun markReminded(orderUuid: String) {
            XlNewKv.putEnv(
                "${KEY_ORDER_MATCHING_FOLLOW_WX_DIALOG}_$orderUuid",
                true
            )
        }

        /**
         * 查询指定订单是否已经提醒过
         */
        fun isReminded(orderUuid: String): Boolean =
            XlNewKv.getBooleanEnv(
                "${KEY_ORDER_MATCHING_FOLLOW_WX_DIALOG}_$orderUuid"
            )
    }

    /**
     * 弹窗埋点
     */
    private fun wechatRemindPopupExpo(orderType: Int?) {
        // order_type is passed through unchanged, including null.
        CommonSensor.Builder().putParams("order_type", orderType).build("wechat_remind_popup_expo").track()
    }

    /**
     * 点击埋点
     */
    private fun wechatRemindPopupClick(orderType: Int?, moduleName: String) {
        // module_name is the button text from resources, so the logged value follows the app
        // language.
        CommonSensor.Builder().putParams("order_type", orderType).putParams("module_name", moduleName)
            .build("wechat_remind_popup_click").track()
    }
}
