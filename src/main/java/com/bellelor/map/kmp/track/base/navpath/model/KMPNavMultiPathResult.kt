/*
 * Serializable container for the path results of a multi-path navigation request.
 */
package com.bellelor.map.kmp.track.base.navpath.model

import kotlinx.serialization.Serializable

/**
 * MultiNavi request result
 */
@Serializable
class KMPNavMultiPathResult {
    /**
     * Both the array and each of its entries may be null.
     */
    var navInfos: Array<KMPNavPathResultDetail?>? = null
}
