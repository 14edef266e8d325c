/*
 * Hosts one screen at a time for the half-height pay flow: the pay view, querying, no-result,
 * fetch-failure, pay-failure and confirm screens. Each show method removes all children, adds the
 * new screen, records it in curView and usually reports a title through payLayoutListener. The
 * layout acts as the listener for its child screens, so their callbacks drive the moves between
 * screens. For example, a query result of 2 reports success, and any other code opens the
 * no-result screen. setData should run before the first showPayView, because the pay view is built
 * once and takes its data only at that point.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout

import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.entity.PayMultipleEntity
import com.wellaria.zenverex.hllpaykit.entity.PayOptions
import com.wellaria.zenverex.hllpaykit.entity.PayResultEntity

class HalfPayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs), HalfPayConfirm.IConfirmListener,
    HalfPayFailureView.IRepayListener, HalfPayNoResult.INoResultListener,
    HalfPayQueryingView.IQueryHalfPayListener, HalfPayView.ICountDownListener {

    /**
     * -1 is MATCH_PARENT for both width and height. One instance is reused for every querying view
     * this layout adds.
     */
    private val layoutParams = LayoutParams(-1, -1)

    /**
     * 当前展示的view
     */
    private var curView: FrameLayout? = null

    private var data: List<PayMultipleEntity>? = null

    private var entity: PayResultEntity? = null

    private var payView: HalfPayView? = null

    var token: String? = null

    var payClickListener: HalfPayView.PayClickListener? = null

    //点击查询结果按钮之后，标志位 不在频繁点击
    private var isQuerying = false

    var isCountDownFinish = false

    var refreshListener: HalfPayFetchFailureView.IRefershListener? = null

    var payLayoutListener: IPayLayoutListener? = null

    var colorInt: IntArray? = null

    interface IPayLayoutListener {
        fun onLayoutChange(title: String)
        fun onPaySuccess()
    }

    private var skinConfig: PayOptions.PayCashierSkinConfig? = null

    private var lastChannel = -1

    /**
     * Returns true when no screen is shown or the current screen is anything other than the pay
     * view. Closing is refused only while the pay view is on screen.
     */
    fun canClose() = this.curView == null || this.curView !is HalfPayView


    fun setData(data: List<PayMultipleEntity>, config: PayOptions.PayCashierSkinConfig?) {
        setData(data, -1, config)
    }

    /**
     * colorStyle is split on ";" and only the first two parts are parsed. For example,
     * "#FF0000;#00FF00" gives two color ints. With fewer than two parts, a null config or a color
     * that fails to parse (the exception is caught), colorInt keeps its previous value.
     */
    fun setData(data: List<PayMultipleEntity>, lastChannel: Int, config: PayOptions.PayCashierSkinConfig?) {
        this.data = data
        this.lastChannel = lastChannel
        skinConfig = config
        try {
            skinConfig?.let { skin ->
                skin.colorStyle.split(";").let { it ->
                    if (it.size >= 2) {
                        colorInt = intArrayOf(Color.parseColor(it[0]), Color.parseColor(it[1]))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The pay view is created lazily and reused. Its data, lastChannel, skin and click listener
     * are applied only when it is created, so later setData or payClickListener changes do not
     * reach an existing instance.
     */
    fun showPayView() {
        removeAllViews()
        if (payView == null) {
            payView = HalfPayView(context)
            if (data != null) {
                payView?.setData(data!!, lastChannel)
            }
            payView?.setConfig(skinConfig)
            payView?.payClickListener = payClickListener //为了避免重复设置监听事件时走到两个listener 此处只在初始化的时候设置一次监听事件
            payView?.countDownListner = this
        }
        addView(payView)
        this.curView = payView

        payLayoutListener?.onLayoutChange(skinConfig?.payTitle ?: "")
    }

    /**
     * Repeated calls while isQuerying is set return without rebuilding the screen. The flag is
     * cleared again by onQueryCountDownFinish, onQueryResult and onQueryError.
     */
    fun showQueryingView() {
        if (isQuerying) {
            return
        }
        removeAllViews()
        HalfPayQueryingView(context).let {
            it.listener = this
            addView(it, layoutParams)
            this.curView = it
            payLayoutListener?.onLayoutChange(context.getString(R.string.hll_pay_result))

            // The countdown starts only for a non-empty token. Otherwise the querying screen is
            // shown without starting it.
            token?.let { token ->
                if (!TextUtils.isEmpty(token)) it.startCountDown(token)
            }
            isQuerying = true
        }
    }

    private fun showNoResultView() {
        removeAllViews()
        HalfPayNoResult(context).let {
            it.listener = this
            addView(it)
            this.curView = it
            payLayoutListener?.onLayoutChange(context.getString(R.string.hll_pay_result))
        }
    }

    /**
     * The refresh listener is copied when the screen is built, so changing refreshListener later
     * does not affect a screen already shown. No title is reported here.
     */
    fun showFetchFailureView() {
        removeAllViews()
        HalfPayFetchFailureView(context).let {
            it.refreshListener = refreshListener
            addView(it)
            this.curView = it
        }
    }

    /**
     * Unlike the pay, querying, no-result and confirm screens, this screen reports no title
     * change.
     */
    fun showPayFailureView() {
        removeAllViews()
        HalfPayFailureView(context).let {
            it.listener = this
            addView(it)
            this.curView = it
        }
    }

    /**
     * 支付结果确认页面
     */
    fun showPayConfirmView() {
        removeAllViews()
        HalfPayConfirm(context).let {
            it.listener = this
            addView(it)
            this.curView = it
            payLayoutListener?.onLayoutChange("支付结果")
        }
    }


    //************* listener **********************************************

    //************ 支付失败页面回调 ******************/
    override fun onRepay() {
        showPayView()
    }

    //************* 等待页面回调 ******************/
    override fun onQueryCountDownFinish() {
        // The countdown-finished flag is set before the no-result screen replaces the querying
        // view. isQuerying is cleared last, which re-allows showQueryingView.
        isCountDownFinish = true
        showNoResultView()
        isQuerying = false
    }

    /**
     * The pay view's countdown ending only sets the flag and leaves the current screen in place.
     */
    override fun onCountDownFinish() {
        isCountDownFinish = true
    }

    override fun onQueryResult(code: Int) {
        isQuerying = false
        // On success the screen is not changed; the host is expected to react to onPaySuccess.
        if (2 == code) { // 支付成功
            payLayoutListener?.onPaySuccess()
        } else {
            showNoResultView()
        }
    }

    override fun onQueryError(errorCode: Int) {
        isQuerying = false
        showPayConfirmView()
    }

    //************* 支付结果未知页面回调 ******************/
    override fun onRequery() {
        showQueryingView()
    }

    override fun onClose() {
        showPayView() //结果未知关闭按钮直接返回收银台
    }

    //************* 支付结果确认页面回调 ******************/
    override fun onConfirmNotPaid() {
        showPayView()
    }

    override fun onConfirmPaid() {
        showNoResultView()
    }


    /**
     * Both loading calls do nothing if showPayView has never created the pay view.
     */
    fun showPayViewLoading() {
        payView?.showLoading()
    }

    fun dismissPayViewLoading() {
        payView?.dismissLoading()
    }

}
