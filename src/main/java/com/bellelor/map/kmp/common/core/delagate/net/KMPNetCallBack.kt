/*
 * Receives the raw response string once a delegate finishes a request.
 */
package com.bellelor.map.kmp.common.core.delagate.net

abstract class KMPNetCallBack {

    abstract fun onRequestFinish(data: String)
}
