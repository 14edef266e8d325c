/*
 * A full-screen order dialog that plays a MotionLayout enter transition, counts down five seconds
 * and then closes itself, while the companion decides whether it may appear and records that it
 * did. shouldShow checks the activity, the order status, the skip flag, hitComfortableCar and the
 * stored record; createAndShow builds the dialog, saves the record and shows it. Closing takes two
 * steps: dismiss() cancels the countdown and plays the transition back to its start, and the
 * transition listener then performs the real base dismiss, which fires the dismiss listener.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.airbnb.lottie.LottieAnimationView
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.third.crashreport.CustomExceptionUtil
import com.sydavex.util.XlNewKv
import com.bellarix.dialogs.SydaVexBaseDialog
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.getOrderUuidHistory
import com.bellarix.lib_common_base.model.isSkippedOrder
import com.bellarix.module_order.R
import com.bellarix.module_order.view.new_order_detail.strategys.DialogManagerStrategy
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ComfortableCarDialog(
    private val activity: Activity,
    private val scope: LifecycleCoroutineScope,
    private val orderUuid: String,
) : SydaVexBaseDialog(activity) {

    private var motionLayout: MotionLayout? = null
    /**
     * Countdown job, assigned only after the enter transition finishes, kept so dismiss() can
     * cancel it.
     */
    private var timer: Job? = null
    /**
     * Notified from the dialog's dismiss listener, so only after the real base dismiss, not when
     * dismiss() starts the exit animation.
     */
    internal var iDialogDismissLisenter: DialogManagerStrategy.IDialogDismissLisenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.module_order_dialog_comfortable_car)
        ImmersionBar.with(activity, this).init()
        findViewById<View>(R.id.vStart).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<LottieAnimationView>(R.id.lottieAnimationView2).setOnClickListener {
            dismiss()
        }
        val tvAutoClose: TextView = findViewById(R.id.tvAutoClose)
        motionLayout = findViewById(R.id.motionLayout)
        motionLayout?.addTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
            }

            // Reaching the end state after the enter transition does nothing here; only returning
            // to the start constraint set of the comfortableCar transition, which follows
            // dismiss() calling transitionToStart, closes the window.
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                val startConstraintSetId =
                    motionLayout?.getTransition(R.id.comfortableCar)?.startConstraintSetId

                if (startConstraintSetId != null && currentId == startConstraintSetId) {
                    try {
                        // Calling the base dismiss directly skips the overridden dismiss(), which
                        // would otherwise post transitionToStart again instead of closing.
                        super@ComfortableCarDialog.dismiss()
                    } catch (e: Exception) {
                        CustomExceptionUtil.catchException(e, "ComfortableCarDialog dismiss error")
                    }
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
        // The enter transition is posted rather than run inside onCreate, and the countdown is
        // started only from its completion callback.
        motionLayout?.post {
            motionLayout?.transitionToEnd {
                startTimer(
                    scope = scope,
                    onTick = { timeStamp ->
                        tvAutoClose.text = "${timeStamp}s后自动关闭"
                    },
                    onComplete = {
                        dismiss()
                    })
            }
        }
        // Runs only on the real dismissal from the transition listener, not on each dismiss()
        // call.
        setOnDismissListener {
            iDialogDismissLisenter?.onDismiss()
        }
        CommonSensor.Builder()
            .putParams("order_uuid", orderUuid)
            .build("comfortablecar_popup_expo")
            .track()
    }

    private fun startTimer(
        scope: LifecycleCoroutineScope,
        onTick: (count: Int) -> Unit,
        onComplete: () -> Unit
    ) {
        // The flow emits 5, 4, 3, 2, 1, 0, with a one-second delay after each value: onTick shows
        // 5s down to 1s, and onComplete runs at 0 about five seconds after the start. Because it
        // is launched in the lifecycle scope, it also stops when that scope is cancelled.
        timer = (TOTAL_COUNT_5S downTo 0)
            .asFlow()
            .onEach { currentTimer ->
                if (currentTimer <= 0) {
                    onComplete.invoke()
                } else {
                    onTick.invoke(currentTimer)
                }
            }
            .onEach { delay(1000) }
            .launchIn(scope)
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        window?.setBackgroundDrawable(ColorDrawable())
        // Cancelling from an outside touch or back press goes through the overridden dismiss(), so
        // the exit animation still plays.
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.dimAmount = 0.7f
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
    }

    // The dialog is actually dismissed once the motion transition is back at its start state.
    override fun dismiss() {
        // dismiss() is reached from the three click targets, the countdown and cancel; each call
        // cancels the running timer and posts another transition back to the start.
        ImmersionBar.destroy(activity, this)
        timer?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        motionLayout?.post {
            motionLayout?.transitionToStart()
        }
    }

    /**
     * Setting this after show() still works, because the dismiss listener reads the field only
     * when the dismissal happens.
     */
    fun setIDialogDismissLisenter(lisenter: DialogManagerStrategy.IDialogDismissLisenter) {
        iDialogDismissLisenter = lisenter
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {

        /**
         * One stored value, the order uuid joined to the driver id, so only the most recently
         * shown order is remembered and each show overwrites it.
         */
        private const val KEY_SHOW_COMFORTABLE_CAR = "xl.key_show_comfortable_car"

        private const val TOTAL_COUNT_5S = 5

        /**
         * True unless any uuid in the history, joined to driverId, equals the stored record; with
         * history ["a", "b"], driver "d" and stored "bd", it returns false, and an empty history
         * always returns true.
         */
        private fun isNotShownFor(orderUuids: List<String>, driverId: String): Boolean {
            val data = loadShownRecord()
            val currentShown = orderUuids.any { "$it$driverId" == data }
            return !currentShown
        }

        private fun saveShownRecord(orderUuid: String, driverId: String) {
            XlNewKv.putEnv(KEY_SHOW_COMFORTABLE_CAR, "$orderUuid$driverId")
        }

        private fun loadShownRecord(): String {
            return XlNewKv.getEnv(KEY_SHOW_COMFORTABLE_CAR, "") ?: ""
        }

        /**
         * 是否显示舒适型车辆弹窗
         */
        fun shouldShow(activity: Activity, orderInfo: OrderInfoModel): Boolean {
            if (activity.isActivityFinished()) {
                return false
            }
            // Only ongoing, ride-share ongoing and loading orders can show the dialog; the checks
            // run in order and the first failure returns false.
            if (!listOf(
                    OrderStatus.ON_GOING.value,
                    OrderStatus.ON_GOING_RIDE_SHARE.value,
                    OrderStatus.LOADING.value,
                ).contains(orderInfo.orderStatus)
            ) {
                return false
            }
            if (orderInfo.isSkippedOrder()) {
                return false
            }
            if (!orderInfo.hitComfortableCar) {
                return false
            }
            // The stored-record lookup runs last, after the cheaper checks on the order itself
            // have passed.
            if (!isNotShownFor(orderInfo.getOrderUuidHistory(), orderInfo.driverId)) {
                return false
            }
            return true
        }

        /**
         * 展示舒适型车辆弹窗
         */
        fun createAndShow(
            activity: Activity,
            scope: LifecycleCoroutineScope,
            orderInfo: OrderInfoModel,
        ): ComfortableCarDialog {
            val dialog =
                ComfortableCarDialog(
                    activity, scope,
                    orderInfo.resolveOrderOnlyId(),
                )
            // The record is saved before show(), keyed by resolveOrderOnlyId plus driverId, which
            // shouldShow later compares against the order's uuid history.
            saveShownRecord(orderInfo.resolveOrderOnlyId(), orderInfo.driverId)
            dialog.show()
            // The dialog is returned so the caller can attach a dismiss listener after showing it.
            return dialog
        }

    }
}
