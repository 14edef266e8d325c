/*
 * Runs a drive-route search for a KMPRouterQuery and reports the outcome through
 * KMPRouterCallBack. queryRouter converts the request with KMPConvertUtil, creates a new
 * HLLRouteSearch for each call, registers a listener and then starts the calculation; the listener
 * converts the result from GCJ02 and passes the error code on unchanged.
 */
package com.bellelor.kmp.base.route

import com.bellelor.kmp.base.util.KMPConvertUtil
import com.bellelor.map.kmp.common.core.delagate.route.KMPRouterCallBack
import com.bellelor.map.kmp.common.core.delagate.route.KMPRouterDelegate
import com.bellelor.map.kmp.common.core.delagate.route.request.KMPRouterQuery
import com.wellaria.zenverex.map.common.model.CoordinateType
import com.wellaria.zenverex.map.common.util.Utils
import com.wellaria.zenverex.route.HLLRouteSearch

class KMPRouterDelegateImpl : KMPRouterDelegate() {

    override fun queryRouter(param: KMPRouterQuery?, callBack: KMPRouterCallBack?) {
        if (param == null) {
            callBack?.onRouteSearchCompleted(PARAM_ERROR, null)
            return
        }

        val mapType = KMPConvertUtil.toMapTypeFromRouter(param.routerType)
        val query = KMPConvertUtil.toDriveRouteQuery(param)

        // A null query here means the from or to point was missing. No search is started, and the
        // callback receives PARAM_ERROR with a null result.
        if (query == null) {
            callBack?.onRouteSearchCompleted(PARAM_ERROR, null)
            return
        }

        val myRouteSearch = HLLRouteSearch(mapType, Utils.getApplication())

        myRouteSearch.addRouteSearchListener { errorCode, result ->
            val kmpRouteResult =
                KMPConvertUtil.convertRouteResult(result, CoordinateType.GCJ02)
            callBack?.onRouteSearchCompleted(errorCode, kmpRouteResult)
        }

        myRouteSearch.calculateDriveRoute(query)
    }

    companion object {
        const val TAG = "KMPRouterDelegateImpl"
        /**
         * Code -999 is returned only for a null or unconvertible request, before any search runs.
         */
        const val PARAM_ERROR = -999
    }
}
