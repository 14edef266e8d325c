/*
 * Shows a full-screen dialog for a multi-category order that animates in through a MotionLayout
 * transition, counts down a configured number of seconds and then animates back out before it
 * really closes. Overridden dismiss does not close the window: it cancels the countdown and plays
 * the transition back to its start state, and the transition listener calls the base dismiss only
 * once that start state is reached. The companion decides whether to show the dialog from the
 * activity state, the order type and status, and flags persisted per order id; showDialog writes
 * such a flag before showing.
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
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.util.loadImageByResId
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.util.XlNewKv
import com.bellarix.dialogs.SydaVexBaseDialog
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isMultiCategoryOrder
import com.bellarix.lib_common_base.model.multiCategoryOrderIds
import com.bellarix.module_order.R
import com.bellarix.module_order.view.new_order_detail.strategys.DialogManagerStrategy
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 一键呼单弹窗
 * */
class MultiCategoryCallingDialog(
    private val activity: Activity,
    private val scope: LifecycleCoroutineScope,
    private val orderInfo: OrderInfoModel
) : SydaVexBaseDialog(activity) {

    /**
     * Kept so dismiss can reverse the animation; null until onCreate has run.
     */
    private var motionLayout: MotionLayout? = null

    /**
     * Countdown job from startTimer; dismiss cancels it if it is still active, so a manual close
     * stops a later automatic dismiss.
     */
    private var timer: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.module_order_dialog_multi_category_calling)
        ImmersionBar.with(activity, this).init()

        findViewById<View>(R.id.ivClose).setOnClickListener { view ->
            ArgusHookContractOwner.hookOnClickView(view)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        val ivMultiCategoryCalling: ImageView =
            findViewById(R.id.ivMultiCategoryCalling)

        ivMultiCategoryCalling.loadImageByResId(
            GeneralConfigManager.multiCategoryReplyPagePopupUrl(),
            R.drawable.module_order_bg_multi_category_calling
        )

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

            // Reaching the end state does nothing here, so the dialog stays open while the
            // countdown runs; only the return to the start state closes it.
            override fun onTransitionCompleted(
                motionLayout: MotionLayout?,
                currentId: Int
            ) {
                // 回到起始状态后才真正关闭弹窗
                motionLayout?.getTransition(R.id.multi_category_calling)?.apply {
                    if (currentId == startConstraintSetId) {
                        // Calls the base class dismiss directly, because this class's own dismiss
                        // would only start the reverse transition again.
                        super@MultiCategoryCallingDialog.dismiss()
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

        // Posting defers the transition until the view is attached and laid out; the countdown
        // starts only after the enter transition completes.
        motionLayout?.post {
            motionLayout?.transitionToEnd {
                // Ticks are ignored; when the countdown reaches its last value, dismiss starts the
                // exit animation.
                startTimer(scope, {}, { dismiss() })
            }
        }
    }

    /**
     * 按配置的秒数倒计时，每秒回调一次，最后一秒时回调 onComplete
     * */
    private fun startTimer(
        scope: LifecycleCoroutineScope,
        onTick: (Long) -> Unit,
        onComplete: () -> Unit
    ) {
        // Example: a duration of 3 emits 3, 2, 1; 3 and 2 each call onTick and then wait one
        // second, so 1 calls onComplete about two seconds after the start. A duration of 1
        // completes at once, and a duration below 1 gives an empty range, so onComplete never
        // runs. The job runs in the given lifecycle scope and ends with it.
        timer =
            GeneralConfigManager.multiCategoryReplyPagePopupDuration().downTo(1).asFlow().onEach {
                if (it <= 1) {
                    onComplete()
                } else {
                    onTick(it)
                }
            }.onEach { delay(1000) }.launchIn(scope)
    }

    override fun onStart() {
        ArgusHookContractOwner.dispatchLifecycle(this, "onStart")
        super.onStart()
        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        // The transparent background plus full-screen size lets the dialog layout cover the whole
        // window, with the screen behind dimmed to 0.7.
        window?.setBackgroundDrawable(ColorDrawable())
        // A tap outside cancels the dialog, and Android's cancel goes through dismiss, so it also
        // plays the exit animation.
        this.setCanceledOnTouchOutside(true)
        val params = window?.attributes
        params?.dimAmount = 0.7f
        params?.gravity = Gravity.CENTER
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    override fun onStop() {
        super.onStop()
        ArgusHookContractOwner.dispatchLifecycle(this, "onStop")
    }

    fun setIDialogDismissLisenter(lisenter: DialogManagerStrategy.IDialogDismissLisenter) {
    }

    override fun dismiss() {
        ImmersionBar.destroy(activity, this)

        timer?.apply {
            if (isActive) {
                cancel()
            }
        }

        // Posted to the view so the reverse transition runs on the UI thread after pending layout;
        // the listener above then closes the window.
        motionLayout?.post {
            motionLayout?.transitionToStart()
        }
    }

    companion object {
        private const val KEY_SHOW_MULTI_CATEGORY_CALLING = "xl.key_show_multi_category_calling"

        /**
         * 是否应该展示一键呼单弹窗
         * 1. 页面未销毁
         * 2. 订单需要为等待响应状态
         * 3. 一键呼单弹窗之前未针对该订单展示过
         * */
        fun shouldShowDialog(activity: Activity, orderInfo: OrderInfoModel): Boolean {
            if (activity.isActivityFinished()) {
                return false
            }

            if (!orderInfo.isMultiCategoryOrder()) {
                return false
            }

            if (orderInfo.orderStatus != OrderStatus.MATCHING.value) {
                return false
            }

            // Only an order none of whose ids has a stored flag passes; an empty id list passes
            // too.
            if (!areAllCategoriesShown(orderInfo.multiCategoryOrderIds())) {
                return false
            }
            return true
        }

        /**
         * 判断一键呼单弹窗是否从未针对这些订单展示过
         * @return true 都未展示过，false 至少有一个已展示过
         * */
        private fun areAllCategoriesShown(categories: List<String>): Boolean {
            for (category in categories) {
                // One flag per id, stored under the prefix, an underscore and the id.
                val key = "${KEY_SHOW_MULTI_CATEGORY_CALLING}_$category"
                val shown = XlNewKv.getBooleanEnv(key)
                if (shown) {
                    return false
                }
            }
            return true
        }

        private fun markCategoryShown(category: String) {
            XlNewKv.putEnv("${KEY_SHOW_MULTI_CATEGORY_CALLING}_$category", true)
        }

        fun showDialog(
            activity: Activity,
            scope: LifecycleCoroutineScope,
            orderInfo: OrderInfoModel
        ): MultiCategoryCallingDialog {
            val dialog = MultiCategoryCallingDialog(activity, scope, orderInfo)
            // The flag is written before show, under the id from resolveOrderOnlyId, with the same
            // key format that areAllCategoriesShown reads.
            markCategoryShown(orderInfo.resolveOrderOnlyId())
            dialog.show()
            return dialog
        }
    }
}
