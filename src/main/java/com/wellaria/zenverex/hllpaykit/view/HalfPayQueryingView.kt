/*
 * Runs a countdown while it asks a QueryPayResultPresenter for the final payment result of a
 * token, and passes each outcome to an IQueryHalfPayListener. The init block inflates the layout,
 * makes this view the listener of the HalfCountDownView, and binds a new presenter to this view.
 * startCountDown then starts the timer and the query together. The presenter's onError and
 * onResult callbacks, and the timer's countDownFinished, are forwarded to listener. Clearing
 * listener, on detach or through stopCountDown, silently drops later callbacks.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.presenter.IQueryPayResultView
import com.wellaria.zenverex.hllpaykit.presenter.QueryPayResultPresenter

class HalfPayQueryingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs), HalfCountDownView.OnCountDownFinishListener, IQueryPayResultView {

    interface IQueryHalfPayListener {
        fun onQueryCountDownFinish()//查询倒计时结束

        fun onQueryResult(code: Int)// 查询到支付结果

        fun onQueryError(errorCode: Int)// 查询支付结果出错
    }

    var listener: IQueryHalfPayListener? = null

    var queryPresenter: QueryPayResultPresenter? = null

    init {
        inflate(context, R.layout.hll_half_querying_layout, this)

        findViewById<HalfCountDownView>(R.id.half_count_down)
            .listener = this

        queryPresenter = QueryPayResultPresenter(context)
        queryPresenter?.setView(this)
    }

    fun startCountDown(token: String) {
        findViewById<HalfCountDownView>(R.id.half_count_down)
            .startCountDown()

        queryPresenter?.queryResult(token)//查询最终的支付结果
    }

    fun stopCountDown() {
        listener = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
    }

    override fun onError(errorCode: Int, msg: String) {
        listener?.onQueryError(errorCode)
    }

    /**
     * Only status reaches the listener; ret and msg are ignored.
     */
    override fun onResult(ret: Int, status: Int, msg: String) {
        listener?.onQueryResult(status)
    }

    override fun countDownFinished() {
        // The presenter is released before the listener hears that the countdown has ended.
        queryPresenter?.release()
        listener?.onQueryCountDownFinish()
    }
}
