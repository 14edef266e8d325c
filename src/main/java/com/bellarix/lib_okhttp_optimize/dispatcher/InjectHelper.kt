/*
 * Static hooks take OkHttp and GNet builders, dispatchers and calls and route flow-controlled
 * calls into DispatcherManager. RequestHooker gives each request a default PriorityTag.
 * DispatcherHooker wraps a call and reads its path from the parsed request; when
 * DispatcherManager.shouldControl accepts it, the hook sets status 1 and delivers it.
 * OkHttpClientHooker appends the global interceptors. Tag status 2 is set by
 * ApiDispatcher.consume, and 3 marks a call judged not controlled. The file-level suppression lets
 * the code name internal types such as RealCall.AsyncCall.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bellarix.lib_okhttp_optimize.dispatcher

import com.bellarix.lib_okhttp_optimize.dispatcher.call.CallWrapper
import com.bellarix.lib_okhttp_optimize.dispatcher.call.GNetCallWrapper
import com.bellarix.lib_okhttp_optimize.dispatcher.call.OkHttpCallWrapper
import com.bellarix.lib_okhttp_optimize.dispatcher.priority.PriorityTag
import com.bellarix.lib_okhttp_optimize.dispatcher.util.LogUtil
import gnet.android.Dispatcher as GNetDispatcher
import gnet.android.GNetRawCall
import gnet.android.RawRequest
import kotlin.jvm.JvmStatic
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.connection.RealCall

object InjectHelper {

    private const val TAG = "InjectHelper"

    object RequestHooker {

        @JvmStatic
        fun hookRequestBuilder(tags: Map<Class<*>, Any>, builder: Request.Builder) {
            // A PriorityTag already set by the caller is kept, so only untagged requests get the
            // default one.
            if (!tags.containsKey(PriorityTag::class.java)) {
                builder.tag(PriorityTag::class.java, PriorityTag())
            }
        }

        @JvmStatic
        fun hookGNetRequestBuilder(tags: Map<Class<*>, Any>, builder: RawRequest.Builder) {
            if (!tags.containsKey(PriorityTag::class.java)) {
                builder.tag(PriorityTag::class.java, PriorityTag())
            }
        }

    }

    object DispatcherHooker {

        @JvmStatic
        fun isInterruptGNet(
            dispatcher: GNetDispatcher,
            call: GNetRawCall.AsyncCall?
        ): Boolean {
            // Decides while holding the library dispatcher's lock; a null call or a closed config
            // returns false at once.
            synchronized(dispatcher) {
                if (call == null || !DispatcherManager.isOpen()) return false
                return isInterruptInner(GNetCallWrapper(dispatcher, call, null))
            }
        }

        @JvmStatic
        fun isInterrupt(
            dispatcher: Dispatcher,
            call: RealCall.AsyncCall?
        ): Boolean {
            synchronized(dispatcher) {
                if (call == null || !DispatcherManager.isOpen()) return false
                return isInterruptInner(OkHttpCallWrapper(dispatcher, call, null))
            }
        }

        private fun isInterruptInner(callWrapper: CallWrapper): Boolean {
            val tag = callWrapper.tag ?: return false
            // A call already consumed (2) or already judged uncontrolled (3) passes straight
            // through instead of being queued again.
            if (tag.callStatus == 2 || tag.callStatus == 3) {
                return false
            }
            tag.priority = callWrapper.priority
            tag.isAsync = true
            var flowControl = false
            val request = callWrapper.parseRequest()
            // The path is looked up under name first, then under xl_request_path; the first one
            // found in flowControlApiList becomes tag.pathName.
            if (DispatcherManager.shouldControl(request["name"])) {
                flowControl = true
                tag.pathName = request["name"]
            } else if (DispatcherManager.shouldControl(request["xl_request_path"])) {
                flowControl = true
                tag.pathName = request["xl_request_path"]
            }

            LogUtil.i(
                TAG,
                "init call,shouldControl=${DispatcherManager.shouldControl(tag.pathName)}, priority=${tag.priority},name=${tag.pathName},url=${callWrapper.url}"
            )

            // Returns true only when the call was handed to the queue; otherwise status 3 makes
            // later checks skip it.
            return if (flowControl) {
                tag.callStatus = 1
                DispatcherManager.deliverCall(callWrapper)
                true
            } else {
                tag.callStatus = 3
                false
            }

        }

        @JvmStatic
        fun hookExecuted(
            dispatcher: Dispatcher,
            call: RealCall?
        ): Boolean {
            if (call == null || !DispatcherManager.isOpen()) return false
            return hookExecutedInner(OkHttpCallWrapper(dispatcher, null, call))
        }

        @JvmStatic
        fun hookGNetExecuted(
            dispatcher: GNetDispatcher,
            call: GNetRawCall?
        ): Boolean {
            if (call == null || !DispatcherManager.isOpen()) return false
            return hookExecutedInner(GNetCallWrapper(dispatcher, null, call))
        }

        private fun hookExecutedInner(callWrapper: CallWrapper): Boolean {
            var tag = callWrapper.tag
            if (tag == null) {
                return false
            }
            // Synchronous path: only the name entry is checked, and both branches return false. A
            // controlled call is delivered here, so any wait inside addCall finishes before this
            // returns.
            tag.isAsync = false
            tag.priority = callWrapper.priority
            tag.pathName = callWrapper.parseRequest()["name"]
            if (DispatcherManager.shouldControl(tag.pathName)) {
                tag.callStatus = 1
                DispatcherManager.deliverCall(callWrapper)
                return false
            }
            return false
        }


    }

    object OkHttpClientHooker {

        @JvmStatic
        fun hookOkHttpClientBuilder(builder: OkHttpClient.Builder) {
            if (DispatcherManager.globalInterceptors.isEmpty()) return
            // Interceptors already on the builder are collected first, so a global one already
            // present is not added again when the hook runs twice on one builder.
            val tempList = ArrayList<Interceptor>()
            if (!builder.interceptors()
                    .isNullOrEmpty()
            ) {
                tempList.addAll(builder.interceptors())
            }
            for (interceptor in DispatcherManager.globalInterceptors) {
                if (tempList.isNullOrEmpty() || !tempList.contains(interceptor)) {
                    builder.addInterceptor(interceptor)
                }
            }
        }

    }

}
