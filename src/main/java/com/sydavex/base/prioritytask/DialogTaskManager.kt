/*
 * Holds dialog callbacks in call order until executeAll runs them, unless the caller asks to run
 * one immediately. An optional id stops the same dialog from being queued twice.
 */
package com.sydavex.base.prioritytask

import com.sydavex.util.DevLog

object DialogTaskManager: TaskPriorityManager() {

    private var priority = 0

    private val ids = arrayListOf<String>()

    /**
     * @param id 不为null的话会做个判断
     */
    fun startTask(
        alwaysExecuteNow: Boolean,
        id: String? = null,
        execute: () -> Unit
    ) {
        if (alwaysExecuteNow) {
            execute()
            return
        }
        // Ids are never removed, so a given id is queued at most once for the life of this object,
        // even after its dialog has run.
        id?.let { did ->
            if (ids.contains(did)) {
                return
            }
            ids.add(did)
        }
        // Each queued task takes the next number (0, then 1), so earlier calls run first.
        val task = PriorityTask(priority = priority++, theTask = execute)
        DevLog.log("home_merge", "intercept dialog, priority = ${task.priority}")
        addTask(task)
    }

    override fun executeAll() {
        DevLog.log("home_merge", "awaitDialogs size: $size")
        super.executeAll()
    }
}
