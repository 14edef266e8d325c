/*
 * Callback that receives the final result code of a navigation path query.
 */
package com.bellelor.map.kmp.track.business.core.route.navpath

interface KMPNavPathCallback {
    abstract fun handleNavPathResult(resultCode: Int)
}
