/*
 * Sends GET or POST requests through the net delegate set on KMP.options and turns each raw
 * response string into a typed result for a KMPMapApiCallBack. Both request methods hand the
 * delegate's finished string to handleResult. That method decodes the common envelope, checks its
 * ret code and parses its data element into type T. If KMP.options or its net delegate is null,
 * the ?. chain skips the request, so the callback is never called.
 */
package com.bellelor.map.kmp.common.core.delagate.net

import com.bellelor.map.kmp.common.core.KMP
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.utils.KMPJsonUtils

import kotlin.reflect.KClass

/**
 * api管理
 */
class KMPMapApi<T : Any> {

    val TAG = "KMPMapApi"

    fun getRequest(options: KMPNetRequestOptions, callBack: KMPMapApiCallBack<T>, type: KClass<T>) {
        KMPLogUtils.offlineLog(TAG, "requestGet")
        KMP.options?.netDelegate?.requestGet(options, object : KMPNetCallBack() {
            override fun onRequestFinish(data: String) {
                handleResult(data, callBack, type)
            }
        })
    }

    fun postRequest(options: KMPNetRequestOptions, callBack: KMPMapApiCallBack<T>, type: KClass<T>) {
        KMPLogUtils.offlineLog(TAG, "postRequest")
        KMP.options?.netDelegate?.requestPost(options, object : KMPNetCallBack() {
            override fun onRequestFinish(data: String) {
                handleResult(data, callBack, type)
            }
        })
    }

    /**
     * Reports failure with -1 for empty data or an envelope that decodes to null. Any ret other
     * than SUCCESS fails with the server's ret and msg. Otherwise it reports success, and the raw
     * string is passed on in each case.
     */
    fun handleResult(data: String?, callBack: KMPMapApiCallBack<T>?, type: KClass<T>) {
        KMPLogUtils.offlineLog(TAG, "handleResult data=$data")
        if (data.isNullOrEmpty()) {
            callBack?.onFail(-1, "data empty", data)
            return
        }
        val result = KMPJsonUtils.decodeFromString(data, KMPNetResult::class)
        if (result == null) {
            callBack?.onFail(-1, "data empty", data)
            return
        }
        if (result.ret != KMPNetRetCode.SUCCESS) {
            callBack?.onFail(result.ret, result.msg, data)
            return
        }

        val dataEle = result.data
        // A successful envelope with no data field gives onSuccess(null, data), so callers must
        // accept a null payload.
        if (dataEle == null) {
            callBack?.onSuccess(null, data)
            return
        }
        // The data element is mapped to the requested class, and the result goes to onSuccess as
        // it comes back.
        val resultData = KMPJsonUtils.parseElement(dataEle, type)
        callBack?.onSuccess(resultData, data)
    }
}
