// Stand-in for TheRouter (router library): flow tasks of the generated a/ServiceProvider__* classes, run once the tasks they depend on are done.
package com.therouter.flow

import com.therouter.TheRouterThreadPool

interface FlowTaskRunnable : Runnable {
    fun log(): String
}

/**
 * dependsOn: comma-separated names of the tasks (or TheRouter's own events) to wait for.
 */
open class Task(
    val async: Boolean,
    val taskName: String,
    dependsOn: String,
    private val runnable: FlowTaskRunnable
) {
    val dependencies: Set<String> = dependsOn.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    fun run(onDone: () -> Unit) {
        if (async) {
            TheRouterThreadPool.execute { runnable.run(); onDone() }
        } else {
            runnable.run()
            onDone()
        }
    }
}

class Digraph {
    private val pending = ArrayList<Task>()
    private val done = HashSet<String>()

    @Synchronized
    fun addTask(task: Task) {
        pending.add(task)
        runReady()
    }

    /**
     * Marks a task or event as done and runs the tasks it was holding back.
     */
    fun taskDone(name: String) {
        synchronized(this) { done.add(name) }
        runReady()
    }

    private fun runReady() {
        val ready = synchronized(this) {
            val list = pending.filter { done.containsAll(it.dependencies) }
            pending.removeAll(list.toSet())
            list
        }
        ready.forEach { task -> task.run { taskDone(task.taskName) } }
    }
}
