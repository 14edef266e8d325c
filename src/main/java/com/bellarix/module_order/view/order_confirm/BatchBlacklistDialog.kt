package com.bellarix.module_order.view.order_confirm

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Told after a batch create when the account is on the blacklist: no order was placed.
 */
class BatchBlacklistDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle("无法叫车")
            .setMessage("您的账号存在异常，暂时无法叫车")
            .setPositiveButton("我知道了") { _, _ -> dismiss() }
            .create()
    }
}
