/*
 * Holds startup work until time to initial display ends. Actions queued with runAfterTTID wait
 * until onTTIDEnd is called or until the 6-second timeout armed by reset fires, whichever happens
 * first. Each released action goes to a single background thread, which sleeps 16 ms and then
 * posts it to the front of the main queue as an asynchronous message. Actions tied to a
 * LifecycleOwner are dropped when that owner is destroyed. The list and flags have no locking;
 * only canceled is volatile, because the executor thread reads it.
 */
package com.sydavex.base.startup

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bellarix.sensors.core.XLSensors
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object StartupTTIDScheduler {

    private const val TTID_TIMEOUT_MS = 6000L
    private const val FIRST_BATCH_DELAY_MS = 16L
    private const val LOG_TAG = "StartupTTIDTAG"

    private val mainHandler = Handler(Looper.getMainLooper())
    private val dispatchExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "StartupTtidScheduler") }
    }

    /**
     * Actions that are queued and not yet finished. cancel removes them, and execute calls cancel
     * after running an action.
     */
    private val activeActions = ArrayList<ScheduledAction>()
    /**
     * Once true, new actions are dispatched at once. Only reset clears it.
     */
    private var ttidEndObserved = false
    /**
     * True when the timeout, rather than onTTIDEnd, released the queue.
     */
    var isReleasedByTimeout = false
        private set

    private val timeoutRunnable = Runnable { release(byTimeout = true) }

    /**
     * Arms the timeout, which is not armed otherwise. It cancels every pending action; the list is
     * copied first because cancel removes from it.
     */
    fun reset() {
        mainHandler.removeCallbacks(timeoutRunnable)
        activeActions.toList().forEach { cancel(it) }
        ttidEndObserved = false
        isReleasedByTimeout = false

        mainHandler.postDelayed(timeoutRunnable, TTID_TIMEOUT_MS)
        XLSensors.logger().printer().i(
            LOG_TAG,
            "ttid_scheduler_reset|success|"
        )
    }

    fun runAfterTTID(action: () -> Unit) {
        runAfterTTID(null, action)
    }

    fun runAfterTTID(owner: LifecycleOwner?, action: () -> Unit) {
        // An already destroyed owner means the action is never queued.
        if (owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return

        val scheduledAction = ScheduledAction(owner, action)
        activeActions.add(scheduledAction)
        owner?.let { bindOwner(it, scheduledAction) }
        // Before release, the action only waits in the list.
        if (ttidEndObserved) {
            dispatch(scheduledAction)
        }
    }

    fun onTTIDEnd() {
        release(byTimeout = false)
    }

    private fun release(byTimeout: Boolean) {
        // Makes release run once per reset, so whichever of the timeout and onTTIDEnd comes second
        // does nothing.
        if (ttidEndObserved) return
        ttidEndObserved = true
        isReleasedByTimeout = byTimeout
        mainHandler.removeCallbacks(timeoutRunnable)
        activeActions.toList().forEach { dispatch(it) }
        XLSensors.logger().printer().i(
            LOG_TAG,
            "ttid_release:${if (byTimeout) "timeout" else "callback"}|success|"
        )
    }

    private fun bindOwner(owner: LifecycleOwner, scheduledAction: ScheduledAction) {
        val observer = object : DefaultLifecycleObserver {
            // Runs even after dispatch; execute then sees canceled and skips the action.
            override fun onDestroy(lifecycleOwner: LifecycleOwner) {
                cancel(scheduledAction)
            }
        }
        scheduledAction.observer = observer
        owner.lifecycle.addObserver(observer)
    }

    private fun cancel(scheduledAction: ScheduledAction) {
        // Repeat calls do nothing, since both onDestroy and execute call cancel.
        if (scheduledAction.canceled) return
        scheduledAction.canceled = true
        scheduledAction.observer?.let { observer ->
            scheduledAction.owner?.lifecycle?.removeObserver(observer)
        }
        scheduledAction.observer = null
        activeActions.remove(scheduledAction)
    }

    private fun dispatch(scheduledAction: ScheduledAction) {
        // dispatched stops an action from being posted twice.
        if (scheduledAction.canceled || scheduledAction.dispatched) return
        scheduledAction.dispatched = true
        dispatchExecutor.execute {
            // Waits 16 ms on the executor thread, not on the main thread.
            SystemClock.sleep(FIRST_BATCH_DELAY_MS)
            if (scheduledAction.canceled) return@execute
            // An asynchronous message is not held by sync barriers. Front-of-queue placement puts
            // it ahead of messages already queued.
            val message = Message.obtain(mainHandler) { execute(scheduledAction) }.apply {
                isAsynchronous = true
            }
            mainHandler.sendMessageAtFrontOfQueue(message)
        }
    }

    private fun execute(scheduledAction: ScheduledAction) {
        // Checked again because the owner may have been destroyed during the delay.
        if (scheduledAction.canceled ||
            scheduledAction.owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED
        ) {
            cancel(scheduledAction)
            return
        }
        try {
            scheduledAction.action()
        } finally {
            cancel(scheduledAction)
        }
    }

    private class ScheduledAction(
        val owner: LifecycleOwner?,
        val action: () -> Unit
    ) {
        /**
         * Written by cancel and read on the executor thread.
         */
        @Volatile
        var canceled = false
        var dispatched = false
        var observer: DefaultLifecycleObserver? = null
    }
}
