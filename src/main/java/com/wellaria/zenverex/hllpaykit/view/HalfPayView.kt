/*
 * Renders a half-screen cashier with a payment description, the amount, an order countdown, a pay
 * button and a HllPayRecyclerView of payment methods. Selection callbacks from the list store the
 * chosen channel ids and pay name in fields. They also publish a HllPayInfo to
 * CheckCounterObservable and save the last selected channel through SpManager. setConfig fills the
 * texts and starts the timer from a PayCashierSkinConfig, and setData feeds the list. A tap on the
 * pay button hands the stored ids and name to payClickListener, and showLoading and dismissLoading
 * switch the button between busy and ready.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.CountDownTimer
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.entity.PayMultipleEntity
import com.wellaria.zenverex.hllpaykit.entity.PayOptions
import com.wellaria.zenverex.hllpaykit.kit.DataServer
import com.wellaria.zenverex.hllpaykit.kit.SpManager
import com.wellaria.zenverex.hllpaykit.monitor.PayMonitor
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.wellaria.zenverex.hllpaykit.observer.HllPayInfo
import com.wellaria.zenverex.hllpaykit.utils.CustomTagHandler
import com.wellaria.zenverex.hllpaykit.utils.LogUtil
import com.wellaria.zenverex.hllpaykit.utils.PayApiUtils
import com.wellaria.zenverex.hllpaykit.utils.PayUtils
import com.wellaria.zenverex.hllpaykit.widget.PayGradientTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.text.SimpleDateFormat
import java.util.TimeZone

class HalfPayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs) {

    /**
     * Null until setConfig. While null, the countdown is hidden, the pay button keeps its layout
     * text, and dismissLoading falls back to a string resource.
     */
    private var config: PayOptions.PayCashierSkinConfig? = null
    private var data: List<PayMultipleEntity>? = null
    // 剩余时长按 UTC 格式化，避免时区偏移影响分秒显示
    private val sdf = SimpleDateFormat("m分ss秒").apply { timeZone = TimeZone.getTimeZone("UTC") }
    /**
     * Called from the timer's onFinish once the payment countdown reaches zero.
     */
    var countDownListner: ICountDownListener? = null

    var payClickListener: PayClickListener? = null

    private var lastChannel = -1

    /**
     * At most one timer runs, because setCountDown cancels this one before creating the next.
     */
    private var countDownTimer: CountDownTimer? = null

    interface ICountDownListener {
        fun onCountDownFinish()
    }

    init {
        inflate(context, R.layout.hll_half_pay_view, this)

        findViewById<HalfPayLoading>(R.id.loading).bigCircle = true
        findViewById<HalfPayLoading>(R.id.loading).lightColor = resources.getColor(R.color.pay_app_white)
        findViewById<HalfPayLoading>(R.id.loading).darkColor = resources.getColor(R.color.pay_app_white_50_percent)

        // The bold font is read from assets on every construction and is applied to the amount
        // only; createFromAsset throws if the asset is missing.
        val typeface = Typeface.createFromAsset(context.assets, "TG-TYPE-Bold.otf")
        findViewById<TextView>(R.id.tv_price).typeface = typeface

        // The click is passed to ArgusHookContractOwner before readyForPay and to
        // SensorsDataAutoTrackHelper after it.
        findViewById<PayGradientTextView>(R.id.tv_pay).setOnClickListener { view ->
            ArgusHookContractOwner.hookOnClick(view)
            readyForPay()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        findViewById<HllPayRecyclerView>(R.id.pay_list).setSelectListener(object : HllPayRecyclerView.ISelectListener {

            /**
             * 多种支付时才会触发
             */
            override fun multipleUpdate(multipleBalanceCasInfo: PayOptions.DataBean.PayCashierBean?, multipleThirdCasInfo: PayOptions.DataBean.PayCashierBean?, multipleBalanceChannelId: Int, multiThirdChannelId: Int) {
                // -1 marks the single-payment id as absent, so onPay sees only the
                // multiple-payment ids after this callback.
                mSelectPayTypeInt = -1
                mMultipleBalanceChannelId = multipleBalanceChannelId
                mMultiThirdChannelId = multiThirdChannelId

                mPayName = PayUtils.obtainPayName(multipleBalanceCasInfo, multipleThirdCasInfo)
                PayMonitor.setPayName(mPayName) //埋点

                // The branch depends on which ids are -1. If both are -1, it publishes -1. If only
                // the third-party id is set, it publishes and saves that id. If only the balance
                // id is set, it publishes the balance id. If both are set, it publishes the
                // third-party id with the multiple flag true and saves it. For example, balance 3
                // with third party -1 publishes HllPayInfo(3, false, 1).
                if (mMultipleBalanceChannelId == -1 && mMultiThirdChannelId == -1) {
                    CheckCounterObservable.getInstance().setData(HllPayInfo(-1, false, 1))
                } else if (mMultipleBalanceChannelId == -1) {
                    SpManager(context).putInt("sp_last_selected_pay_method", mMultiThirdChannelId)
                    CheckCounterObservable.getInstance().setData(HllPayInfo(multiThirdChannelId, false, 1))
                } else if (mMultiThirdChannelId == -1) {
                    //不存在另一个支付渠道
                    showNotEnoughMoney()
                    CheckCounterObservable.getInstance().setData(HllPayInfo(mMultipleBalanceChannelId, false, 1))
                } else {
                    CheckCounterObservable.getInstance().setData(HllPayInfo(multiThirdChannelId, true, 1))
                    SpManager(context).putInt("sp_last_selected_pay_method", multiThirdChannelId)
                    showNotEnoughMoney()
                }
            }

            /**
             * 单支付时触发
             */
            override fun singleUpdate(cashier: PayOptions.DataBean.PayCashierBean, selectedChannelId: Int, singleSelectedContent: String?) {
                // A single selection resets the multiple-payment ids to -1, and readyForPay
                // passes all of them to onPay unchanged.
                mMultipleBalanceChannelId = -1
                mMultiThirdChannelId = -1
                mSelectPayTypeInt = selectedChannelId

                mPayName = PayUtils.obtainPayName(cashier, null)
                PayMonitor.setPayName(mPayName)             //埋点

                // Unlike multipleUpdate, a single choice is always saved as the last selected
                // method.
                CheckCounterObservable.getInstance().setData(HllPayInfo(mSelectPayTypeInt, false, 1))
                SpManager(context).putInt("sp_last_selected_pay_method", mSelectPayTypeInt)
            }
        })

    }

    /**
     * 处理余额扣款不足的提示内容
     */
    private fun showNotEnoughMoney() {
        val balanceNotEnough = DataServer.getTextDisplay()
            .balanceNotEnough

        if (!TextUtils.isEmpty(balanceNotEnough)) {
            val startIndex = balanceNotEnough?.indexOf("{")
            val endIndex = balanceNotEnough?.indexOf("}")
            val str = "$balanceNotEnough".replace("\\{".toRegex(), "")
                .replace("\\}".toRegex(), "")
            val span = SpannableString(str)
            // The indexes come from the text before the braces are removed, and dropping "{"
            // shifts later characters left by one, hence endIndex - 1. For "ab{cd}ef", start 2 and
            // end 5 give the range 2 until 4, which covers "cd" in "abcdef".
            if (startIndex!! >= 0 && endIndex!! > startIndex) {
                span.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorZenverex)), startIndex, endIndex - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    fun setData(data: List<PayMultipleEntity>) {
        this.data = data
        findViewById<HllPayRecyclerView>(R.id.pay_list).setData(data)
    }

    /**
     * lastChannel is kept here and passed to the list together with the data.
     */
    fun setData(data: List<PayMultipleEntity>, lastChannel: Int) {
        this.data = data
        this.lastChannel = lastChannel
        findViewById<HllPayRecyclerView>(R.id.pay_list).setData(data, lastChannel)
    }

    fun setConfig(config: PayOptions.PayCashierSkinConfig?) {
        this.config = config

        // Each step reads this.config, so it must be assigned first. Every call also cancels the
        // running CountDownTimer and starts a new one inside setCountDown.
        setPlain()
        setLeftMoney()
        setCountDown()
        setPayButton()
    }

    private fun setPlain() {
        // Shown only when the pay description is non-empty. It is parsed as HTML, and on API 22
        // and below the parse also goes through CustomTagHandler.
        if (config == null || config?.getPayDesc().isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_pay_explain).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_pay_explain).visibility = View.VISIBLE

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                findViewById<TextView>(R.id.tv_pay_explain).text =
                    Html.fromHtml(config!!.getPayDesc() ?: "")
            } else {
                findViewById<TextView>(R.id.tv_pay_explain).text =
                    Html.fromHtml(config!!.getPayDesc() ?: "", null, CustomTagHandler())
            }
        }
    }

    private fun setLeftMoney() {
        val priceTypeStr = findViewById<TextView>(R.id.tv_price_type)
        // The price type falls back to an empty string. The amount comes from
        // PayUtils.getFormatMoney, not from config, so it is shown even when config is null.
        val priceType = config?.getPriceType() ?: ""
        priceTypeStr.text = priceType

        val priceMony = findViewById<TextView>(R.id.tv_price)
        priceMony.text = PayUtils.getFormatMoney()

        val priceUnit = findViewById<TextView>(R.id.tv_price_unit)
        priceUnit.text = "元"
    }

    /**
     * 设置倒计时
     */
    private fun setCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
        config?.let {
            // The countdown is in seconds. A null config or a value of 0 or less hides the text.
            // For example, 900 creates a 900000 ms timer that ticks every second.
            if (config?.getPayCountdown() ?: 0 > 0) {
                val countDownTime = config!!.getPayCountdown()
                findViewById<TextView>(R.id.tv_count_down).visibility = View.VISIBLE
                countDownTimer = object : CountDownTimer(config!!.getPayCountdown() * 1000L, 1000) {
                    override fun onTick(timeLeft: Long) {
                        // sdf turns the milliseconds left into minutes and seconds; 65000 ms
                        // formats as 1分05秒.
                        val remindTime = sdf.format(timeLeft)
                        val timeStr = "剩 $remindTime 超时订单自动取消"
                        val spannableString = SpannableString(timeStr)
                        //剩余时间部分单独设置颜色、字号和粗体
                        val colorWhite = ForegroundColorSpan(PayApiUtils.getColor(context, R.color.pay_count_down))
                        // The true flag makes the size 12dp rather than 12px.
                        val sizeSpan = AbsoluteSizeSpan(12, true)
                        val styleSpan = StyleSpan(Typeface.BOLD)
                        // Offset 2 skips the two characters "剩 ", so each span covers exactly the
                        // formatted time; for "1分05秒" that is 2 until 7.
                        spannableString.setSpan(colorWhite, 2, 2 + remindTime.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(sizeSpan, 2, 2 + remindTime.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(styleSpan, 2, 2 + remindTime.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        findViewById<TextView>(R.id.tv_count_down).text = spannableString
                    }

                    override fun onFinish() {
                        // The timeout message replaces the countdown before the listener is told.
                        // No new timer starts unless setConfig runs again.
                        findViewById<TextView>(R.id.tv_count_down).text = "超时未支付，订单已取消"
                        countDownListner?.onCountDownFinish()
                    }
                }.start()
            } else {
                findViewById<TextView>(R.id.tv_count_down).visibility = View.GONE
            }
        } ?: let {
            findViewById<TextView>(R.id.tv_count_down).visibility = View.GONE
        }
    }

    private fun setPayButton() {
        config?.let {
            // The label is the configured text, or 支付, followed by the formatted amount and 元; for
            // example, 支付12.00元 if getFormatMoney returns 12.00.
            var buttonText = config!!.getButtonText() ?: "支付"

            buttonText += "${PayUtils.getFormatMoney()}元"
            val payButton = findViewById<PayGradientTextView>(R.id.tv_pay)
            payButton.text = buttonText
        }
    }

    private var mSelectPayTypeInt = -1 //单一支付时，支付方式的id，不存在时默认为-1；

    private var mMultipleBalanceChannelId = -1 //多重支付时，余额的id，不存在时默认为-1；

    private var mMultiThirdChannelId = -1 //多重支付时，另一支付渠道id，不存在时默认为-1；

    private var mPayName = "未知"   //支付名字，默认为未知

    private var mPayingChannelId = 0 //传递给支付回调的channelid

    /**
     * 发起支付
     */
    private fun readyForPay() {
        LogUtil.d("click half pay, readyForPay")

        // onPay receives whatever the last selection callback left. Before any selection, every id
        // is -1 and the name is 未知.
        payClickListener?.onPay(mSelectPayTypeInt, mMultipleBalanceChannelId, mMultiThirdChannelId, mPayingChannelId, mPayName)
    }

    interface PayClickListener {
        fun onPay(selectPayType: Int, multipleBalanceChannelId: Int, multiThirdChannelId: Int, payingChannelId: Int, payingName: String)
    }

    fun showLoading() {
        findViewById<HalfPayLoading>(R.id.loading).visibility = View.VISIBLE

        // Clearing the text leaves the spinner visible on its own. Disabling the button blocks
        // further readyForPay calls until dismissLoading turns it back on.
        findViewById<PayGradientTextView>(R.id.tv_pay).text = ""
        findViewById<PayGradientTextView>(R.id.tv_pay).isEnabled = false
    }

    fun dismissLoading() {
        // INVISIBLE keeps the spinner's layout space, unlike GONE.
        findViewById<HalfPayLoading>(R.id.loading).visibility = View.INVISIBLE

        findViewById<PayGradientTextView>(R.id.tv_pay).isEnabled = true

        // Rebuilds the same label as setPayButton, because showLoading cleared it. With no config,
        // the string resource is used instead.
        val buttonText = config?.let {
            var buttonText = config!!.getButtonText() ?: "支付"
            buttonText += "${PayUtils.getFormatMoney()}元"
            buttonText
        } ?: let {
            context.resources.getString(R.string.hll_str_balance_deduction)
        }

        findViewById<PayGradientTextView>(R.id.tv_pay).text = buttonText
    }
}
