/*
 * Shows a full-screen dialog of coupons and plays a MotionLayout transition when it opens and when
 * it closes. The init block builds the window, wires the close and accept buttons, starts an
 * optional countdown and fills the RecyclerView. Both buttons close the dialog through
 * dismiss(block), which plays the reverse transition and, after 500 ms, cancels the timer, closes
 * the window and then runs the chosen listener callback. The dismiss listener reports onDismiss
 * first and then calls the optional complete callback.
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
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.CouponModel
import com.bellarix.module_order.dialog.BaseGrayThemeDialog

/**
 *
 * 弹框场景：领券接受弹框
 */
class CouponListDialog(
    val activity: Activity,
    val scene: Scene,
    val list: List<CouponModel>,
    val listener:DialogListener,
    val endTimeMillis: Long = 0 // 活动结束时间（毫秒）
) : BaseGrayThemeDialog(activity) {


    /**
     * Plays the opening transition (to end) and the closing transition (to start); it stays null
     * if the layout has no view with that id.
     */
    private var root: MotionLayout? = null
    private var clContent: ConstraintLayout? = null

    /**
     * Read only when the dialog is dismissed, so it can be set after the constructor has already
     * run initView.
     */
    private var completeListener :(() -> Unit)? = null

    private var countDownTimer: CountDownTimer? = null

    /**
     * Set for the 500 ms closing delay so that repeat taps don't queue a second close or a second
     * callback.
     */
    private var dismissing = false

    init {
        initView()
    }

    fun setCompleteListener(complete:() ->Unit){
        completeListener = complete
    }

    /**
     * setup() must run first because it sets the content view; every findViewById below depends on
     * that layout.
     */
    private fun initView() {
        // 设置Dialog的样式
        setup()

        root = findViewById(R.id.root)
        clContent = findViewById(R.id.clContent)

        val rvCouponList = findViewById<RecyclerView>(R.id.rv_couponlist)
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val btnAccept = findViewById<ImageView>(R.id.btnAccept)
        ivClose.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            dismiss(block = {
                listener.onNegativeClick(this@CouponListDialog)
            })
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        btnAccept.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            dismiss(block = {
                listener.onPositiveClick(this@CouponListDialog)
            })
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        setOnDismissListener {
            listener.onDismiss(this)
            completeListener?.invoke()
        }

        // Runs before the adapter is attached; it may show the countdown area or leave it hidden.
        setupCountDown()

        val adapter = CouponViewAdapter(scene)
        adapter.setData(list)
        rvCouponList.adapter = adapter

        // Posted so the transition starts after the first layout pass rather than on views that
        // have not been measured.
        root?.post {
            root?.transitionToEnd()
        }


    }

    /**
     * Can be called after construction; the safe call leaves the top image as it is if the view
     * isn't found.
     */
    fun setTopIcon(resourceId: Int) {
        val ivCoupon = findViewById<ImageView>(R.id.ivCouponTop)
        ivCoupon?.setImageResource(resourceId)
    }

    /**
     * Needs exactly one coupon and a positive end time; if any countdown view is missing, it
     * returns silently and the area stays as the layout defines it.
     */
    private fun setupCountDown() {
        // 仅当有有效结束时间且只有一张券时才显示倒计时
        if (list.size == 1 && endTimeMillis > 0) {
            val llCountdown = findViewById<LinearLayout>(R.id.ll_countdown) ?: return
            val tvCountdownDay = findViewById<TextView>(R.id.tv_countdown_day) ?: return
            val tvCountdownDayLabel = findViewById<TextView>(R.id.tv_countdown_day_label) ?: return
            val tvCountdownHour = findViewById<TextView>(R.id.tv_countdown_hour) ?: return
            val tvCountdownMinute = findViewById<TextView>(R.id.tv_countdown_minute) ?: return
            val tvCountdownSecond = findViewById<TextView>(R.id.tv_countdown_second) ?: return

            // 计算剩余时间
            val remainingTime = endTimeMillis - Aerial.currentTime()
            // An end time already in the past shows no countdown and starts no timer.
            if (remainingTime <= 0) {
                // 倒计时已结束，不显示
                return
            }

            // 立即显示初始时间
            updateCountdown(remainingTime, tvCountdownDay, tvCountdownHour, tvCountdownMinute, tvCountdownSecond, tvCountdownDayLabel)

            val iv_bottom_bg = findViewById<ImageView>(R.id.iv_bottom_bg)
            iv_bottom_bg?.setImageResource(R.drawable.coupon_cover_height)

            // 显示倒计时区域
            llCountdown.visibility = View.VISIBLE

            // 创建并启动倒计时
            countDownTimer = object : CountDownTimer(remainingTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    updateCountdown(millisUntilFinished, tvCountdownDay, tvCountdownHour, tvCountdownMinute, tvCountdownSecond, tvCountdownDayLabel)
                }

                override fun onFinish() {
                    // 倒计时结束，显示0
                    tvCountdownDay.text = "0"
                    tvCountdownHour.text = "00"
                    tvCountdownMinute.text = "00"
                    tvCountdownSecond.text = "00"
                }
            }.start()
        }
    }

    private fun updateCountdown(
        millisUntilFinished: Long,
        tvDay: TextView,
        tvHour: TextView,
        tvMinute: TextView,
        tvSecond: TextView,
        tvDayLabel: TextView
    ) {
        // For example, 90061000 ms gives 90061 s, which shows 1 day, 01 hour, 01 minute and 01
        // second.
        val totalSeconds = millisUntilFinished / 1000
        val days = totalSeconds / (24 * 3600)
        val hours = (totalSeconds % (24 * 3600)) / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        // 根据天数是否为0来控制天的显示
        if (days == 0L) {
            // 天数为0，隐藏天和"天"标签
            setGone(tvDay)
            setGone(tvDayLabel)
        } else {
            // 天数不为0，显示天和"天"标签
            tvDay.text = days.toString()
            setVisible(tvDay)
            setVisible(tvDayLabel)
        }
        // Zero-pads to two digits, so 5 shows as "05".
        tvHour.text = String.format("%02d", hours)
        tvMinute.text = String.format("%02d", minutes)
        tvSecond.text = String.format("%02d", seconds)
    }

    /**
     * 设置 dialog 样式
     */
    private fun setup() {
        window?.let {
            // A window feature has to be requested before setContentView, so this call must stay
            // ahead of it.
            it.requestFeature(Window.FEATURE_NO_TITLE)
            ImmersionBar.with(activity, this).init()
            it.setContentView(R.layout.dialog_show_coupon_list_pop)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            // Full-screen size with a 0.7 dim; the transparent background lets the layout draw its
            // own shape.
            val dialogAttribute = it.attributes.apply {
                dimAmount = 0.7f
                width = WindowManager.LayoutParams.MATCH_PARENT
                // 设置dialog高度为屏幕高度
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
            }
            it.attributes = dialogAttribute
        }
        // Only taps outside the dialog are ignored; cancelable is not changed here.
        setCanceledOnTouchOutside(false)
    }

    /**
     * Closes the dialog with the exit animation, then runs block after the window is gone.
     */
    fun dismiss(block:() -> Unit){
        if (dismissing) return
        dismissing = true
        root?.transitionToStart()

        // The 500 ms delay lets the reverse transition finish before the window is removed.
        root?.postDelayed({
            clContent?.clearAnimation()
            ImmersionBar.destroy(activity, this)
            // 取消倒计时
            countDownTimer?.cancel()
            super.dismiss()
            // Reset after the close so the same instance can be closed again if it is shown once
            // more.
            dismissing = false
            block.invoke()
        }, 500)
    }


    /**
     * 弹窗事件监听器，用于处理弹窗的点击事件。
     */
    interface DialogListener {
        /**
         * 弹窗消失时的回调方法。
         * @param dialog 弹窗对象。
         */
        fun onDismiss(dialog: Dialog)

        /**
         * 负面按钮点击时的回调方法。
         * @param dialog 弹窗对象。
         */
        fun onNegativeClick(dialog: Dialog)

        /**
         * 正面按钮点击时的回调方法。
         * @param dialog 弹窗对象。
         */
        fun onPositiveClick(dialog: Dialog)
    }



    /**
     * Passed unchanged to CouponViewAdapter, which uses it to choose how each coupon is shown.
     */
    sealed class Scene{
        object HomeNewUser188: Scene() //新人188元专享券包弹框
        object HomeCouponPerception: Scene() //首页领券感知
        object WalletRechargeCoupon: Scene()
    }

    override fun onStart() {
        super.onStart()
        // Reports the lifecycle step to the hook by name, after the superclass call has run.
        ArgusHookContractOwner.dispatchLifecycle(this, "onStart")

    }

    
    override fun onStop() {
        super.onStop()
        ArgusHookContractOwner.dispatchLifecycle(this, "onStop")

    }
}
