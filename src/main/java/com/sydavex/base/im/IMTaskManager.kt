/*
 * Runs IM-related tasks at once when executeNow allows it, otherwise queues them in the inherited
 * priority manager until executeAll runs.
 */
package com.sydavex.base.im

import com.sydavex.base.prioritytask.PriorityTask
import com.sydavex.base.prioritytask.TaskPriorityManager
import com.sydavex.util.DevLog

object IMTaskManager : TaskPriorityManager() {
    private var priority = 0
    /**
     * Defaults to false, so tasks queue until a caller replaces this check.
     */
    var executeNow: () -> Boolean = { false }

    fun startTask(execute: () -> Unit) {
        if (executeNow()) {
            execute()
        } else {
            PriorityTask(priority = priority++, theTask = execute).apply {
                DevLog.log("home_merge", "intercept dialog, priority = $priority")
            }.also { addTask(it) }
        }
    }

    override fun executeAll() {
        DevLog.log("home_merge", "awaitIM size: $size")
        super.executeAll()
    }
}
