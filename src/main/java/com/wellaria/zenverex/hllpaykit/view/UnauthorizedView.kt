/*
 * Shows the unauthorized payment layout and passes taps on its check-detail button to an optional
 * listener; PayResultView maps this to its own checkDetail callback.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.utils.setOnSingleClickCallback
import kotlinx.android.synthetic.main.hll_pay_unauthorized_layout.view.*

class UnauthorizedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs) {

    var listener: ICheckOrderDetailListener? = null

    init {
        inflate(context, R.layout.hll_pay_unauthorized_layout, this)
        initEvent()
    }

    private fun initEvent() {
        btnCheckDetail.setOnSingleClickCallback {
            listener?.onCheckDetail()
        }
    }

    interface ICheckOrderDetailListener {
        fun onCheckDetail()
    }
}
