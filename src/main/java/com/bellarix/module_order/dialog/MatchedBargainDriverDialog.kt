/*
 * Shows a popup for a matched bargaining driver, with a price line, the driver's name, accept and
 * pay buttons, and an arc progress bar that counts down the bargain window. show builds the view
 * inside a CommonPopUpWindow and then starts the countdown. Accept and pay handlers are registered
 * through two pairs of setters that share two fields. A CountDownTimer dismisses the popup when
 * the window ends and stops itself once the popup is gone, while dismiss cancels the timer and
 * closes the popup if the activity is alive.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.Color
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ellenia.wp.aerial.Aerial
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.view.ArcSeekBar
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.model.DriverConsultVOList
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.widget.button.user.XlUserButton

/**
 * A new CommonPopUpWindow is created on each show call, replacing the previous one once it is no
 * longer showing.
 */
class MatchedBargainDriverDialog() {
    private var dialog: CommonPopUpWindow? = null
    private var timer: CountDownTimer? = null
    private var userCompleteConsult: ((DriverConsultVOList?) -> Unit)? = null
    private var serviceFeePayment: (() -> Unit)? = null
    fun show(
        activity: Activity,
        anchorView: View,
        model: DriverConsultVOList?,
        title: String,
        buttonText: String
    ) {
        // Returns without doing anything on a dead activity or while a popup is already up, so
        // repeated calls never stack popups.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        if (dialog != null && dialog?.isShowing == true) {
            return
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_matched_bargain_driver, null);
        // Bottom padding is 8dp when a navigation bar is present and 20dp otherwise.
        val padBottom =
            if (ImmersionBar.hasNavigationBar(activity)) SizeUtils.dp2px(8f) else SizeUtils.dp2px(20f)
        view.setPadding(SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), padBottom)
        dialog = CommonPopUpWindow(activity, title)
        dialog?.setCustomView(view)
        dialog?.setButttonVisible(false)

        view.findViewById<TextView>(R.id.tvBargainInfo).let { tvBargainInfo ->
            tvBargainInfo.text = buildBargainInfoText(model)
        }
        view.findViewById<TextView>(R.id.tvDriverName).text = "${model?.nameXing}师傅"
        view.findViewById<XlUserButton>(R.id.btnAccept).apply {
            setupText(buttonText)
            setOnClickListener {
                // Handlers are read when the button is clicked, so they can be registered after
                // show.
                userCompleteConsult?.invoke(model)
            }
        }
        view.findViewById<TextView>(R.id.btnPay).setOnClickListener {
            serviceFeePayment?.invoke()
        }
        dialog?.showPopup(anchorView)
        // The countdown starts after the popup is shown because its onTick treats a popup that is
        // not showing as closed.
        startCountdown(view, model)
    }

    /**
     * Returns empty text for a null model or an unknown showType. For showType 1 and 2 it colors
     * the text from just after the first 加 through the first 元. For example, with 加 at index 0 and
     * 元 at index 2 the span is [1, 3), which covers the amount and 元.
     */
    private fun buildBargainInfoText(model: DriverConsultVOList?): CharSequence {
        var bargainInfoText = ""
        if (model == null) return bargainInfoText
        val showType = model.showType
        bargainInfoText = when (showType) {
            1 -> "加${model.markupFen?.fen2YuanPrice()}元调度费 距你${model.distance}"
            2 -> "还需加${model.markupFen?.fen2YuanPrice()}元调度费 距你${model.distance}"
            3 -> "无需调度费 距你${model.distance}"
            else -> ""
        }
        val tmpTxt: CharSequence = bargainInfoText
        val mstartKeyIndex = tmpTxt.indexOf("加")
        val mEndKeyIndex = tmpTxt.indexOf("元")
        // The span needs both characters. The fixed part of the showType 3 text has no 加, so that
        // text normally comes back uncolored.
        if (mstartKeyIndex != -1 && mEndKeyIndex != -1) {
            val mSpannableString = SpannableString(tmpTxt)
            mSpannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#F67600")),
                mstartKeyIndex + 1,
                mEndKeyIndex + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            return mSpannableString
        }
        return tmpTxt
    }

    private fun startCountdown(
        view: View,
        driver: DriverConsultVOList?
    ) {
        // 快照、失效时间
        val bargainStartAtStamp = driver?.bargainStartAt?.parseLongOrZero() ?: 0L
        val bargainInvalidAtStamp = driver?.bargainInvalidAt?.parseLongOrZero() ?: 0L
        if (bargainStartAtStamp <= 0 || bargainInvalidAtStamp <= bargainStartAtStamp) {
            // 时间无效时，不展示进度条也不做倒计时。
            return
        }
        // 判断当前时间是否在有效期内，不在返回
        val scheduleFeeChangeTimeout =
            ((bargainInvalidAtStamp - bargainStartAtStamp) / 1000).coerceAtLeast(1)
        // 弹窗展示时间与失效时间的差值
        val scheduleFeeChangeTimeLast =
            (bargainInvalidAtStamp - Aerial.currentTime()).coerceAtLeast(0)
        // Example: a start of 1,000,000 ms and an end of 1,060,000 ms give a 60 s timeout. At a
        // current time of 1,030,000, 30,000 ms remain, so the bar starts at 30 of 60 and animates
        // to 60 over 30,500 ms while the timer runs for 30 s. A window that has already expired
        // stops here with no bar and no timer.
        if (scheduleFeeChangeTimeLast <= 0) {
            return
        }
        // 初始化配置
        view.findViewById<ArcSeekBar>(R.id.progressBar).apply {
            this.setEnabledDrag(false)
            this.setEnabledSingle(false)
            // The max is counted in whole seconds and is at least 1, so a window shorter than one
            // second still gets a non-zero max.
            this.setMax(scheduleFeeChangeTimeout.toInt())
            val currentProgress =
                ((Aerial.currentTime() - bargainStartAtStamp) / 1000).toInt()
                    .coerceIn(0, scheduleFeeChangeTimeout.toInt())
            this.setProgress(currentProgress)
            this.animateProgress(
                currentProgress, scheduleFeeChangeTimeout.toInt(),
                500 + scheduleFeeChangeTimeLast.toInt()
            )
        }
        // Cancels any earlier timer so that only one countdown drives this popup.
        timer?.cancel()
        timer = object : CountDownTimer(scheduleFeeChangeTimeLast, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Stops ticking once the popup has been closed elsewhere, and cancelling means
                // onFinish never runs.
                if (dialog == null || dialog?.isShowing == false) {
                    timer?.cancel()
                }
            }

            override fun onFinish() {
                dialog?.dismiss()
            }
        }
        timer?.start()
    }

    /**
     * This setter and setOnAcceptDriver write the same field, so whichever is called last wins.
     * serviceFeePayment and setOnContinuePay share a field the same way.
     */
    fun userCompleteConsult(block: (DriverConsultVOList?) -> Unit) {
        this.userCompleteConsult = block
    }

    fun serviceFeePayment(block: () -> Unit) {
        this.serviceFeePayment = block
    }

    fun setOnAcceptDriver(block: (DriverConsultVOList?) -> Unit) {
        this.userCompleteConsult = block
    }

    fun setOnContinuePay(block: () -> Unit) {
        this.serviceFeePayment = block
    }

    fun isShowing() = dialog?.isShowing ?: false

    /**
     * The timer is always cancelled and cleared, but the popup is closed only when the activity is
     * alive and the popup is showing.
     */
    fun dismiss(activity: Activity) {
        timer?.cancel()
        timer = null
        if (ActivityUtils.isActivityAlive(activity)) {
            dialog?.takeIf { it.isShowing }?.dismiss()
        }
    }
}
