/*
 * Password-style input dialog built from a data-bound layout. onCreateDialog creates the alert
 * dialog with placeholder button handlers. onStart replaces the confirm handler so that a tap
 * validates the trimmed text instead of closing the dialog. Valid input goes to the activity
 * through OnInputDialogListener. serError can then show an error under the field while the dialog
 * stays open.
 */
package com.sydavex.foundation.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.foundation.R
import com.sydavex.foundation.databinding.InputDialogBinding
import com.sydavex.util.getTextTrimmed
import com.sydavex.util.showWarnMessage
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.llandroidutilcode.util.SizeUtils

class InputDialog : BaseDialogFragment() {

    /**
     * Set in onCreateDialog; onStart and serError read it afterwards.
     */
    private var mBinding: InputDialogBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = SydaVexAlertDialogBuilder(requireContext(), theme)
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.lib_common_dialog_input,
            null,
            false
        )
        dialogBuilder.setView(mBinding!!.root)
        // This handler only tracks the click; onStart swaps in the real listener, which bypasses
        // AlertDialog's automatic dismiss on button taps.
        dialogBuilder.setPositiveButton(R.string.lib_common_confirm) { dialog: DialogInterface?, which: Int ->
            SensorsDataAutoTrackHelper.trackDialog(
                dialog,
                which
            )
        }
        // Cancel is the only button that closes the dialog.
        dialogBuilder.setNegativeButton(R.string.lib_common_i18n_cancel) { dialog: DialogInterface?, which: Int ->
            dismiss()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        dialogBuilder.setCancelable(false)
        val alertDialog = dialogBuilder.create()
        initWindow(alertDialog)
        return alertDialog
    }

    /**
     * By onStart the AlertDialog has been shown, so getButton returns the real button.
     */
    override fun onStart() {
        super.onStart()
        val dia = dialog
        if (dia != null) {
            val dmDiaLog = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dmDiaLog)
            // Width is fixed at 310 dp whatever the screen size; height follows the content.
            dia.window?.setLayout(SizeUtils.dp2px(310f), ViewGroup.LayoutParams.WRAP_CONTENT)
            if (dia is AlertDialog) {
                val positiveBtn = dia.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveBtn?.setOnClickListener { v: View? ->
                    val inputString = mBinding?.inputEdit.getTextTrimmed()
                    // Anything shorter than 6 characters is rejected, for example "abc12" with 5;
                    // empty input is one such case.
                    if (inputString.isEmpty() || inputString.length < 6) {
                        // Guards requireActivity, which would throw if the fragment is detached.
                        if (activity != null) {
                            showWarnMessage(requireActivity(), R.string.lib_common_pass_error_tips)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    } else {
                        (activity as? OnInputDialogListener)?.onInput(inputString)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                }
            }
        }
    }

    fun serError(error: String) {
        // Ignored when the dialog is not showing, so late errors do not touch a closed dialog.
        if (!isShowing()) return
        mBinding?.errorText?.visibility = View.VISIBLE
        mBinding?.errorText?.text = error
    }

    /**
     * Called after create but before the dialog is shown, while window features can still be
     * requested.
     */
    private fun initWindow(dialog: Dialog) {
        this.isCancelable = false
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            // The transparent window lets the inflated layout draw its own background.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes.gravity = Gravity.CENTER
        }
    }
}
