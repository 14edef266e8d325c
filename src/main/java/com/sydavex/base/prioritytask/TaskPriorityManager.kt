package com.sydavex.base.prioritytask

import com.sydavex.util.DevLog

import java.util.PriorityQueue

/**
 * Runs PriorityTask callbacks one at a time on the calling thread, lowest priority number first.
 * Subclasses override executeSerial and executeWhenAdd to choose whether a task runs at once, runs
 * when it is added to an idle manager, or waits for executeFirst or executeAll. currentTask marks
 * the task that is running.
 */
abstract class TaskPriorityManager {
    val size: Int
        get() = taskPriorityQueue.size
    private val taskPriorityQueue = PriorityQueue<PriorityTask>(8) { t1, t2 -> t1.minus(t2) }
    var currentTask: PriorityTask? = null
        private set
    open val executeWhenAdd = false
    open val executeSerial = true

    fun addTask(priorityTask: PriorityTask) {
        DevLog.log("home_merge", "add priorityTask:$priorityTask")
        // contains relies on data class equality, so only a task with the same priority, flag and
        // lambda instance counts as a duplicate.
        if (contains(priorityTask)) {
            return
        }
        if (!executeSerial) {
            execute(priorityTask)
            return
        }
        taskPriorityQueue.add(priorityTask)

        if (executeWhenAdd && currentTask == null) {
            executeFirst()
        }
    }

    open fun onCurrentTaskFinished(task: PriorityTask) {
    }

    fun executeFirst(): PriorityTask? {
        return taskPriorityQueue.poll()?.apply {
            DevLog.log("home_merge", "poll task : $this")
            execute(this)
        }
    }

    open fun executeAll() {
        while (!taskPriorityQueue.isEmpty()) {
            executeFirst()
        }
    }

    fun execute(task: PriorityTask) {
        // A call made while another task is running, for example from inside theTask, returns
        // without running this task.
        if (task.isExecuting || currentTask != null) {
            return
        }
        currentTask = task
        task.isExecuting = true
        DevLog.log("home_merge", "execute task , priority = ${task.priority}, Thread=${Thread.currentThread().name}")
        task.theTask()
        task.isExecuting = false
        currentTask = null
        onCurrentTaskFinished(task)
    }

    fun contains(task: PriorityTask): Boolean {
        return taskPriorityQueue.contains(task)
    }
}
