/*
 * Serializable holder of nullable app store rating settings, with plain getters over its
 * properties.
 */
package com.sydavex.base.config

import java.io.Serializable

data class AppStoreScore(
    var accumulateGoodGradeCount: Int?,
    var channels: List<String>?,
    var interval: Int?
) : Serializable {

    /**
     * Returns null whenever the count was never set.
     */
    fun goodGradeCount(): Int? {
        return accumulateGoodGradeCount
    }

    fun channelList(): List<String>? {
        return channels
    }

    fun interval(): Int? {
        return interval
    }
}
