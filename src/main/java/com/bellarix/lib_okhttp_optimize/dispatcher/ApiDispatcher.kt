/*
 * Queues flow-controlled calls on one background HandlerThread and releases them one at a time,
 * spaced by the configured interval. On that thread an ADD message removes excess same-path
 * duplicates, applies the path's recorded priority and inserts the call in priority order. A chain
 * of delayed SCHEDULE messages then pops and consumes the head. init must run before addCall, or
 * calls are consumed at once without queuing.
 */
package com.bellarix.lib_okhttp_optimize.dispatcher

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import com.bellarix.lib_okhttp_optimize.dispatcher.call.CallWrapper
import com.bellarix.lib_okhttp_optimize.dispatcher.config.ApiLimit
import com.bellarix.lib_okhttp_optimize.dispatcher.priority.PriorityTag
import com.bellarix.lib_okhttp_optimize.dispatcher.util.LogUtil
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.LinkedList

class ApiDispatcher {

    @Volatile
    private var isInit = false

    private val handlerThread = HandlerThread("XLApiDispatcherThread")
    @Volatile
    private var handler: Handler? = null

    /**
     * Sorted by priority with the highest at the head and equal priorities in arrival order;
     * changed only on the handler thread.
     */
    private val calls: LinkedList<CallWrapper> = LinkedList()

    /**
     * Priority remembered per path: the first call of a path sets it, and each duplicate cancelled
     * by distinct raises it by one, up to 10.
     */
    private val pathNamePriorityMap = LinkedHashMap<String, Int>()

    companion object {
        private const val TAG = "xl_Dispatcher"
        const val ADD = 1
        const val SCHEDULE = 2
    }

