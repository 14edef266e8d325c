/*
 * Wraps an OkHttp call, which is either an async call or a plain RealCall, so that a dispatcher
 * can read its PriorityTag and act on it. The tag is read from the request, which getTag, dispatch
 * and the sync/async checks all go through. A sync caller can block in await on the shared lock. A
 * later dispatch on the same wrapper releases it through unLock.
 */
package com.bellarix.lib_okhttp_optimize.dispatcher

import com.bellarix.lib_okhttp_optimize.dispatcher.priority.PriorityTag
import okhttp3.Dispatcher
import okhttp3.RealCall
import okhttp3.Request

/**
 * Either argument may be null. When asyncCall yields a request, that request takes precedence over
 * realCall.
 */
class OkHttpCallWrapper(private val asyncCall: RealCall.AsyncCall?, private val realCall: RealCall?) {

    /**
     * This is the monitor shared by await and unLock. Both must run on the same wrapper instance
     * for a waiting thread to be released.
     */
    private val lock: Object = Object();

    fun getTag(): PriorityTag?{
       return getRequest()?.tag(PriorityTag::class.java)
    }

    /**
     * Falls back to realCall.request() only when asyncCall is null or returns no request. Returns
     * null when neither call is present.
     */
    fun getRequest() : Request?{
        asyncCall?.xlGetRequest()?.let {
            return it
        }
        realCall?.let {
            return it.request()
        }
        return null
    }

    /**
     * The hand-off happens only when the request carries a PriorityTag with a non-null dispatcher.
     * Otherwise nothing is dispatched, but sync waiters are still released.
     */
    fun dispatch() {
        asyncCall?.xlGetRequest()?.apply {
            val priorityTag = tag(PriorityTag::class.java)
            if (priorityTag != null) {
                val dispatcher: Dispatcher? = priorityTag.dispatcher
                dispatcher?.xlDispatch(asyncCall)
            }
        }
        if (isSyncCall()) {
            unLock()
        }
    }

    /**
     * Cancels every underlying call that is present, so a wrapper holding both calls cancels both.
     */
    fun cancel() {
        asyncCall?.xlGetRealCall()?.apply {
            cancel()
        }
        realCall?.cancel()
    }

    /**
     * A missing tag or a null isAsync makes both checks false. For example, a request with no
     * PriorityTag is neither sync nor async.
     */
    fun isSyncCall(): Boolean {
        return getTag()?.isAsync != null && getTag()?.isAsync == false
    }

    fun isAsyncCall(): Boolean {
        return getTag()?.isAsync != null && getTag()?.isAsync == true
    }
    fun await() {
        // Blocks the calling thread until another thread calls unLock. An interrupt is caught and
        // printed, and the method then returns.
        synchronized(lock) {
            try {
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
}
