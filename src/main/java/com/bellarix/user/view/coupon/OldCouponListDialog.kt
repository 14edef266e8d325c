/*
 * Shows a full-screen dialog that lists coupons through CouponOldViewAdapter, with a MotionLayout
 * enter and exit animation. When there is a single coupon it also runs a live countdown to
 * endTimeMillis. Construction runs initView, which configures the window, wires the close and
 * accept buttons and starts the countdown. Both buttons go through dismiss(block), and its
 * dismissing flag ignores repeat taps while the exit animation plays. The dismiss listener then
 * cancels the timer, clears the flag, and notifies DialogListener and the optional complete
 * callback.
 */
package com.bellarix.user.view.coupon

import android.app.Activity
import android.app.Dialog
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.wp.aerial.Aerial
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.visible
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.CouponModel
import com.bellarix.module_order.dialog.BaseGrayThemeDialog

class OldCouponListDialog(
    val activity: Activity,
    val scene: CouponListDialog.Scene,
    val list: MutableList<CouponModel>,
    val listener: DialogListener,
    val endTimeMillis: Long = 0L
) : BaseGrayThemeDialog(activity) {

    private var root: MotionLayout? = null
    private var clContent: ConstraintLayout? = null
    private var countDownTimer: CountDownTimer? = null
    private var completeListener: (() -> Unit)? = null
    /**
     * Set while the animated dismiss is pending; it is cleared again in the dismiss listener.
     */
    private var dismissing = false

    fun setCompleteListener(complete: (() -> Unit)?) {
        this.completeListener = complete
    }

    init {
        initView()
    }

    private fun initView() {
        // setup must run first, because it sets the content view that every findViewById below
        // depends on.
        setup()
        root = findViewById(R.id.root)
        clContent = findViewById(R.id.clContent)
        val rvCouponList = findViewById<RecyclerView>(R.id.rv_couponlist)
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val btnAccepted = findViewById<TextView>(R.id.btnAccept)
        ivClose.setOnClickListener {
            dismiss { listener.onNegativeClick(this) }
        }
        btnAccepted.setOnClickListener {
            dismiss { listener.onPositiveClick(this) }
        }
        setOnDismissListener {
            countDownTimer?.cancel()
            ImmersionBar.destroy(activity, this)
            dismissing = false
            listener.onDismiss(this)
            completeListener?.invoke()
        }
        setupCountDown()

        val adapter = CouponOldViewAdapter(scene)
        adapter.setData(list)
        rvCouponList.adapter = adapter

        // Posting runs the enter transition from the root's message queue rather than during
        // construction.
        root?.post {
            root?.transitionToEnd()
        }
    }

    fun setTopIcon(resId: Int) {
        findViewById<ImageView>(R.id.ivCouponTop)?.setImageResource(resId)
    }

    private fun setupCountDown() {
        // The countdown appears only for exactly one coupon with a positive end time. If any
        // countdown view is absent, or the end time has passed, the layout stays unchanged.
        if (list.size != 1 || endTimeMillis <= 0L) return
        val llCountdown = findViewById<LinearLayout>(R.id.ll_countdown) ?: return
        val tvDay = findViewById<TextView>(R.id.tv_countdown_day) ?: return
        val tvDayLabel = findViewById<TextView>(R.id.tv_countdown_day_label) ?: return
        val tvHour = findViewById<TextView>(R.id.tv_countdown_hour) ?: return
        val tvMinute = findViewById<TextView>(R.id.tv_countdown_minute) ?: return
        val tvSecond = findViewById<TextView>(R.id.tv_countdown_second) ?: return

        // Remaining time is measured against Aerial.currentTime(), the same clock FormatUtils uses
        // for its date labels.
        val delta = endTimeMillis - Aerial.currentTime()
        if (delta <= 0L) return

        // 立即设一次
        updateCountdown(delta, tvDay, tvHour, tvMinute, tvSecond, tvDayLabel)

        // 调整底部背景和内容背景
        findViewById<ImageView>(R.id.iv_bottom_bg)
            ?.setImageResource(R.drawable.coupon_list_bottom_bg_height)
        findViewById<ConstraintLayout>(R.id.clContent)
            ?.setBackgroundResource(R.drawable.coupon_list_one_bg)

        llCountdown.visibility = View.VISIBLE
        // Ticks every second. The timer is cancelled when the dialog is dismissed.
        countDownTimer = object : CountDownTimer(delta, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateCountdown(millisUntilFinished, tvDay, tvHour, tvMinute, tvSecond, tvDayLabel)
            }

            override fun onFinish() {
                tvDay.text = "0"
                tvHour.text = "00"
                tvMinute.text = "00"
                tvSecond.text = "00"
            }
        }.start()
    }

    private fun updateCountdown(millis: Long, tvDay: TextView, tvHour: TextView, tvMinute: TextView, tvSecond: TextView, tvDayLabel: TextView) {
        // Example: 90061000 ms gives 90061 s, which is 1 day, 1 hour, 1 minute and 1 second, shown
        // as 1 and 01:01:01.
        val totalSec = millis / 1000
        val day = totalSec / (24 * 3600)
        val hour = (totalSec % (24 * 3600)) / 3600
        val minute = (totalSec % 3600) / 60
        val second = totalSec % 60

        // Below one full day, the day value and its label are hidden rather than showing 0.
        if (day == 0L) {
            tvDay.gone()
            tvDayLabel.gone()
        } else {
            tvDay.text = "$day"
            tvDay.visible()
            tvDayLabel.visible()
        }
        tvHour.text = "%02d".format(hour)
        tvMinute.text = "%02d".format(minute)
        tvSecond.text = "%02d".format(second)
    }

    private fun setup() {
        val dialogWindow = window
        if (dialogWindow != null) {
            // Window features must be requested before setContentView, so this call comes before
            // the layout is set.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE)
            ImmersionBar.with(activity, this).init()

            dialogWindow.setContentView(R.layout.dialog_old_coupon_list_pop)
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            val lp: WindowManager.LayoutParams = dialogWindow.attributes
            // Produces a full-size, centred, transparent window with a 0.7 dim behind it; touches
            // outside do not cancel it.
            lp.dimAmount = 0.7f
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.CENTER
            dialogWindow.attributes = lp
        }
        setCanceledOnTouchOutside(false)
    }

    /**
     * Plays the reverse transition and waits 500 ms for it. Then it cleans up, dismisses, and runs
     * block after super.dismiss(). The no-argument dismiss() skips the transition and the wait;
     * the dismiss listener still cancels the timer.
     */
    fun dismiss(block: () -> Unit) {
        // Repeat calls while a dismiss is pending return here, so block runs once per dismissal.
        if (dismissing) return
        dismissing = true
        root?.transitionToStart()

        root?.postDelayed(
            {
                clContent?.clearAnimation()
                ImmersionBar.destroy(activity, this)
                countDownTimer?.cancel()
                // Calls the superclass's no-argument dismiss, which fires the dismiss listener set
                // in initView.
                super.dismiss()
                block()
            }, 500
        )

    }

    /**
     * Receives callbacks from the close button, from the accept button, and from every dismissal
     * through the dismiss listener.
     */
    interface DialogListener {
        fun onPositiveClick(dialog: Dialog)
        fun onNegativeClick(dialog: Dialog)
        fun onDismiss(dialog: Dialog)
    }
}
