/*
 * Mutable per-marker display data, attached to marker options through their extra field.
 */
package com.bellelor.map.kmp.common.core.delagate.marker

class KMPMarkerExtra {
    var index: Int = 0
    var isToTop: Boolean = false
    var content: String = ""
    var contentShowRight: Boolean = false
    var infoWindowContent: String = ""
}
