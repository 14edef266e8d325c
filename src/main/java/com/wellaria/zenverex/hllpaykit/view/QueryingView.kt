/*
 * Shows the querying layout and passes the end of its countdown view on to an optional listener.
 * Stopping, whether by a call or by detaching from the window, clears the listener before stopping
 * the countdown, so a finish that comes after that reaches no one.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.wellaria.zenverex.hllpaykit.R
import kotlinx.android.synthetic.main.hll_querying_layout.view.*

class QueryingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs), CountDownView.OnCountDownFinishListener {
    var listener: IQueryPayListener? = null

    init {
        inflate(context, R.layout.hll_querying_layout, this)
        countDownView.setAddCountDownListener(this)
    }

    fun startCountDown() {
        countDownView.startCountDown()
    }

    fun stopCountDown() {
        listener = null
        countDownView.stopCountDown()
    }

    override fun countDownFinished() {
        listener?.onFinish()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
        countDownView.stopCountDown()
    }

    interface IQueryPayListener {
        fun onFinish()
    }
}
