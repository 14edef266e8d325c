/*
 * Shows a full-screen dialog promoting an added vehicle category on an order. The image, title and
 * two-part introduction come from the order, with fixed fallback text. When created, it plays a
 * MotionLayout transition forward, and when that finishes a coroutine countdown dismisses it about
 * five seconds later. dismiss() does not close the dialog at once: it reverses the transition, and
 * the base dismiss, which fires the registered listener, runs only when the start state is
 * reached. The companion's canShow gates display, and show stores an order-plus-driver record so
 * the same pair is not prompted again.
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
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.util.loadImage
import com.sydavex.foundation.ui.isUnavailable
import com.sydavex.util.XlNewKv
import com.bellarix.dialogs.SydaVexBaseDialog
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.relatedOrderUuids
import com.bellarix.module_order.R
import com.bellarix.module_order.view.new_order_detail.strategys.DialogManagerStrategy
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ExpressCarDialog(private val activity: Activity, private val scope: LifecycleCoroutineScope, orderInfo: OrderInfoModel) : SydaVexBaseDialog(activity) {
    private var motionLayout : MotionLayout? = null
    private var iDialogDismissLisenter: DialogManagerStrategy.IDialogDismissLisenter? = null
    val orderInfo = orderInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.module_order_dialog_express_car)
        ImmersionBar.with(activity, this).init()

        findViewById<View>(R.id.ivClose).setOnClickListener {
            expressPopupClick()
            dismiss()
        }
        findViewById<LottieAnimationView>(R.id.lottieAnimationView2).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.ivVehicle)
            .loadImage(orderInfo.popCategoryImg, R.drawable.module_order_ic_additional_express_car)
        findViewById<TextView>(R.id.tvExpressCar).text = orderInfo.categoryTitle ?: "安途特快"
        // Splits on any whitespace, ASCII comma or full-width comma, so "A，B" gives ["A","B"]; a
        // null introduce leaves both lines on their defaults, and a single piece fills only the
        // first line.
        val introduceText = orderInfo.categoryIntroduce?.split("\\s|，|,".toRegex())
        // The first piece always gets a trailing comma appended, whether it comes from the order
        // or from the default.
        findViewById<TextView>(R.id.tvIntroduce1).text = "${introduceText?.getOrNull(0) ?: "更快响应"},"
        findViewById<TextView>(R.id.tvIntroduce2).text = introduceText?.getOrNull(1) ?: "抢先出发"

        motionLayout = findViewById<MotionLayout>(R.id.motionLayout)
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

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // The forward run ends on the end state and is ignored here; only the reverse run
                // started by dismiss() lands on the start constraint set and closes the dialog.
                if (currentId == motionLayout?.getTransition(R.id.comfortableCar)?.startConstraintSetId)
                    // Calls the base dismiss directly because the overridden dismiss() would just
                    // start the reverse transition again.
                    super@ExpressCarDialog.dismiss()
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }

        })
        // Posting queues the transition on the view's message queue, so it starts after the
        // current onCreate pass instead of inside it.
        motionLayout?.post {
            // The countdown begins only once the forward transition has completed.
            motionLayout?.transitionToEnd {
                startTimer(scope,
                    { },
                    { dismiss() }   //延时结束
                )
            }
        }
        // Fires only on the real base dismissal, which happens after the reverse animation
        // finishes.
        setOnDismissListener { iDialogDismissLisenter?.onDismiss() }

        expressPopupExpo()
    }

    private var timer : Job? = null
    private fun startTimer(scope: LifecycleCoroutineScope, onProgress: (Int) -> Unit, onFinished: () -> Unit) {
        // Emits 5, 4, 3, 2, 1, 0, each followed by a one-second delay, so onProgress gets 5 to 1
        // and onFinished runs at 0 after five seconds; the Job is kept so dismiss() can cancel it.
        timer = (5 downTo 0)
            .asFlow()
            .onEach {
                if (it <= 0) {
                    onFinished()
                } else {
                    onProgress(it)
                }
            }
            .onEach { delay(1000) }
            .launchIn(scope)
    }

    private fun expressPopupExpo() {
        CommonSensor.Builder()
            .putParams("order_uuid", orderInfo.orderUuid)
            .putParams("category_name", orderInfo.categoryTitle)
            .build("express_popup_expo")
            .track()
    }

    private fun expressPopupClick() {
        CommonSensor.Builder()
            .putParams("order_uuid", orderInfo.orderUuid)
            .putParams("category_name", orderInfo.categoryTitle)
            .build("express_popup_click")
            .track()
    }

    override fun onStart() {
        super.onStart()
        val display = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(display)
        // An empty ColorDrawable replaces the default window background so only the layout and the
        // dim behind it show.
        window?.setBackgroundDrawable(ColorDrawable())
        setCanceledOnTouchOutside(true)
        val layoutParams = window?.attributes
        layoutParams?.apply {
            dimAmount = 0.7f
            gravity = Gravity.CENTER
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        window?.attributes = layoutParams
    }

    override fun dismiss() {
        ImmersionBar.destroy(activity, this)
        // Stops the countdown so its onFinished cannot call dismiss() again while the reverse
        // transition is running.
        timer?.takeIf { it.isActive }?.cancel()
        motionLayout?.post {
            motionLayout?.transitionToStart()
        }
    }

    fun setIDialogDismissLisenter(lisenter: DialogManagerStrategy.IDialogDismissLisenter) {
        iDialogDismissLisenter = lisenter
    }

    companion object {
        private const val KEY_SHOW_EXPRESS_CAR = "xl.key_show_express_car"
        /**
         * Only one record is stored; when none exists an empty string is used.
         */
        private fun getRecord() = XlNewKv.getEnv(KEY_SHOW_EXPRESS_CAR, "") ?: ""
        /**
         * The record is an order uuid concatenated with a driver id; for example, record "o1d9"
         * with ids ["o1","o2"] and driver "d9" returns false.
         */
        private fun isNewRecord(orderIds: List<String>, driverId: String) : Boolean {
            val record = getRecord()
            return orderIds.none { (it + driverId) == record }
        }

        private fun saveRecord(orderId: String, driverId: String) {
            // Overwrites the previous record, so only the most recently shown order and driver
            // pair is remembered.
            XlNewKv.putEnv(KEY_SHOW_EXPRESS_CAR, orderId+driverId)
        }

        fun show(activity: Activity, scope: LifecycleCoroutineScope, orderInfo: OrderInfoModel): ExpressCarDialog {
            return ExpressCarDialog(activity, scope, orderInfo).also {
                // The record is written before the dialog is shown, so a later canShow for any
                // related order with the same driver returns false.
                saveRecord(orderInfo.orderUuid, orderInfo.driverId)
                it.show()
            }
        }

        /**
         * Returns false if the activity is unavailable, the order has no added category, its
         * status is not one of the three listed, or the stored record matches a related order and
         * this driver.
         */
        fun canShow(activity: Activity, orderInfo: OrderInfoModel): Boolean {

            if (activity.isUnavailable()) {
                return false
            }

            if (!orderInfo.addCategory) {
                return false
            }

            if (!listOf(com.sydavex.base.constant.enums.OrderStatus.ON_GOING.value,
                    com.sydavex.base.constant.enums.OrderStatus.ON_GOING_RIDE_SHARE.value,
                    com.sydavex.base.constant.enums.OrderStatus.LOADING.value).contains(orderInfo.orderStatus)) {
                return false
            }
            if (!isNewRecord(orderInfo.relatedOrderUuids(), orderInfo.driverId)) {
                return false
            }
            return true
        }
    }
}
