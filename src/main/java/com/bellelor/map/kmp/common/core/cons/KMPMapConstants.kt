/*
 * Shared default map zoom levels: a standard one and an XL one.
 */
package com.bellelor.map.kmp.common.core.cons

class KMPMapConstants {
    companion object {
        const val DEFAULT_ZOOM_LEVEL:Int = 16
        const val XL_DEFAULT_ZOOM_LEVEL:Int = 17
    }

}
