/*
 * Abstract route search; the result reaches the caller through the callback it passes in.
 */
package com.bellelor.map.kmp.common.core.delagate.route

import com.bellelor.map.kmp.common.core.delagate.route.request.KMPRouterQuery

abstract class KMPRouterDelegate {
    abstract fun queryRouter(param: KMPRouterQuery?, callBack: KMPRouterCallBack?)
}
