/*
 * Queues dialog tasks by priority and hands them, one at a time, to the listener given to
 * registerDialogListener. pushDialog adds a task to the sorted queue and tries to show it. The
 * next task is taken only after the callback from getCompleteListener clears isShowing. A separate
 * cache list holds tasks until popCacheAllDialog adds all of them to the queue.
 */
package com.bellarix.user.view.ads

import java.util.ArrayList
import java.util.IdentityHashMap
import java.util.TreeSet

object PriorityDialogManager {
    // higher weight first, then earlier insertion first
    private val priorityPopUpQueue = TreeSet<PriorityPopUpDialogTask>{t1, t2 ->
        t2.priority.value.compareTo(t1.priority.value).let {
            if (it != 0) it else orderOf(t1).compareTo(orderOf(t2))
        }
    }
    /**
     * A task gets its number on its first comparison and loses it when polled. Identity keys and
     * distinct numbers mean two different tasks with equal weight never compare equal, so neither
     * is dropped from the set.
     */
    private val insertionOrder = IdentityHashMap<PriorityPopUpDialogTask, Long>()
    private var nextOrder = 0L
    private fun orderOf(task: PriorityPopUpDialogTask): Long =
        insertionOrder.getOrPut(task) { nextOrder++ }
    private val cachePriorityQueue : MutableList<PriorityPopUpDialogTask> = ArrayList()
    internal var isShowing = false
    private var popupDialogListener: ((PriorityPopUpDialogTask) -> Unit)? = null
    private var completeListener = {
        isShowing = false
        notifyQueue()
    }

    fun getCompleteListener(): () -> Unit {
        return completeListener
    }

    fun registerDialogListener(listener : (PriorityPopUpDialogTask) -> Unit) {
        popupDialogListener = listener
    }

    /**
     * 添加弹窗任务
     */
    fun pushDialog(dialog : PriorityPopUpDialogTask?) {
        dialog ?: return
        priorityPopUpQueue.add(dialog)
        notifyQueue()
    }

    fun pushCacheDialog(dialog: PriorityPopUpDialogTask?) {
        dialog ?: return
        cachePriorityQueue.add(dialog)
    }

    fun findCacheDialogByClass(clazz: Class<*>): PriorityPopUpDialogTask? {
        cachePriorityQueue.forEach {
            if (clazz == it.clazz) {
                return it
            }
        }
        return null
    }

    fun popCacheAllDialog() {
        priorityPopUpQueue.addAll(cachePriorityQueue)
        notifyQueue()
    }

    private fun notifyQueue() {
        // Nothing is taken while a dialog is showing; the completion callback clears the flag and
        // calls this again.
        if (isShowing) {
            return
        }
        priorityPopUpQueue.pollFirst()?.let {
            insertionOrder.remove(it)
            isShowing =  true
            popupDialogListener?.invoke(it)
        }
    }

    fun cacheDialogQueueSize() = cachePriorityQueue.size

    fun clearCacheDialog() {
        cachePriorityQueue.clear()
    }
}
