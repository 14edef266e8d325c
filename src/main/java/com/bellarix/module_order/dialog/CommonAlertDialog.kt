/*
 * A bottom-sheet alert dialog that works with either of two binding layouts passed in at
 * construction, branching on the binding's runtime type. onCreate sets the binding root as
 * content, stretches the window to full size and wires the buttons to the optional callback.
 * renderData fills the title and body, and setClick stores the callback; both return the dialog so
 * calls can be chained. Listeners read the callback when clicked, so setClick may come before or
 * after show.
 */
package com.bellarix.module_order.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.wellaria.zenverex.im.utilcode.util.SizeUtils
import com.sydavex.util.ResUtil
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.CommonAlertDialogBinding
import com.bellarix.module_order.databinding.CommonAlertDialogType2Binding

class CommonAlertDialog(context: Context, val inflate: ViewDataBinding) :
    BaseGrayThemeBottomSheetDialog(context, R.style.OrderDialogTheme) {
    /**
     * Null means the buttons only dismiss the dialog.
     */
    private var click: IClickEvent? = null

    companion object {
        private const val bottomMgDP = 6f
        private const val textSize14 = 14f
        private const val dpading = 8f
    }

    interface IClickEvent {
        fun onCancel()
        fun onConfirm()
        fun onClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflate.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initListener()
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // Any other binding type gets no listeners, so its buttons do nothing.
        if (inflate is CommonAlertDialogBinding) {
            inflate.ivClose.setOnClickListener {
                dismiss()
                click?.onClose()
            }
            // Confirm calls back while the dialog is still showing, whereas close and cancel
            // dismiss first.
            inflate.tvSure.setOnClickListener {
                click?.onConfirm()
                dismiss()
            }
        } else if (inflate is CommonAlertDialogType2Binding) {
            inflate.tvCancel.setOnClickListener {
                dismiss()
                click?.onCancel()
            }
            inflate.tvSure.setOnClickListener {
                click?.onConfirm()
                dismiss()
            }
            inflate.ivClose.setOnClickListener {
                dismiss()
                click?.onClose()
            }
        }


    }

    fun setClick(iClickEvent: IClickEvent): CommonAlertDialog {
        this.click = iClickEvent
        return this
    }


    fun renderData(title: String, content: List<String>): CommonAlertDialog {
        if (inflate is CommonAlertDialogBinding) {
            inflate.tvTitle.text = title
            // Only the first string is shown, as HTML; an empty list sets the text to null,
            // leaving the body blank.
            inflate.tvContent.text = content.firstOrNull()?.let { Html.fromHtml(it) }
            inflate.tvSure.text = "我知道了"
        } else if (inflate is CommonAlertDialogType2Binding) {
            inflate.tvTitle.text = title
            // Clearing first means a repeated renderData call replaces the rows instead of
            // appending duplicates.
            inflate.llContents.removeAllViews()
            // Gives each row a full-width, wrap-height layout with a 6dp bottom margin.
            val textMarginLayout = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = SizeUtils.dp2px(bottomMgDP)
            }
            content.forEach {
                var view = makeText(it)
                inflate.llContents.addView(view, textMarginLayout)
            }
            inflate.tvSure.text = "确认"
            inflate.tvCancel.text = "取消"

        }
        return this
    }

    /**
     * Builds one row: the string rendered as HTML, a red dot drawn at its start with an 8dp gap,
     * and 14sp text.
     */
    private fun makeText(it: String): View {
        return TextView(context).apply {
            text = Html.fromHtml(it)
            setCompoundDrawablesWithIntrinsicBounds(
                ResUtil.getDrawable(R.drawable.order_module_red_dot),
                null,
                null,
                null
            )
            compoundDrawablePadding = SizeUtils.dp2px(dpading)
            textSize = textSize14
        }
    }
}
