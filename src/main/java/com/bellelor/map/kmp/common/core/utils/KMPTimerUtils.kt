/*
 * Calls onTick on the main dispatcher after each intervalMillis wait, until stopped. start
 * launches the waiting loop on Dispatchers.Default in the given scope. pause and resume only skip
 * ticks while the loop keeps waiting.
 */
package com.bellelor.map.kmp.common.core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KMPTimerUtils(
    private val intervalMillis: Long,
    private val scope: CoroutineScope?,
    private val onTick: () -> Unit
) {
    private var job: Job? = null

    private var paused = false

    /**
     * 启动计时器
     */
    fun start() {
        // Calling start again while the loop is active does nothing, so a second loop is not
        // launched.
        if (job?.isActive == true) return
        // With a null scope nothing is launched, and isRunning stays false.
        job = scope?.launch(Dispatchers.Default) {
            while (isActive) {
                delay(intervalMillis)
                if (!paused) {
                    withContext(Dispatchers.Main) {
                        onTick()
                    }
                }
            }
        }
    }

    /**
     * 停止计时器
     */
    fun stop() {
        job?.cancel()
        job = null
    }

    /**
     * 暂停计时器
     */
    fun pause() {
        paused = true
    }

    /**
     * 恢复计时器
     */
    fun resume() {
        paused = false
    }

    /**
     * 获取当前运行状态
     */
    fun isRunning(): Boolean = job?.isActive == true && !paused
}
