/*
 * A retry panel whose only button forwards a click to the listener. The handler reads the listener
 * field when the click happens, so assigning it after construction works, and a null listener
 * makes the click do nothing.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.utils.setOnSingleClickCallback

class FailurePaidView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs) {

    interface IPayFailureListener{
        fun onRetry()
    }

    var listener:IPayFailureListener? = null

    init {
        inflate(context,R.layout.hll_retry_layout,this)
        initEvent()
    }

    private fun initEvent() {
        findViewById<Button>(R.id.btnRetry).setOnSingleClickCallback {
            listener?.onRetry()
        }
    }

}
