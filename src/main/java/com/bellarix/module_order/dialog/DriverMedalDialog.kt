/*
 * Shows a full-screen dialog with a driver's medal: a label, an intro text and a medal image
 * loaded with Glide. In onCreate, a MotionLayout transition plays to its end state. When it
 * finishes, a countdown flow runs on the given lifecycle scope, updating the auto-close text each
 * second and calling dismiss at zero. The overridden dismiss tears down the immersion bar, cancels
 * the countdown and animates back to the start state. Only when the transition listener sees that
 * start state does the base dismiss run, which fires the callback registered through
 * setIDialogDismissLisenter. An exposure event carrying the order and driver ids is traced on
 * creation.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.util.ResUtil
import com.bellarix.dialogs.SydaVexBaseDialog
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.R
import com.bellarix.module_order.view.new_order_detail.strategys.DialogManagerStrategy
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DriverMedalDialog(
    private val activity: Activity,
    private val scope: LifecycleCoroutineScope,
    private val orderInfo: OrderInfoModel?,
    private val carInfoModel: CarInfoModel?
) :
    SydaVexBaseDialog(activity) {

    /**
     * Told only from the dismiss listener, so it fires after the closing animation has finished
     * and the base dismiss has run; while null, nothing is notified.
     */
    private var iDialogDismissLisenter: DialogManagerStrategy.IDialogDismissLisenter? = null
    /**
     * Kept so dismiss can cancel the countdown before animating closed; a still-running countdown
     * would reach zero and call dismiss again.
     */
    private var timer: Job? = null
    private var motionLayout: MotionLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is set, so this stays ahead of
        // setContentView.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.module_order_dialog_driver_medal)
        ImmersionBar.with(activity, this).init()

        val vStart = findViewById<View>(R.id.vStart)
        vStart.setOnClickListener {
            dismiss()
        }
        val buildFuture = findViewById<LottieAnimationView>(R.id.lottieAnimationView2)
        buildFuture.setOnClickListener {
            dismiss()
        }
        val ivClose = findViewById<View>(R.id.ivClose)
        ivClose.setOnClickListener {
            dismiss()
        }
        val tvMedalLable = findViewById<TextView>(R.id.module_order_tv_medal_label)
        tvMedalLable.text = carInfoModel?.driverIconMedalText
        val tvMedalIntro = findViewById<TextView>(R.id.module_order_tv_medal_intro)
        // The generic content string is used both when the car info is missing and when its story
        // flag is false; only a present, true flag picks the story string.
        tvMedalIntro.text = if (carInfoModel == null || !carInfoModel.havaDriverStory) {
            ResUtil.getString(R.string.module_order_driver_medal_content)
        } else {
            ResUtil.getString(R.string.module_order_driver_medal_story)
        }

        val ivMedalPic = findViewById<ImageView>(R.id.module_order_iv_medal_pic)
        Glide.with(activity)
            .load(carInfoModel?.exposureMedalURL)
            .into(ivMedalPic)

        val tvAutoClose = findViewById<TextView>(R.id.tvAutoClose)
        motionLayout = findViewById(R.id.motionLayout)
        motionLayout?.addTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int
            ) {

            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {

            }

            override fun onTransitionCompleted(
                motionLayout: MotionLayout?,
                currentId: Int
            ) {
                // Back at the start state after the closing transition: really dismiss the dialog
                val id = motionLayout?.getTransition(R.id.comfortableCar)?.startConstraintSetId
                // The opening transition completes on the end state, so it fails this check; only
                // the reverse run started by dismiss matches. If the view or the transition is
                // missing, id is null and the base dismiss is never reached here.
                if (currentId == id) {
                    super@DriverMedalDialog.dismiss()
                }
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {

            }
        })
        // Posting waits until the layout is attached, and the countdown starts only from the
        // transition's completion callback, so it never ticks during the opening animation.
        motionLayout?.post { motionLayout?.transitionToEnd() {
            startTimer(scope, {
                tvAutoClose.text = "${it}s后自动关闭"
            }, {
                dismiss()
            })
        } }

        setOnDismissListener {
            iDialogDismissLisenter?.onDismiss()
        }

        OrderSensor.Builder()
            .putParams("order_id", orderInfo?.orderUuid)
            .putParams("driver_id", orderInfo?.driverId)
            .build("medal_popup_expo").trace()
    }

    private fun startTimer(scope: LifecycleCoroutineScope, onTick: (Int) -> Unit, onComplete: () -> Unit) {
        // Emits 5, 4, 3, 2, 1, 0 and waits a second after each value. Values 5 through 1 show "5s"
        // down to "1s", and 0 triggers onComplete about five seconds after the start.
        timer = (TOTAL_COUNT_5S downTo 0).asFlow()
            .onEach {
                if (it <= 0) {
                    onComplete()
                } else {
                    onTick.invoke(it)
                }
            }
            .onEach { delay(1000) }
            .launchIn(scope)
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        // An empty ColorDrawable replaces the dialog frame's background, so only the 0.7 dim set
        // below shows around the full-screen content.
        window?.setBackgroundDrawable(ColorDrawable())
        setCanceledOnTouchOutside(true)
        val params = window?.getAttributes()
        params?.dimAmount = 0.7F
        params?.gravity = Gravity.CENTER
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setAttributes(params)
    }

    /**
     * super.dismiss is deliberately not called here; the window stays open until the reverse
     * transition completes in the listener set up in onCreate.
     */
    override fun dismiss() {
        ImmersionBar.destroy(activity, this)
        if (timer?.isActive == true) {
            timer?.cancel()
        }
        motionLayout?.post { motionLayout?.transitionToStart() }
    }

    fun setIDialogDismissLisenter(lisenter: DialogManagerStrategy.IDialogDismissLisenter) {
        this.iDialogDismissLisenter = lisenter
    }

    companion object {
        private const val KEY_SHOW_DRIVER_MEDAL = "xl.key_show_driver_medal"
        private const val TOTAL_COUNT_5S = 5
    }
}
