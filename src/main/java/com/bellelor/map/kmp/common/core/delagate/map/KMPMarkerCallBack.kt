/*
 * Receives the resulting marker delegate when adding a marker finishes.
 */
package com.bellelor.map.kmp.common.core.delagate.map

import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate

interface KMPMarkerCallBack {
    abstract fun onFinish(marker: KMPMarkerDelegate)

}
