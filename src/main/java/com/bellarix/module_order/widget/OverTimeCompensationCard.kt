/*
 * Shows an order's overtime-compensation card in one of three phases: hidden, a "before" phase
 * with a looping Lottie clip and a per-second progress countdown toward the model's end time, and
 * an "after" phase that reveals the reward. updateStatus is the entry point: it works out the
 * phase from the model and the clock, refreshes every text through the companion builders, and
 * hands off to beforeCompensation, afterCompensation or hideCompensation. The countdown runs as a
 * Flow job in the caller's lifecycle scope, and on its last tick it switches the card to the after
 * phase itself. The after phase is a chain of callbacks: the view animations roll the after
 * widgets in and the before widgets out, the discount text rotates, and a copy of it flies along a
 * curve onto the Lottie view while scaling. A one-shot Lottie clip and a sensor event end the
 * chain. status and countDownJob are the shared state that stop repeated calls from restarting
 * these sequences.
 */
package com.bellarix.module_order.widget

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.graphics.PathMeasure
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ellenia.wp.aerial.Aerial
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.config.getOverTimeCompensation
import com.sydavex.base.sensor.OvertimeCompensationSensor
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.OvertimeCompensationModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.llandroidutilcode.util.TimeUtils
import com.bellarix.module_order.R
import com.bellarix.sensors.core.XLSensors

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * Callers must pass a LifecycleCoroutineScope to updateStatus because the countdown is launched in
 * it, so the countdown stops with that lifecycle.
 */
class OverTimeCompensationCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var root: View

    private lateinit var clBeforeCompensation: ConstraintLayout

    private lateinit var tvCompensationTime: TextView

    private lateinit var tvCompensationInfo: TextView

    private lateinit var clAfterCompensation: ConstraintLayout

    private lateinit var tvCompensationDiscount: TextView

    private lateinit var tvCompensationDiscount2: TextView

    private lateinit var tvCompensationType: TextView

    private lateinit var tvCompensationUsage: TextView

    internal lateinit var lottieAnimationView: LottieAnimationView

    private lateinit var progressBar: CompensationProgressBar

    /**
     * Current phase; it starts as None so the first updateStatus with a hit model always lays out
     * the card.
     */
    private var status = Status.None

    /**
     * Handle to the running countdown; its isActive check keeps a single timer running, and it is
     * cancelled whenever the card leaves the before phase.
     */
    private var countDownJob: Job? = null

    /**
     * Model last applied by updateStatus; the countdown and the sensor calls read it later, so it
     * must be set before beforeCompensation or afterCompensation run.
     */
    internal var compensationModel: OvertimeCompensationModel? = null

    init {
        // Inflates with attachToRoot, so the returned root is the card itself and findViewById
        // looks up its children.
        root = LayoutInflater.from(context)
            .inflate(R.layout.module_order_overtime_compensation, this)

        clBeforeCompensation = root.findViewById(R.id.clBeforeCompensation)

        // Both phase containers open the same rule page; because a lambda listener is used, the
        // click is also forwarded to the Sensors auto-track helper.
        clBeforeCompensation.setOnClickListener {
            jumpToRuleDescription()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        tvCompensationTime = root.findViewById(R.id.tvCompensationTime)

        tvCompensationInfo = root.findViewById(R.id.tvCompensationInfo)

        clAfterCompensation = root.findViewById(R.id.clAfterCompensation)

        clAfterCompensation.setOnClickListener {
            jumpToRuleDescription()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        tvCompensationDiscount = root.findViewById(R.id.tvCompensationDiscount)

        tvCompensationDiscount2 = root.findViewById(R.id.tvCompensationDiscount2)

        tvCompensationType = root.findViewById(R.id.tvCompensationType)

        tvCompensationUsage = root.findViewById(R.id.tvCompensationUsage)

        lottieAnimationView = root.findViewById(R.id.lottieAnimationView)

        progressBar = root.findViewById(R.id.progressBar)
    }

    /**
     * 更新状态
     *
     * @param hitSuccess 命中成功时直接进入赔付后状态
     */
    fun updateStatus(
        model: OvertimeCompensationModel,
        hitSuccess: Boolean = false,
        scope: LifecycleCoroutineScope
    ) {

        // The status comparison below is the only guard: when the derived phase equals the current
        // one, nothing is refreshed, not even the texts or the stored model, so a new model with
        // the same phase is ignored.
        val newStatus = generateStatus(model, hitSuccess)

        if (status == newStatus) return

        XLSensors.logger().Online().d(
            TAG,
            "model = $model, hitSuccess = $hitSuccess,status = $status,newStatus = $newStatus"
        )
        status = newStatus
        compensationModel = model

        // The before views get the clock time and the highlighted reward description; the after
        // views get the bare amount or rate, the reward-type label and the usage tips.
        tvCompensationTime.text = buildTimeOrDiscountText(compensationModel, true)
        tvCompensationInfo.text = buildHighlightedInfo(compensationModel, true)

        tvCompensationDiscount.text = buildTimeOrDiscountText(compensationModel, false)
        tvCompensationType.text = getCompensationLabel(compensationModel, false)
        tvCompensationUsage.text = buildHighlightedInfo(compensationModel, false)

        // Reports the card as newly shown whenever the new phase is not None while the card is not
        // yet visible; the phase methods below make it visible afterwards.
        if (status != Status.None && visibility != View.VISIBLE) {
            compensationModel?.orderId?.let {
                OvertimeCompensationSensor.waitPageCompensate(it)
            }
        }

        when (status) {
            Status.Before -> beforeCompensation(scope)
            Status.After -> afterCompensation()
            else -> hideCompensation()
        }
    }

    /**
     * Maps a model to a phase. An explicit isHit of false hides the card, while a null isHit falls
     * through and counts as a hit. hitSuccess forces After; otherwise the phase is After once the
     * clock has reached endTime and Before while it is still earlier.
     */
    private fun generateStatus(model: OvertimeCompensationModel, hitSuccess: Boolean): Status {
        val endTime = TimeUtils.string2Millis(model.endTime)
        return when {
            model.isHit == false -> Status.None

            hitSuccess -> Status.After

            Aerial.currentTime() >= endTime -> Status.After

            Aerial.currentTime() < endTime -> Status.Before

            else -> Status.None
        }
    }

    /**
     * Shows only the before widgets, loops the before Lottie clip indefinitely and starts the
     * progress bar's arrow animation before starting the countdown.
     */
    private fun beforeCompensation(scope: LifecycleCoroutineScope) {
        visibility = VISIBLE

        clBeforeCompensation.visibility = VISIBLE
        tvCompensationInfo.visibility = VISIBLE

        clAfterCompensation.visibility = GONE
        tvCompensationUsage.visibility = GONE

        lottieAnimationView.setAnimation(R.raw.before_over_time_compensation)
        lottieAnimationView.repeatCount = LottieDrawable.INFINITE
        lottieAnimationView.playAnimation()

        progressBar.startArrowAnimation()

        startCountDown(scope)
    }

    /**
     * Converts the compensation window into whole seconds since payment. For example, pay time
     * 10:00:00, end time 10:30:00 and now 10:20:00 give start 1200 and end 1800, so the bar begins
     * near 0.667 and completes after about 601 one-second ticks.
     */
    private fun startCountDown(scope: LifecycleCoroutineScope) {

        if (countDownJob?.isActive == true) return

        val endTime = TimeUtils.string2Millis(compensationModel?.endTime)
        val orderPayTime = TimeUtils.string2Millis(compensationModel?.orderPayTime)

        val start = (Aerial.currentTime() - orderPayTime) / 1000
        val end = (endTime - orderPayTime) / 1000
        val progress: (Double) -> Unit = { progress ->
            progressBar.setProgress(progress)
        }

        // Runs from the countdown coroutine; the status check stops afterCompensation from running
        // twice if updateStatus has already switched to After.
        val completion: () -> Unit = {
            XLSensors.logger().Online().d(TAG, "countDown completed")
            if (status != Status.After) {
                status = Status.After
                afterCompensation()
            }
        }

        countDownJob = countDown(scope, start, end, progress, completion)
    }

    private fun cancelCountDown() {
        countDownJob?.cancel()
    }

    /**
     * Pins the bar at full and stops the countdown and the arrow. It then chains the switch
     * animation, the rotation and finally the one-shot after Lottie clip with the success sensor
     * event.
     */
    private fun afterCompensation() {
        visibility = VISIBLE
        cancelCountDown()
        progressBar.setProgress(1.0)

        progressBar.cancelArrowAnimation()

        playSwitchAnimation {
            XLSensors.logger().Online().d(TAG, "playSwitchAnimation completed")
            playRotateAnimation {
                lottieAnimationView.setAnimation(R.raw.after_over_time_compensation)
                lottieAnimationView.repeatCount = 0
                lottieAnimationView.playAnimation()
                compensationModel?.orderId?.let {
                    OvertimeCompensationSensor.waitPageCompensateSuccess(it)
                }
            }
        }
    }

    /**
     * Public so callers can hide the card directly; resetting status to None lets the next
     * updateStatus lay it out again. clearAnimation here acts on the card view itself, not on its
     * children.
     */
    fun hideCompensation() {
        progressBar.cancelArrowAnimation()
        cancelCountDown()
        status = Status.None
        clearAnimation()
        visibility = GONE
    }

    /**
     * The after widgets are made visible first so they can roll in while the before widgets roll
     * out with the second animation set. Only the last animation has an end listener, which hides
     * the before widgets and continues the chain.
     */
    private fun playSwitchAnimation(complete: () -> Unit) {
        clAfterCompensation.visibility = VISIBLE
        tvCompensationUsage.visibility = VISIBLE

        playSingleRollAnimation(
            context,
            clAfterCompensation,
            R.anim.compensation_animation_set
        )
        playSingleRollAnimation(
            context,
            tvCompensationUsage,
            R.anim.compensation_animation_set
        )

        playSingleRollAnimation(
            context,
            tvCompensationInfo,
            R.anim.compensation_animation_set_2
        )
        playSingleRollAnimation(
            context,
            clBeforeCompensation,
            R.anim.compensation_animation_set_2
        ) {
            clBeforeCompensation.visibility = GONE
            tvCompensationInfo.visibility = GONE
            complete()
        }
    }

    /**
     * Loads a view animation, replaces its interpolator and starts it; the optional callback fires
     * once when that animation ends.
     */
    private fun playSingleRollAnimation(
        context: Context,
        view: View,
        animationResId: Int,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        val animation = AnimationUtils.loadAnimation(context, animationResId)
            .apply {
                interpolator = AccelerateDecelerateInterpolator()
            }

        view.startAnimation(animation)
        onAnimationEnd?.let {
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    it()
                }
            })
        }
    }

    /**
     * Rotates tvCompensationDiscount. When the rotation ends, the duplicate view takes the same
     * text and becomes visible, and its flight and scale animations start together. complete is
     * passed on to the flight so it runs only after the duplicate lands.
     */
    private fun playRotateAnimation(complete: () -> Unit) {
        val animator = AnimatorInflater.loadAnimator(context, R.animator.compensation_rotate)
        animator.setTarget(tvCompensationDiscount)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                tvCompensationDiscount2.text = tvCompensationDiscount.text
                tvCompensationDiscount2.visibility = VISIBLE
                XLSensors.logger().Online().d(TAG, "playRotateAnimation completed")
                playQuadToAnimation(tvCompensationDiscount2, lottieAnimationView, complete)
                playAmountScaleAnimation(tvCompensationDiscount2)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        animator.start()
    }

    /**
     * Moves src along a quadratic curve computed in window coordinates. The control point sits at
     * two thirds of dst's x and 120 px above src, and the end point is offset 24 dp right and 12
     * dp down inside dst; for example, a dst x of 600 puts the control x at 400.
     */
    private fun playQuadToAnimation(src: View, dst: View, complete: () -> Unit) {
        val initialX = src.x
        val initialY = src.y
        val srcLocation = IntArray(2)
        val dstLocation = IntArray(2)
        val selfLocation = IntArray(2)
        val currentPosition = FloatArray(2)
        src.getLocationInWindow(srcLocation)
        dst.getLocationInWindow(dstLocation)
        getLocationInWindow(selfLocation)

        val path = Path().apply {
            moveTo(srcLocation[0].toFloat(), srcLocation[1].toFloat())
            quadTo(
                dstLocation[0].toFloat() / 3 * 2,
                srcLocation[1].toFloat() - 120,
                dstLocation[0].toFloat() + SizeUtils.dp2px(24f),
                dstLocation[1].toFloat() + SizeUtils.dp2px(12f)
            )
        }
        val pathMeasure = PathMeasure(path, false)

        // Animates the distance travelled along the path over 700 ms. Each frame looks up the
        // position at that distance and subtracts the card's window offset to turn it back into a
        // local position for src.
        val quotaAnimator = ValueAnimator.ofFloat(0f, pathMeasure.length).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 700
            addUpdateListener {
                pathMeasure.getPosTan(it.animatedValue as Float, currentPosition, null)
                src.x = currentPosition[0] - selfLocation[0]
                src.y = currentPosition[1] - selfLocation[1]
            }
        }

        quotaAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Restores src's original position and hides it so the next run starts from the same
            // place, then continues the chain.
            override fun onAnimationEnd(animation: Animator) {
                src.x = initialX
                src.y = initialY
                src.visibility = INVISIBLE
                complete()
                XLSensors.logger().Online().d(TAG, "playQuadToAnimation completed")
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        quotaAnimator.start()
    }

    /**
     * The scale animation runs on the duplicate while it is in flight.
     */
    private fun playAmountScaleAnimation(view: View) {
        view.startAnimation(
            AnimationUtils.loadAnimation(
                context, R.anim.compensation_amount_scale
            )
        )
    }

    /**
     * Opens the webview route with a fixed title and the rule page URL taken from config.
     */
    private fun jumpToRuleDescription() {
        XlRouterProxy.newInstance(ROUTER_HOME)
            .put("title", "超时赔")
            .put("url", getOverTimeCompensation())
            .navigation(context)
    }

    /**
     * Emits each second from start to end inclusive. Each tick reports value/end as progress and
     * waits one second; on the value equal to end it calls onCompletion, so completion comes after
     * the last delay. If start exceeds end, the range is empty and neither callback runs.
     */
    private fun countDown(
        scope: LifecycleCoroutineScope,
        start: Long,
        end: Long,
        onTick: (Double) -> Unit,
        onCompletion: () -> Unit
    ): Job {
        return (start..end).asFlow()
            .onEach {
                onTick(it.toDouble() / end)
                delay(1000)
                if (it == end) {
                    onCompletion()
                }
            }
            .onCompletion { }
            .launchIn(scope)
    }

    /**
     * None hides the card, Before shows the countdown and After shows the granted reward.
     */
    enum class Status {
        Before, After, None
    }

    companion object {
        private const val TAG = "OverTimeCompensationCard"

        private const val ROUTER_HOME = "sydavex://webview/home"

        /**
         * Reward type codes matched against model.rewardType: 1 selects discountAmount and 2
         * selects discountRate.
         */
        private const val REWARD_TYPE_QUOTA = 1

        private const val REWARD_TYPE_DISCOUNT_RATION = 2

        /**
         * For the before phase, takes the first h:mm match from endTime, so an endTime ending in
         * 18:30:00 yields "18:30". For the after phase, returns the amount or rate according to
         * the reward type. A null model, an unknown type or a blank value yields an empty builder.
         */
        fun buildTimeOrDiscountText(
            model: OvertimeCompensationModel?,
            isBeforeTime: Boolean
        ): SpannableStringBuilder {
            val clockRegular = Regex("\\d{1,2}:\\d{1,2}")
            if (model == null) return SpannableStringBuilder("")
            val item = if (isBeforeTime) {
                (clockRegular.find(model.endTime ?: "")?.value ?: "")
            } else {
                when (model.rewardType) {
                    REWARD_TYPE_QUOTA -> (model.discountAmount ?: "")
                    REWARD_TYPE_DISCOUNT_RATION -> (model.discountRate ?: "")
                    else -> ""
                }
            }
            if (item.isBlank()) return SpannableStringBuilder("")
            return SpannableStringBuilder(item)
        }

        /**
         * Fills the reward string for the model's type in the before phase, or uses the usage tips
         * in the after phase. It then colors every integer or decimal number in the text with the
         * fixed highlight color, so a text containing "5.5" and "3" gets two spans. A null model,
         * an unknown type or a blank text yields an empty builder.
         */
        fun buildHighlightedInfo(
            model: OvertimeCompensationModel?,
            isBeforeTime: Boolean
        ): SpannableStringBuilder {
            val compensationQuotaInfo =
                ResUtil.getString(
                    R.string.i18n_compensation_coupons
                )
            val compensationDiscountInfo =
                ResUtil.getString(
                    R.string.i18n_compensation_discounts
                )
            val compensationUsage =
                ResUtil.getString(
                    R.string.i18n_compensation_coupons_usage_tips
                )
            val numberRegex = Regex("\\d+(\\.\\d+)?")

            if (model == null) return SpannableStringBuilder("")

            val desc =
                if (isBeforeTime) {
                    when (model.rewardType) {
                        REWARD_TYPE_QUOTA -> {
                            String.format(
                                compensationQuotaInfo,
                                model.discountAmount
                            )
                        }
                        REWARD_TYPE_DISCOUNT_RATION -> {
                            String.format(
                                compensationDiscountInfo,
                                model.discountRate
                            )
                        }
                        else -> ""
                    }
                } else {
                    compensationUsage
                }
            if (desc.isBlank()) return SpannableStringBuilder("")
            return SpannableStringBuilder(desc).apply {
                numberRegex.findAll(desc).forEach {
                    val start = it.range.first
                    val end = it.range.last + 1
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFF4553")),
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        /**
         * Formats the chosen resource string with an empty argument, which drops its placeholder.
         * The before branch gives the end-time label and the after branch gives the label for the
         * reward type, or an empty string for an unknown type.
         */
        fun getCompensationLabel(
            model: OvertimeCompensationModel?,
            isBeforeTime: Boolean
        ): String {
            val compensationTime =
                ResUtil.getString(
                    R.string.i18n_compensation_endtime
                )
            val compensationDiscountInfo =
                ResUtil.getString(
                    R.string.i18n_compensation_discounts_distribute
                )
            val compensationQuotaInfo =
                ResUtil.getString(
                    R.string.i18n_compensation_coupons_distribute
                )
            if (model == null) return ""
            return if (isBeforeTime) {
                String.format(compensationTime, "")
            } else {
                when (model.rewardType) {
                    REWARD_TYPE_QUOTA -> {
                        String.format(
                            compensationQuotaInfo,
                            ""
                        )
                    }
                    REWARD_TYPE_DISCOUNT_RATION -> {
                        String.format(
                            compensationDiscountInfo,
                            ""
                        )
                    }
                    else -> ""
                }
            }
        }
    }
}
