/*
 * Abstract handle over one HTTP call that a dispatcher can inspect, run, cancel and release. It
 * also gives a sync caller a monitor: it blocks in await until dispatch calls unLock.
 */
package com.bellarix.lib_okhttp_optimize.dispatcher.call

import com.bellarix.lib_okhttp_optimize.dispatcher.priority.PriorityTag

abstract class CallWrapper {
    private val lock = Object()
    /**
     * Both checks return false when the request has no PriorityTag, so an untagged call counts as
     * neither sync nor async.
     */
    fun isSyncCall(): Boolean {
        return getTag()?.isAsync != null && getTag()?.isAsync == false
    }

    fun isAsyncCall(): Boolean {
        return getTag()?.isAsync != null && getTag()?.isAsync == true
    }

    fun await() {
        synchronized(lock) {
            try {
                // wait must be called while holding the lock's monitor. An interrupt is caught and
                // printed, so await then returns without any notify.
                lock.wait()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun unLock() {
        synchronized(lock) {
            try {
                lock.notifyAll()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    abstract fun getTag(): PriorityTag?
    abstract fun getPriority(): Int
    abstract fun getUrl(): String?
    abstract fun parseRequest(): Map<String, String>?
    abstract fun dispatch()
    abstract fun cancel()
    abstract fun release()
}
