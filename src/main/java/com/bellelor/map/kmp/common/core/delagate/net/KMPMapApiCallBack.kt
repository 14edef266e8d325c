/*
 * Receives a decoded payload, or a failure code and message, plus the raw response text.
 */
package com.bellelor.map.kmp.common.core.delagate.net

abstract class KMPMapApiCallBack<in T> {

    abstract fun onSuccess(data: T?, originData : String?)

    abstract fun onFail(ret: Int, msg: String, originData : String?)
}
