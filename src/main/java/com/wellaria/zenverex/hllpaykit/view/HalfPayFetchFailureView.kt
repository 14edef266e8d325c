/*
 * Inflates the fetch-failure layout and sends taps on its refresh button to refreshListener. The
 * listener is read at tap time, so it can be set after construction, and a tap while it is null
 * does nothing.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.utils.PayFontUtils
import com.wellaria.zenverex.hllpaykit.widget.PayGradientTextView

class HalfPayFetchFailureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs) {

    var refreshListener: IRefershListener? = null

    interface IRefershListener {
        fun onRefresh()
    }

    init {
        View.inflate(context, R.layout.hll_half_fetch_failure_layout, this)

        findViewById<PayGradientTextView>(R.id.tv_refresh).setOnClickListener {
            refreshListener?.onRefresh()
        }

        PayFontUtils.setFontMiSans(findViewById<PayGradientTextView>(R.id.tv_refresh), true)
    }
}
