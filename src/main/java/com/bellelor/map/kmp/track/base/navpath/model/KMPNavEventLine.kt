/*
 * Serializable event line with optional origin, destination and nullable path detail entries.
 */
package com.bellelor.map.kmp.track.base.navpath.model

import kotlinx.serialization.Serializable

@Serializable
class KMPNavEventLine {
    var origin: String? = null
    var destination: String? = null
    var paths: Array<KMPNavEventLineDetail?>? = null
}
