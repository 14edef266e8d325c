/*
 * Drives a pickup countdown from the view model's current order info, reporting each tick through
 * a callback as (timeOut, remaining, unit). initialize runs only once, and only when the order has
 * countdown text. It either reports timeout at once or starts a coroutine flow in the given scope
 * that ticks once per second. Each tick shows minutes when the countdown text contains "分钟" and
 * seconds otherwise. destroy cancels the job and clears the guard so that initialize can run
 * again.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.LifecycleCoroutineScope
import com.ellenia.wp.aerial.Aerial
import com.bellarix.sensors.core.XLSensors
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class PickUpTimeCountDown(val vm: OrderDetailViewModel, private val scope: LifecycleCoroutineScope) {
    private var hasInitialized = false
    private var job: Job? = null

    fun initialize(block:(timeOut: Boolean, remaining: String, unit: String) -> Unit) {
        // Returns without doing anything on a repeated call or when the order has no countdown
        // text; only destroy clears hasInitialized.
        if (hasInitialized || !hit()) return
        hasInitialized = true
        // A pickup time that is missing (treated as 0) or already past reports timeout at once
        // with an empty remaining value.
        if (isCompleted()) {
            block(true, "", unit())
        } else {
            startCountdown(block)
        }
    }

    /**
     * 是否展示接客前倒计时
     */
    fun hit(): Boolean {
        val orderInfo = vm.orderInfoValue
        return !orderInfo?.pickUpTimeCountDown.isNullOrBlank()
    }

    /**
     * 是否超时
     */
    fun isCompleted(): Boolean {
        val orderInfo = vm.orderInfoValue
        return (orderInfo?.pickupTimeNew ?: 0L) < Aerial.currentTime()
    }

    /**
     * "18分钟" 取得 "分钟"
     */
    fun unit(): String {
        val orderInfo = vm.orderInfoValue?: return ""

        val timeString = orderInfo.pickUpTimeCountDown?: return ""
        // For text that starts with digits, the leading number is cut off: "18分钟" matches "18" and
        // yields "分钟". Text with no digits yields "".
        return Regex("\\d+")
            .find(timeString)
            ?.let {
                timeString.substring(it.value.length)
            } ?: ""
    }

    /**
     * 是否使用分钟
     */
    private fun isMinute(): Boolean {
        val orderInfo = vm.orderInfoValue
        return orderInfo?.pickUpTimeCountDown?.contains("分钟") == true
    }

    /**
     * 剩余分钟, 单位分钟  (当不满一分钟按一分钟计算)
     */
    private fun remainingMinutes(): String {
        val orderInfo = vm.orderInfoValue
        val remaining = (orderInfo?.pickupTimeNew ?: 0) - (Aerial.currentTime())
        return if (remaining > 0) {
            // Rounds up, so 61,000 ms left gives "2" and 1 ms gives "1". A difference of zero or
            // less gives "0".
            BigDecimal(remaining).divide(
                BigDecimal(1000 * 60),
                RoundingMode.CEILING
            ).toPlainString()
        } else {
            "0"
        }
    }

    /**
     * 剩余秒数
     */
    private fun remainingSeconds(): Long {
        val orderInfo = vm.orderInfoValue
        val remaining = (orderInfo?.pickupTimeNew ?: 0) - (Aerial.currentTime())
        return if (remaining > 0) {
            // Rounds up to whole seconds, so 1,500 ms left gives 2.
            BigDecimal(remaining).divide(
                BigDecimal(1000),
                RoundingMode.CEILING
            ).toLong()
        } else {
            0
        }
    }

    fun remaining(): String {
        return (if (isMinute()) remainingMinutes() else remainingSeconds().toString())
    }

    /**
     * 启动倒计时
     * 通过 block 回调是否超时
     */
    private fun startCountdown(block:(timeOut: Boolean, remaining: String, unit: String) -> Unit) {
        // Keeps a second flow from starting while one is still running.
        if (job?.isActive == true) return

        val start = remainingSeconds()
        val unit = unit()
        // Emits 0..start and waits one second before every value after the first, so the first
        // tick is immediate. With start = 3, remaining goes 3, 2, 1, 0 at 0, 1, 2 and 3 seconds.
        job = (0..start)
            .asFlow()
            .onEach {
                if (it > 0) {
                    delay(1000)
                }
            }
            .map { start - it }
            .onEach { remaining ->
                if (remaining > 0 && ("0" != remaining())) {
                    block(false, remaining(), unit)
                } else {
                    block(true, "", unit())
                }
            }.launchIn(scope)
    }

    /**
     * 停止倒计时
     */
    private fun stopCountdown() {
        // A failure to cancel is logged and not thrown.
        try {
            job?.let {
                if (it.isActive) {
                    it.cancel()
                }
            }
        } catch (e: Exception) {
            XLSensors.logger().Offline().d("PickUpTimeCountDown", "stopCountdown error")
        }

    }

    fun destroy() {
        // Clearing the guard lets a later initialize start a fresh countdown.
        hasInitialized = false
        stopCountdown()
    }
}
