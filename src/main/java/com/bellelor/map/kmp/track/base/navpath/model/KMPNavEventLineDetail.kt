package com.bellelor.map.kmp.track.base.navpath.model

import kotlinx.serialization.Serializable

/**
 * Direction response class for each navigation path
 */
@Serializable
class KMPNavEventLineDetail {
    var distance: Double = 0.0 //Path distance
    var pathId: String? = null// path id
    var duration: Int = 0//path duration
    /**
     * Stays null when the payload has no steps, and individual step entries may also be null.
     */
    var steps: Array<KMPNaviStepDetail?>? = null //The instruction information on the path, which contains multiple KMPNaviStepDetail objects.
}
