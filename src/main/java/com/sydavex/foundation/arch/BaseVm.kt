/*
 * Queues callbacks per owner and runs them later in one drain. Each produce call wraps the lambda
 * in a Task and pushes it onto a Stack in the global tasks map, keyed by the owner's canonical
 * class name, and creates the stack on first use. The matching consume call pops and runs tasks
 * until the stack is empty. The on-pause methods add "_onpause" to the key, so they keep a
 * separate queue.
 */
package com.sydavex.foundation.arch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sydavex.util.DevLog

import java.util.Stack

import kotlinx.coroutines.CoroutineScope

/**
 * Base ViewModel that keeps deferred tasks in named stacks, keyed by the
 * canonical class name of the owner returned by `stackName`.
 */
open class BaseVm : ViewModel() {

    val _TAG = "BaseVm>>"
    /**
     * Created on first access, it returns the ViewModel's own scope, which is cancelled when the
     * ViewModel is cleared.
     */
    protected val coroutine by lazy {
        viewModelScope
    }

    val loading by lazy {
        MutableLiveData<Boolean>()
    }

    fun produceTaskInline(
            stackName: () -> Any,
            task: (Map<String, Any>) -> Unit
    ) {
        // The key is the class, not the instance, so all owners of one class share a stack, across
        // every BaseVm, because tasks is global.
        val stackName = stackName().javaClass.canonicalName
        DevLog.log(_TAG, "produceTaskInline:${stackName}")
        // When no stack exists for the key, the elvis branch creates and registers one before
        // pushing.
        tasks[stackName]?.let {
            val t = it.push(object : Task() {
                override fun run(params: Map<String, Any>) {
                    task.invoke(params)
                }
            })
            DevLog.log(_TAG, "produceTaskInline task:${t}")
        } ?: let {
            val stack = Stack<Task>()
            tasks[stackName] = stack
            val t = stack.push(object : Task() {
                override fun run(params: Map<String, Any>) {
                    task.invoke(params)

                }
            })
            DevLog.log(_TAG, "produceTaskInline task:${t}")

        }


    }

    /**
     * Works like produceTaskInline but takes the owner object directly and logs nothing.
     */
    fun produceTask(task: (Map<String, Any>) -> Unit, stackName: Any) {
        val stackName = stackName.javaClass.canonicalName
        tasks[stackName]?.let {
            it.push(object : Task() {
                override fun run(params: Map<String, Any>) {
                    task.invoke(params)
                }
            })
        } ?: let {
            val stack = Stack<Task>()
            tasks[stackName] = stack
            stack.push(object : Task() {
                override fun run(params: Map<String, Any>) {
                    task.invoke(params)
                }
            })
        }
    }


    fun consumeTasks(stackName: () -> Any) {
        tasks[stackName().javaClass.canonicalName]?.let {
            // The stack is last-in first-out, so tasks run in reverse of the order they were
            // produced. Each task is popped before it runs, so one push runs at most once.
            while (!it.empty()) {

                val ts = it.pop()
                // a failing task is skipped so the remaining ones still run
                try {
                    // Passes the params held by the Task itself, not a map supplied by the caller.
                    ts.run(ts.params)
                    DevLog.log(_TAG, "consumeTasks task run:${ts}")
                } catch (e: Exception) {
                    DevLog.log(_TAG, "consumeTasks task failed:${ts} ${e}")
                }
            }
        }
    }

    // on-pause tasks live in a separate stack whose key has the "_onpause" suffix
    fun produceOnPauseTaskInline(
            stackName: () -> Any,
            task: (Map<String, Any>) -> Unit
    ) {
        // For example, an owner of class a.B gets the key "a.B_onpause", so consumeTasks for a.B
        // never sees these tasks.
        val stackName = stackName().javaClass.canonicalName + "_onpause"
        DevLog.log(_TAG, "produceOnPauseTaskInline:${stackName}")
        tasks[stackName]?.let {
            val t = it.push(object : Task() {
                override fun run(params: Map<String, Any>) {
                    task.invoke(params)
                }
            })
            DevLog.log(_TAG, "produceOnPauseTaskInline task:${t}")
        } ?: let {
            val stack = Stack<Task>()
            tasks[stackName] = stack
            val t = stack.push(object : Task() {
                override fun run(params: Map<String, Any>) {
                    task.invoke(params)
                }
            })
            DevLog.log(_TAG, "produceOnPauseTaskInline task:${t}")
        }
    }

    /**
     * Drains only the "_onpause" stack, in the same reverse order and with the same per-task catch
     * as consumeTasks.
     */
    fun consumeTasksOnPause(stackName: () -> Any) {
        tasks[stackName().javaClass.canonicalName + "_onpause"]?.apply {
            while (!this.empty()) {
                val ts = this.pop()
                try {
                    ts.run(ts.params)
                    DevLog.log(_TAG, "consumeTasksOnPause task run:${ts}")
                } catch (e: Exception) {
                    DevLog.log(_TAG, "consumeTasksOnPause task failed:${ts} ${e}")
                }
            }
        }
    }

}
