/*
 * Callback through which a locator delivers each location result of type L.
 */
package com.sydavex.third_lbs.location

interface ILocatorListener<L> {
    fun onLocationChanged(locationResult: L)
}
