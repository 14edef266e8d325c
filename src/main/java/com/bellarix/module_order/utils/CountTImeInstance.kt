/*
 * Runs a randomized waiting countdown and saves its progress in XlNewKv. initDownCount picks a
 * random total from the down or up bounds, stores it and starts a new countdown of the total minus
 * diff, replacing any earlier job. On each callback from countDownCoroutines it raises
 * XlConst.WaitAnimation.maxRetryCount by a random step and saves that value with the remaining
 * count and a timestamp. cancelJob stops the job, and countDown is a separate one-second-step
 * timer.
 */
package com.bellarix.module_order.utils

import androidx.lifecycle.LifecycleCoroutineScope
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.XlConst
import com.sydavex.base.util.countDownCoroutines
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.UserWaitCountDownModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object CountTImeInstance {
    private var randomCountDownJob: Job? = null
    private var randomCountUpJob: Job? = null
    @JvmStatic
    fun initDownCount(
        isTransportCapacity: Boolean = false,
        countDownBound: UserWaitCountDownModel,
        lifecycleScope: CoroutineScope,
        diff:Int,
        complete: (downCount: Int) -> Unit, ){
        val countDown:Int;
        if(isTransportCapacity){
            // If max is below min, the range is flipped, because random() throws on an empty
            // range; for example, downMin 20 and downMax 10 pick from 10..20.
            if (countDownBound.downMax.toInt() >= countDownBound.downMin.toInt()) {
                countDown =  (countDownBound.downMin..countDownBound.downMax).random()
            }else{
                countDown =  (countDownBound.downMax..countDownBound.downMin).random()
            }
        }else{
            if (countDownBound.upMax.toInt()>=countDownBound.upMin.toInt()) {
                countDown =  (countDownBound.upMin..countDownBound.upMax).random()

            }else{
                countDown =  (countDownBound.upMax..countDownBound.upMin).random()
            }
        }
        XlNewKv.putCommon("downcountNum", countDown)
        // For example, a countDown of 60 with a diff of 15 starts the job at 45.
        var downCount = (countDown - diff)
        XlNewKv.putCommon("downCount", downCount)
        XlNewKv.putCommon("downCountMills", Aerial.currentTime());
        // Cancelling the old job keeps a single countdown writing the stored values.
        if (randomCountDownJob != null) {
            randomCountDownJob?.cancel()
        }
        randomCountDownJob =
            countDownCoroutines(downCount,{
                XlConst.WaitAnimation.maxRetryCount = XlConst.WaitAnimation.maxRetryCount + getDriverNum(XlConst.WaitAnimation.maxRetryCount)
                XlNewKv.putCommon("driverNum", XlConst.WaitAnimation.maxRetryCount)
                XlNewKv.putCommon("downCount", it)
                XlNewKv.putCommon("downCountMills", Aerial.currentTime())
            },{},lifecycleScope)
            // This runs as soon as the job is launched, with the starting count, not when the
            // countdown ends.
            complete(downCount)
    }

    @JvmStatic
    fun cancelJob(){
        randomCountDownJob?.cancel()
        randomCountUpJob?.cancel()
    }
    /**
     * Below 30 the step is random in 1..5, from 30 to 48 it is 1..2, at 49 it is 1, and from 50 up
     * it is 0. For example, 28 can grow to at most 33, and 50 stays at 50.
     */
    private fun getDriverNum(driverNum:Int): Int {
        var driverNum1 = 0
        if (driverNum < 30) {
            driverNum1 = (1..5).random();
        } else if ((driverNum >= 30) && (driverNum < 49)) {
            driverNum1 = (1..2).random();
        } else if (driverNum < 50) {
            driverNum1 = 1
        }
        return driverNum1
    }

    /**
     * Values 0..seconds each wait one second first, so complete fires after about seconds+1
     * seconds; for example, seconds 3 emits 0, 1, 2, 3 and completes after about 4 s. The returned
     * Job ends with the scope.
     */
    fun countDown(
        seconds: Long,
        scope: LifecycleCoroutineScope,
        complete: () -> Unit,
    ) = (0..seconds).asFlow()
        .onEach { delay(1_000) }
        .onEach {
            if (it == seconds) {
                complete.invoke()
            }
        }
        .launchIn(scope)
}
