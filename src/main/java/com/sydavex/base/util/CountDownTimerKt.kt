/*
 * Runs timed counters as a coroutine flow. Values are produced and delayed on Dispatchers.Default,
 * while onTick and onFinish run on Dispatchers.Main. Cancelling the returned Job stops the
 * counter, and onFinish still runs then, because it is called from onCompletion.
 */
package com.sydavex.base.util

import com.sydavex.base.constant.XlConst
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

fun countDownCoroutines(
    total: Int,
    onTick: (Int) -> Unit,
    onFinish: () -> Unit,
    scope: CoroutineScope,
): Job {
    return flow {
        // Emits total down to 1 and stops at 0 without emitting it. For total 3 the ticks are 3,
        // 2, 1, and onFinish follows one delay after the last tick. A total of 0 or below gives no
        // ticks.
        for (i in total downTo 0) {
            if (i == 0) return@flow
            emit(i)
            delay(XlConst.longDelay)
        }
    }
        .flowOn(Dispatchers.Default)
        .onCompletion { onFinish() }
        .onEach { onTick(it) }
        .flowOn(Dispatchers.Main)
        .launchIn(scope)
}

// Emits start..total (inclusive), waiting the counter delay after each value
fun countUpCoroutines(
    start: Int,
    total: Int,
    onTick: (Int) -> Unit,
    onFinish: () -> Unit,
    scope: CoroutineScope,
): Job {
    return flow {
        // If start is greater than total, the range is empty, so onFinish runs with no ticks.
        for (i in start..total) {
            emit(i)
            delay(XlConst.longDelay)
        }
    }
        .flowOn(Dispatchers.Default)
        .onCompletion { onFinish() }
        .onEach { onTick(it) }
        .flowOn(Dispatchers.Main)
        .launchIn(scope)
}
