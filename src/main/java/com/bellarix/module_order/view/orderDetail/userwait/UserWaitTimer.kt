/*
 * Runs a per-second countdown whose total length is drawn at random and kept in the shared
 * key-value store. The countdown is measured from the order's start time, not from when this
 * object was created. initialize draws and stores a new total. start subtracts the seconds already
 * elapsed and calls the callback once per second on the lifecycle scope until onFinish at zero.
 * cancel stops the countdown.
 */
package com.bellarix.module_order.view.orderDetail.userwait

import androidx.lifecycle.LifecycleCoroutineScope
import com.ellenia.wp.aerial.Aerial
import com.sydavex.util.XlNewKv
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class UserWaitTimer (
    private val vm: OrderDetailViewModel, private val scope: LifecycleCoroutineScope,
    private val callback: Callback? = null
) {

    companion object {
        private const val DOWN_COUNT_NUM = "downcountNum"
        fun reset() {
            // Int.MAX_VALUE keeps isCountDownCompleted false until a drawn value is stored.
            setDownCount(Int.MAX_VALUE)
        }

        fun setDownCount(countNumber: Int) {
            XlNewKv.putCommon(DOWN_COUNT_NUM, countNumber)
        }

        fun getDownCount(): Int {
            return XlNewKv.getCommon(DOWN_COUNT_NUM, 0) ?: 0
        }
    }

    private var countDownJob: Job? = null

    interface Callback {
        fun onTick(remainder: Long)
        fun onFinish()
    }

    private fun generateDownCount(): Int {
        return if (vm.isTransportCapacity()) {
            // Uses the down bounds when isTransportCapacity holds and the up bounds otherwise. The
            // endpoints are put in order so the range is never empty when max is below min.
            if (vm.countDownBound().downMax >= vm.countDownBound().downMin) (vm.countDownBound().downMin..vm.countDownBound().downMax).random()
            else (vm.countDownBound().downMax..vm.countDownBound().downMin).random()
        } else {
            if (vm.countDownBound().upMax >= vm.countDownBound().upMin) (vm.countDownBound().upMin..vm.countDownBound().upMax).random()
            else (vm.countDownBound().upMax..vm.countDownBound().upMin).random()
        }
    }

    fun initialize(block: ((downCount: Int) -> Unit)? = null) {
        reset()
        val downCount = generateDownCount()
        setDownCount(downCount)
        block?.invoke(downCount)
    }

    fun start() {
        if (countDownJob?.isActive == true) {
            return
        }
        val countDown = realCountDownNum()
        // Example: a total of 60 with 15 s elapsed gives 45. The first value is emitted at once
        // and each later one after 1 s, mapped to 45, 44, … 0, and only 0 reaches onFinish. A
        // remaining count of 0 finishes immediately.
        countDownJob = (0L..countDown).asFlow()
            .onEach {
                if (it > 0L) delay(1000)
            }
            .map {
                countDown - it
            }
            .onEach {
                if (it == 0L) {
                    callback?.onFinish()
                } else {
                    callback?.onTick(it)
                }
            }
            .launchIn(scope)
    }

    fun cancel() {
        try {
            countDownJob?.takeIf { it.isActive }?.cancel()
        } catch (e: CancellationException) {
            println("countdownJob cancel exception")
        }
    }

    private fun realCountDownNum(): Long {
        val countDown =
            getDownCount() - (Aerial.currentTime() - orderCreateTime()) / 1000
        return if (countDown < 0) 0 else countDown
    }

    fun isCountDownCompleted(): Boolean {
        // Uses a strict comparison, so at exactly the total it still reports not completed.
        return (Aerial.currentTime() - orderCreateTime()) / 1000 > getDownCount()
    }

    private fun orderCreateTime(): Long {
        // With no order info, the start time is 0.
        val value = vm.orderInfoValue ?: return 0
        // Dispatch types 1 and 2 count from the edit time and all others from the pay time. Either
        // one falls back to createTime when it is empty.
        return if (value.lastDispatchType == 1 || value.lastDispatchType == 2) {
            if (value.editOrderStatusTime.isEmpty()) {
                value.createTime.toLong()
            } else {
                value.editOrderStatusTime.toLong()
            }
        } else {
            //非编辑单
            if (value.payTime.isEmpty()) {
                return value.createTime.toLong()
            } else {
                return value.payTime.toLong()
            }
        }
    }
}
