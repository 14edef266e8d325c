package com.bellarix.module_order.view.order_confirm

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Told when the create answers 30099: the chosen passenger no longer exists and must be picked
 * again.
 */
class PassengerNotExistDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle("乘车人不存在")
            .setMessage("该乘车人已被删除，请重新选择乘车人")
            .setPositiveButton("我知道了") { _, _ -> dismiss() }
            .create()
    }
}
