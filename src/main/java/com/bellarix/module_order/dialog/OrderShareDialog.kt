/*
 * Bottom-sheet dialog with WeChat and SMS share actions and a cancel text. The handDismiss flag
 * decides where onDismissListener fires. Cancel reports the dismissal once, whatever the flag's
 * value. A share action sets the flag, so no dismissal is reported. Any other dismissal is
 * reported only while the flag is false.
 */
package com.bellarix.module_order.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.DialogOrderModuleOrderShareBinding

class OrderShareDialog(context: Context) : BaseGrayThemeBottomSheetDialog(
    context, R.style.OrderDialogTheme_BottomInBottomOut
) {

    var handDismiss: Boolean = false
    var from: Int = 0
    /**
     * Index 0 is the WeChat text and 1 is the SMS text.
     */
    fun interface OnClickListener {
        fun onClick(index: Int)
    }
    interface OnDismissListener {
        fun onDismiss(from: Int)
    }

    private var onClickListener: OnClickListener? = null
    var onDismissListener: OnDismissListener? = null
    private lateinit var inflate:DialogOrderModuleOrderShareBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        inflate = DataBindingUtil.inflate(inflater, R.layout.dialog_order_module_order_share,
            null, false)
        setContentView(inflate.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With handDismiss true, the general dismiss handler stays silent, so this branch reports
        // the dismissal instead.
        inflate.cancelText.setOnClickListener {
            dismiss()
            if (handDismiss) {
                onDismissListener?.onDismiss(from)
            }
        }
        inflate.smsText.setOnClickListener {
            onClickListener?.onClick(1)
            // Setting this flag after the click stops the dismiss handler from also reporting a
            // plain dismissal.
            handDismiss = true
            dismiss()
        }
        inflate.wxText.setOnClickListener {
            onClickListener?.onClick(0)
            handDismiss = true
            dismiss()
        }
        setOnDismissListener {
            if (!handDismiss) {
                onDismissListener?.onDismiss(from)
            }
        }
    }

    /**
     * Call this instead of show() to choose which path reports a cancel.
     */
    fun show(handDismiss: Boolean) {
        this.handDismiss = handDismiss
        show()
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    companion object {
        private const val KEY_FROM_SAFE = 1
        private const val KEY_FROM_ORDER = 2

        /**
         * Gives callers the value 2, which they can assign to from.
         */
        fun getKeyFromOrder(): Int {
            return KEY_FROM_ORDER
        }


    }
}
