/*
 * Shows the payment success layout, relabels its button from shared display text when that text is
 * present, and passes button taps to an optional listener as a request to view order details.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.kit.DataServer
import com.wellaria.zenverex.hllpaykit.utils.setOnSingleClickCallback
import kotlinx.android.synthetic.main.hll_pay_success_layout.view.*

class SuccessPaidView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs) {

    var listener: ICheckOrderDetailListener? = null

    init {
        inflate(context, R.layout.hll_pay_success_layout, this)
        initView()
        initEvent()
    }

    private fun initView() {
        DataServer.textDisplay?.let {
            // Null or empty text keeps the label that the layout defines.
            if (!it.successBtn.isNullOrEmpty()) {
                btnPaySuccess.text = it.successBtn
            }
        }
    }

    private fun initEvent() {
        btnPaySuccess.setOnSingleClickCallback {
            listener?.onCheckDetail()
        }
    }

    interface ICheckOrderDetailListener {
        fun onCheckDetail()
    }
}
