package com.bellarix.module_order.view.order_confirm

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Told after a single create when the account is on the blacklist, naming the refused order.
 */
class SingleBlacklistDialogV2 : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val orderId = arguments?.getString(KEY_ORDER_ID).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle("无法叫车")
            .setMessage(if (orderId.isEmpty()) "您的账号存在异常，暂时无法叫车" else "您的账号存在异常，订单$orderId 未能创建")
            .setPositiveButton("我知道了") { _, _ -> dismiss() }
            .create()
    }

    companion object {
        private const val KEY_ORDER_ID = "orderId"
        private const val KEY_ORDER_UUID = "orderUuid"

        /**
         * Null when there is no context to show it in.
         */
        fun newInstance(context: Context?, orderId: String, orderUuid: String): SingleBlacklistDialogV2? {
            context ?: return null
            return SingleBlacklistDialogV2().apply {
                arguments = Bundle().apply {
                    putString(KEY_ORDER_ID, orderId)
                    putString(KEY_ORDER_UUID, orderUuid)
                }
            }
        }
    }
}
