/*
 * A two-button choice panel: both buttons are wired while the layout is inflated in the
 * constructor. Each click reads the listener field at click time, so a listener assigned after
 * construction is still reached.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.utils.setOnSingleClickCallback

class ConfirmPaidView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs) {

    interface IConfirmPayListener {
        fun onPayResult(isSuccess: Boolean)
    }

    var listener: IConfirmPayListener? = null

    init {
        inflate(context, R.layout.hll_choose_layout, this)
        initEvent()
    }

    private fun initEvent() {
        // Both buttons report through one callback. With no listener set, a click does nothing.
        findViewById<Button>(R.id.btnUnPay).setOnSingleClickCallback {
            listener?.onPayResult(false)
        }
        findViewById<Button>(R.id.btnPaid).setOnSingleClickCallback {
            listener?.onPayResult(true)
        }
    }
}
