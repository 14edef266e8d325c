/*
 * Receives the resulting polyline delegate when adding a polyline finishes.
 */
package com.bellelor.map.kmp.common.core.delagate.map

import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineDelegate

interface KMPPolylineCallBack {
    abstract fun onFinish(polyline: KMPPolylineDelegate)
}
