/*
 * Receives a driver-location query's result code and the located driver, or null.
 */
package com.bellelor.map.kmp.track.base.driver

import com.bellelor.map.kmp.track.base.driver.model.KMPLocateDriver

interface KMPDriverLocationQueryCallback {
    abstract fun handleDriverLocationResult(resultCode: Int, locateDriver: KMPLocateDriver?)
}