    fun init() {
        if (isInit) return
        isInit = true
        handlerThread.start()
        handler = object : Handler(handlerThread.looper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == ADD) {
                    // Read before the insert: an empty queue has no SCHEDULE pending, so one must
                    // be started; otherwise the running chain will reach this call.
                    val isIdleNow = calls.isEmpty()
                    if (msg.obj !is CallWrapper) return
                    val callWrapper = msg.obj as CallWrapper
                    LogUtil.i(
                        TAG,
                        "add call:path=${callWrapper.getTag()?.pathName}"
                    )
                    distinct(callWrapper)
                    resolvePriority(callWrapper)
                    sortAdd(callWrapper)
                    if (isIdleNow) {
                        sendScheduleMessage()
                    }
                } else if (msg.what == SCHEDULE) {
                    if (calls.size > 0) {
                        val callWrapper = calls.pop()
                        consume(callWrapper, false)
                    }
                    // Clearing first keeps a single pending SCHEDULE; the chain stops once the
                    // queue drains, and the next ADD restarts it.
                    if (calls.size > 0) {
                        removeScheduleMessage()
                        sendScheduleMessage()
                    }
                }
            }
        }
    }

    fun sendScheduleMessage() {
        // timeInterval is in seconds, so 0.5 gives 500 ms between releases and a missing config
        // gives no delay; the first call into an empty queue also waits this long.
        handler?.also { h ->
            val delayMills =
                (DispatcherManager.apiLimitConfig?.timeInterval ?: 0f) * 1000L
            val msg = Message.obtain(h, SCHEDULE)
            h.sendMessageDelayed(msg, delayMills.toLong())
        }
    }

    fun removeScheduleMessage() {
        handler?.run { removeMessages(SCHEDULE) }
    }

    fun addCall(call: CallWrapper?) {
        if (call != null) {
            val msg = Message.obtain()
            msg.obj = call
            msg.what = ADD
            // The message is posted before the wait, so the handler thread can release a sync call
            // that blocks below. If the handler is not ready yet, the call is let through at once.
            val h = handler
            if (h != null) {
                h.sendMessage(msg)
            } else {
                consume(call, false)
            }

            val obj = JSONObject()
            obj.putOpt("name", call.getTag()?.pathName)
            DispatcherManager.reportData("http_request_queue_join", obj)
            // A call let through at once has already been released, so there is nothing to wait for.
            if (h != null && call.isSyncCall()) {
                call.await()
            }
        }
    }

    /**
     * 自动去重
     */
    private fun distinct(call: CallWrapper) {
        // Keeps at most sameApiMaxCount calls per path, counting the new call as 1 and walking
        // from the newest queued call back. With limit 2, queue A1, B, A2 and new A3: A2 makes 2,
        // B is skipped, and A1 makes 3, so A1 is cancelled and removed. A limit of 0 or less, or
        // an empty path, turns this off.
        val limit = DispatcherManager.apiLimitConfig?.sameApiMaxCount ?: 0
        if (limit <= 0) {
            return
        }
        val path = call.getTag()?.pathName
        if (TextUtils.isEmpty(path)) {
            return
        }
        val it = calls.listIterator(calls.size)
        var duplicateCount = 1
        while (it.hasPrevious()) {
            val preCall = it.previous()
            val pre = preCall.getTag()
            // The count grows only on a path match, since && stops before the increment.
            if (path == pre?.pathName && ++duplicateCount > limit) {
                LogUtil.i(
                    TAG,
                    "remove exist call,path=${path},start time=${pre?.startTime}"
                )
                consume(preCall, true)
                it.remove()
            }
        }
    }

    private fun sortAdd(call: CallWrapper) {
        // Walks from the tail and inserts after the first call whose priority is at least p. With
        // priorities 8, 5, 5 and p = 5 the call goes last; with p = 9 none qualifies, so it goes
        // to the head. Missing tags count as 5.
        val p = call.getTag()?.priority ?: 5
        val it = calls.listIterator(calls.size)
        var t: PriorityTag?
        while (it.hasPrevious()) {
            t = it.previous().getTag()
            if (p <= (t?.priority ?: 5)) {
                // previous() stepped over the matching call, so next() moves back past it and the
                // insert lands after it.
                it.next()
                it.add(call)
                return
            }
        }
        calls.addFirst(call)
    }

    /**
     * A cancelled duplicate is cancelled first. Then any call with a tag is marked status 2,
     * dispatched, reported with its wait in ms since startTime and the current queue length, and
     * released. A call without a tag returns before dispatch and release.
     */
    private fun consume(call: CallWrapper, isCancel: Boolean) {
        if (isCancel) {
            call.cancel()
        }
        val tag = call.getTag() ?: return
        tag.callStatus = 2
        call.dispatch()
        LogUtil.i(
            TAG,
            "consume call，isBlocked=$isCancel:path=${tag.pathName},start time=${tag.startTime}"
        )
        val obj = JSONObject()
        obj.putOpt("name", tag.pathName)
        obj.putOpt("waitTime", System.currentTimeMillis() - tag.startTime)
        obj.putOpt("size", calls.size)
        if (isCancel) {
            accumulateCallPriority(call)
            DispatcherManager.reportData("http_request_queue_block", obj)
        } else {
            DispatcherManager.reportData("http_request_queue_quite", obj)
        }
        call.release()
    }

    //同一路径沿用已记录的优先级，否则限定在5~10之间并记录
    private fun resolvePriority(call: CallWrapper) {
        call.getTag()?.run {
            val pathName = pathName
            if (pathName.isNullOrEmpty() || TextUtils.isEmpty(pathName)) return
            if (pathNamePriorityMap.containsKey(pathName)) {
                val p = pathNamePriorityMap[pathName] ?: 5
                priority = p
            } else {
                // A new path keeps its own priority with two corrections: 0 or less becomes 5 and
                // above 10 becomes 10, so 3 stays 3 and 15 becomes 10.
                if (priority <= 0) {
                    priority = 5
                } else if (priority > 10) {//限定最高
                    priority = 10
                }
                pathNamePriorityMap[pathName!!] = priority
            }
        }
    }

    private fun accumulateCallPriority(call: CallWrapper) {
        val pathName = call.getTag()?.pathName
        if (pathName.isNullOrEmpty() || TextUtils.isEmpty(pathName)) return
        // A path never recorded starts from 5, so its first cancelled duplicate stores 6.
        var p = pathNamePriorityMap[pathName] ?: 5
        p += 1
        if (p > 10) {
            p = 10
        }
        pathNamePriorityMap[pathName] = p
    }
}
