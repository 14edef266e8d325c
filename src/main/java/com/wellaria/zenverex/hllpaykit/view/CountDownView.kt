package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Counts seconds down (5 by default) in its text and tells the listener when it reaches 0.
 */
class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    interface OnCountDownFinishListener {
        fun countDownFinished()
    }

    var countDownSeconds = 5
    private var listener: OnCountDownFinishListener? = null
    private var timer: CountDownTimer? = null

    fun setAddCountDownListener(listener: OnCountDownFinishListener?) {
        this.listener = listener
    }

    fun startCountDown() {
        timer?.cancel()
        text = countDownSeconds.toString()
        timer = object : CountDownTimer(countDownSeconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                text = "0"
                listener?.countDownFinished()
            }
        }.start()
    }

    fun stopCountDown() {
        timer?.cancel()
        timer = null
    }
}
