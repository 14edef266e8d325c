/*
 * A modal two-button dialog whose title, message, button labels and click callbacks are gathered
 * in a nested Builder. Builder.show() creates the dialog with that builder and shows it. onCreate
 * inflates the layout, and initView reads the builder to hide empty texts and any button that has
 * no listener. onStart then sizes and centers the window, dims the background and turns off
 * back-press and outside-tap cancelling.
 */
package com.bellarix.module_order.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bellarix.module_order.R

class CallAgentCommonDialog : BaseGrayThemeDialog {
    private var builder: Builder? = null
    private var tvTitle: TextView? = null
    private var tvMsg: TextView? = null
    private var btnCancel: TextView? = null
    private var btnConfirm: TextView? = null

    constructor(context: Context) : super(context)

    /**
     * Only the builder reference is stored, so its fields are read when onCreate runs, not now.
     */
    constructor(context: Context, builder: Builder) : this(context) {
        this.builder = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_call_agent_common)
        initView()
        initListener()
    }

    private fun initListener() {
        // Cancel runs its callback first and then dismisses the dialog itself.
        btnCancel?.setOnClickListener {
            this.builder?.cancelListener?.invoke(this)
            dismiss()
        }
        // Confirm does not dismiss, so the confirm callback must call dismiss() on the dialog it
        // receives if the dialog should close.
        btnConfirm?.setOnClickListener {
            this.builder?.confirmListener?.invoke(this)
        }
    }

    private fun initView() {
        tvTitle = findViewById(R.id.tvTitle)
        // A null or blank title, such as "  ", sets the view to GONE so it takes no space.
        tvTitle?.visibility =
            if (builder?.mTitle?.isNotBlank() == true) View.VISIBLE else View.GONE
        tvTitle?.text = builder?.mTitle ?: ""
        tvMsg = findViewById(R.id.tvMsg)
        tvMsg?.visibility = if (builder?.mMsg?.isNotBlank() == true) View.VISIBLE else View.GONE
        tvMsg?.text = builder?.mMsg ?: ""
        btnCancel = findViewById(R.id.btnCancel)
        // A button is shown only when its listener is set, so a dialog built without
        // setNegativeButton has only the confirm button; a null label falls back to the default
        // text.
        btnCancel?.visibility = if (builder?.cancelListener != null) View.VISIBLE else View.GONE
        btnCancel?.text = builder?.mCancelText ?: "取消"
        btnConfirm = findViewById(R.id.btnConfirm)
        btnConfirm?.visibility = if (builder?.confirmListener != null) View.VISIBLE else View.GONE
        btnConfirm?.text = builder?.mConfirmText ?: "确认"
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        // A ColorDrawable with no color is transparent, so the window draws no background of its
        // own.
        window!!.setBackgroundDrawable(ColorDrawable())
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val attributes = window?.attributes
        //背景灰度
        attributes?.dimAmount = 0.5f
        attributes?.gravity = Gravity.CENTER
        // On a 1080 px wide screen this gives 1080 × 0.78 = 842.4, truncated to 842 px.
        attributes?.width = (dm.widthPixels * 0.78f).toInt()
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setAttributes(attributes)
    }

    /**
     * Because Builder is an inner class, creating one needs an existing dialog instance, yet
     * create() builds a separate new dialog.
     */
    inner class Builder(val context: Context) {
        var mTitle: String? = null
        var mMsg: String? = null
        var confirmListener: ((dialog: CallAgentCommonDialog) -> Unit)? = null
        var cancelListener: ((dialog: CallAgentCommonDialog) -> Unit)? = null
        var mConfirmText: String? = null
        var mCancelText: String? = null

        fun setTitle(title: String) = apply {
            this.mTitle = title
        }

        fun setMsg(msg: String) = apply {
            this.mMsg = msg
        }

        fun setPositiveButton(
            text: String? = null,
            listener: ((dialog: CallAgentCommonDialog) -> Unit)
        ) =
            apply {
                this.mConfirmText = text
                confirmListener = listener
            }

        fun setNegativeButton(
            text: String? = null,
            listener: ((dialog: CallAgentCommonDialog) -> Unit)
        ) =
            apply {
                this.mCancelText = text
                this.cancelListener = listener
            }

        private fun create(): CallAgentCommonDialog {
            return CallAgentCommonDialog(context, this)
        }

        /**
         * Each call creates and shows a new dialog, so calling it twice opens two dialogs that
         * share this builder's settings.
         */
        fun show(): CallAgentCommonDialog {
            return create().also { it.show() }
        }
    }
}
