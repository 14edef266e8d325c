/*
 * Receives tracking events: a car marker moved to a smoothed point, the car track was fetched, a
 * route polyline was drawn, and the driver location was updated. Every argument is nullable, so
 * implementations must handle missing data.
 */
package com.bellelor.map.kmp.track.business.core.data

import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineDelegate
import com.bellelor.map.kmp.track.base.driver.model.KMPLocateDriver
import com.bellelor.map.kmp.track.base.loop.model.KMPOrderPathData
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData

interface KMPSmoothListener {

    abstract fun onCarMove(data: KMPSmoothData?, carMarker: KMPMarkerDelegate?)

    abstract fun onGetCarTrack(track: List<KMPOrderPathData>?)

    abstract fun onDrawRoute(polyline: KMPPolylineDelegate?)

    abstract fun onDriverLocationUpdated(locateDriver: KMPLocateDriver?)

}
