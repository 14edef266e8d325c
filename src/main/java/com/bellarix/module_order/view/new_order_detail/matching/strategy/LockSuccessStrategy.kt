/*
 * Shows the order-locked animation on the matching screen and then waits a configured time before
 * rechecking the order. layout hides the title, content, compensation, thank-fee and additional
 * views, and starts the Lottie animation, using the EP asset when isEpOrder is true. action
 * vibrates and tracks the success, then starts one countdown job. When the countdown ends, the
 * status is checked against MATCHING, refreshed, and checked again before delegate.lockFailed can
 * be called. cancelWaitOrderLockJob stops the countdown.
 */
package com.bellarix.module_order.view.new_order_detail.matching.strategy

import android.view.View
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.bellarix.llandroidutilcode.util.VibrateUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.OrderMatchingBinding
import com.bellarix.module_order.utils.CountTImeInstance
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.matching.IOrderMatching
import com.bellarix.module_order.view.new_order_detail.matching.OrderLockManager
import com.bellarix.module_order.view.new_order_detail.trackLockOrderSuccess
import com.bellarix.sensors.core.XLSensors
import kotlinx.coroutines.Job

class LockSuccessStrategy(val binding: OrderMatchingBinding, val delegate: IOrderMatching): IOrderMatchingStrategy {

    /**
     * Kept so waitOrderLockSuccess can see a running countdown and cancelWaitOrderLockJob can stop
     * it.
     */
    private var waitOrderLockJob : Job? = null

    fun name(): String = this::class.java.simpleName

    override fun layout() {
        binding.clTitle.setGone()
        binding.clContent.setGone()
        binding.overtimeCompensation.hideCompensation()
        binding.addThankFeeLayout.setGone()
        binding.addThankFeePop.hide()
        // The animation is set and playAnimation called only when the view was gone, so repeated layout
        // calls don't restart it.
        if (binding.orderLockedLottieView.visibility == View.GONE) {
            binding.orderLockedLottieView.setVisible()
            if (delegate.vm?.isEpOrder == true) {
                binding.orderLockedLottieView.setAnimation(R.raw.ep_order_locked_anim)
            } else {
                binding.orderLockedLottieView.setAnimation(R.raw.order_locked)
            }
            binding.orderLockedLottieView.playAnimation()
        }
        binding.additionalView.setGone()
    }

    override fun action(vararg args: Any?) {
        if (!OrderLockManager.isSuccessful()) {
            // With -1 as the repeat index, the six-step pattern plays once instead of looping.
            VibrateUtils.vibrate(longArrayOf(500, 300, 500, 300, 500, 300), -1)
            trackLockOrderSuccess(delegate.vm?.orderInfoValue)
        }
        // This runs even when isSuccessful() is true, because waitOrderLockSuccess itself prevents
        // a second job from starting.
        waitOrderLockSuccess()
    }

    private fun waitOrderLockSuccess() {
        // Returning while the job is active means repeated action calls neither stack countdowns
        // nor restart the timer. A finished or cancelled job lets a new one start.
        if (waitOrderLockJob?.isActive == true) return
        // The countdown length comes from general config and is passed to
        // CountTImeInstance.countDown as a Long.
        val delay = GeneralConfigManager.lockOrderAnimationTimeSecond()
        val orderStatusList = arrayOf(
            OrderStatus.MATCHING,
        )
        // With no lifecycleScope, nothing is scheduled and waitOrderLockJob keeps its previous
        // value.
        delegate.lifecycleScope?.let { scope ->
            waitOrderLockJob = CountTImeInstance.countDown(delay.toLong(), scope) {
                OrderStatusManager.isXXStatus(orderStatusList) {
                    // orderBaseInfo supplies the current state, and a non-null one updates
                    // OrderStatusManager before the second MATCHING check. That way lockFailed
                    // depends on the refreshed status rather than the one seen when the countdown
                    // ended.
                    delegate.vm?.orderBaseInfo { orderState ->
                        orderState?.let { OrderStatusManager.update(it) }
                        OrderStatusManager.isXXStatus(orderStatusList) {
                            delegate.lockFailed("wait lock success")
                        }
                        // This log line runs after the callback's second check, whatever its
                        // outcome.
                        XLSensors.logger().Offline().d(name(), "waitOrderLockJob finish")
                    }
                }

            }
        }
    }

    /**
     * A cancelled job reports isActive false, so the next action call can schedule a fresh
     * countdown.
     */
    fun cancelWaitOrderLockJob() {
        waitOrderLockJob?.cancel()
    }
}
