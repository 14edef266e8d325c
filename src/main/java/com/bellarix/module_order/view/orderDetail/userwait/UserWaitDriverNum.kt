/*
 * Animates a displayed driver count. The count is kept in the shared key-value store under
 * "driverNum", "finalDriverNum" and "hitDriverNum", so every instance reads the same value. update
 * stores the real count and the mode, then starts one repeating flow timer on the lifecycle scope.
 * Each tick grows the stored count by one of two rules and then runs the caller's block. reset
 * restores the start value 5, updateWithOnCreate advances an already-moving value once, and cancel
 * stops the timer.
 */
package com.bellarix.module_order.view.orderDetail.userwait

import androidx.lifecycle.LifecycleCoroutineScope
import com.sydavex.util.XlNewKv
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.max
import kotlin.math.min

/**
[司机数量动效]：
hitDriverNum 为 false 时，每 1s 自增，最大不能超过 50；
hitDriverNum 为 true 时，每 1.5s 自增 1-5，最大不能超过真实值；
 */
class UserWaitDriverNum (
    val vm: OrderDetailViewModel,
    val scope: LifecycleCoroutineScope,
){

    companion object{
        private const val DEFAULT_FINAL_DRIVER_NUM = 0
        fun reset() {
            XlNewKv.putCommon("driverNum", 5)
            XlNewKv.putCommon("finalDriverNum", DEFAULT_FINAL_DRIVER_NUM)
            XlNewKv.putCommon("hitDriverNum", false)
        }

        /**
         * 当前动效司机数量
         */
        fun getDriverNum2(): Int {

            // Falls back to 5, the same start value that reset writes, when nothing is stored.
            return XlNewKv.getCommon("driverNum", 5) ?: 5
        }

    }

    private var mDriverNum: Int = 0
    private var mHitDriverNum: Boolean = false

    private var countJob: Job? = null

    /**
     * Only the first call while a timer is active fixes the interval. Later calls just replace the
     * mode and the real count, and the running tick reads both from the fields each time.
     */
    fun update(hitDriverNum: Boolean, driverNum: Int, block: () -> Unit) {
        mDriverNum = driverNum
        mHitDriverNum = hitDriverNum
        saveHitDriverNum(hitDriverNum)
        startTimer (if (!hitDriverNum) 1000L else 1500L){
            if (mHitDriverNum) {
                updateWithDriverNum()
            } else {
                updateDriverNum()
            }
            block.invoke()
        }
    }

    private fun startTimer(interval: Long, onTick: (tick: Int) -> Unit) {
        if (countJob?.isActive == true) {
            return
        }
        // Emits 1, 2, 3… and waits one interval before each, so the first tick comes one interval
        // after start.
        val highVibeFlow = (1..Int.MAX_VALUE).asFlow()
        countJob = highVibeFlow.onEach {
            delay(interval)
        }.onEach {
            onTick.invoke(it)
        }.launchIn(scope)
    }

    fun cancel() {
        countJob?.takeIf { it.isActive }?.cancel()
    }

    /**
     * 每 1.5s 自增 1-5，最大不能超过真实值
     */
    private fun updateWithDriverNum() {
        val driverNum2 = getDriverNum2()
        // 真实值 比动效值大 向动效值 赋值真实值
        val maxDriverNum = max(mDriverNum, finalDriverNum())
        if (maxDriverNum > driverNum2) {
            val randomNum = (1..5).random() + driverNum2
            saveDriverNum(min(randomNum, maxDriverNum))
        }
        saveFinalDriverNum(maxDriverNum)
    }

    /**
     * 每 1s 自增，最大不能超过 50
     */
    private fun updateDriverNum() {
        val driverNum = getDriverNum2()
        // The step shrinks near the cap: below 30 it adds 1–5, from 30 to 48 it adds 1–2, at 49 it
        // adds 1, and at 50 or more it adds 0. For example, 48 + 2 = 50, and then the count stops.
        val finalSize = getDriverNum(driverNum)
        if (finalSize > 0) {
            val randomNum2 = (driverNum + finalSize)
            saveDriverNum(randomNum2)
        }
    }

    fun updateWithOnCreate() {
        val driverNum2 = getDriverNum2()
        /**
         * 值不为默认值时才处理
         */
        if (driverNum2 <= 5) return
        var driverNum = driverNum2 + (1..5).random()
        if(hitDriverNum()){
            // Snaps to the stored real count when that count lies between 1 and the new value. For
            // example, stored 20, final 22 and random 4 give 24, which is saved as 22.
            if (finalDriverNum() in 1..driverNum) driverNum = finalDriverNum()
        } else {
            if (driverNum >= 50) driverNum = 50
        }
        saveDriverNum(driverNum)

    }

    private fun saveDriverNum(driverNum: Int) {
        XlNewKv.putCommon("driverNum", driverNum)
    }

    private fun getDriverNum(driverNum: Int): Int {
        return if (driverNum < 30) {
            (1..5).random()
        } else if (driverNum in 30 until 49) {
            (1..2).random()
        } else if (driverNum < 50) {
            1
        } else {
            0
        }
    }

    private fun saveFinalDriverNum(finalDriverNum: Int) {
        XlNewKv.putCommon("finalDriverNum", finalDriverNum)
    }

    private fun finalDriverNum(): Int {
        return XlNewKv.getCommon("finalDriverNum", 0) ?: 0
    }

    private fun saveHitDriverNum(hitDriverNum: Boolean) {
        XlNewKv.putCommon("hitDriverNum", hitDriverNum)
    }

    private fun hitDriverNum(): Boolean {
        return XlNewKv.getBooleanCommon("hitDriverNum")
    }
}
