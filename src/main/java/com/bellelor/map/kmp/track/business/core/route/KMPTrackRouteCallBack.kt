/*
 * Callback base class that receives a result code and a nullable list of route models when routing
 * finishes.
 */
package com.bellelor.map.kmp.track.business.core.route

import com.bellelor.map.kmp.track.business.core.route.model.KMPTrackRouteModel

abstract class KMPTrackRouteCallBack {
    abstract fun onTrackRouteFinish(resultCode: Int, data: MutableList<KMPTrackRouteModel>?)
}
