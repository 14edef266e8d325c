/*
 * Network layer set on KMP.options; KMPMapApi calls it for GET and POST requests.
 */
package com.bellelor.map.kmp.common.core.delagate.net

abstract class KMPNetDelegate {

    abstract fun requestGet(options: KMPNetRequestOptions, callBack: KMPNetCallBack)

    abstract fun requestPost(options: KMPNetRequestOptions, callBack: KMPNetCallBack)
}
