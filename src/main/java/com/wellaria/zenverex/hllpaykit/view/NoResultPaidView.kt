/*
 * Shows the no-result payment layout and passes taps on its close and pay-again buttons to an
 * optional listener; with no listener set, taps do nothing.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.utils.setOnSingleClickCallback
import kotlinx.android.synthetic.main.hll_no_result_layout.view.*

class NoResultPaidView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs) {

    // The buttons read this at tap time, so it can be assigned after construction and still take
    // effect.
    var listener: INoResultPayListener? = null

    init {
        inflate(context, R.layout.hll_no_result_layout, this)
        initEvent()
    }

    private fun initEvent() {
        btnClose.setOnSingleClickCallback {
            listener?.onClose()
        }

        btnPayAgain.setOnSingleClickCallback {
            listener?.onPayAgain()
        }
    }

    interface INoResultPayListener {
        fun onClose()
        fun onPayAgain()
    }
}
