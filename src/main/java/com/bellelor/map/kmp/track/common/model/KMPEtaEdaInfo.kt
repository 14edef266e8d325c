/*
 * Holds an ETA/EDA result whose max and min times fall back to 60 whenever the stored value is
 * zero or negative.
 */
package com.bellelor.map.kmp.track.common.model

class KMPEtaEdaInfo {

    var ret = -1
    var distance = 0

    private var maxTimeRaw = 0

    /**
     * etd最大值，未设置或非正数时为60
     */
    var maxTime: Int
        get() = if (maxTimeRaw <= 0) 60 else maxTimeRaw
        set(maxTime) {
            maxTimeRaw = maxTime
        }

    private var minTimeRaw = 0

    /**
     * etd最小值，未设置或非正数时为60
     */
    var minTime: Int
        get() = if (minTimeRaw <= 0) 60 else minTimeRaw
        set(minTime) {
            minTimeRaw = minTime
        }

    override fun toString(): String {
        // Prints the raw stored times, so it can show 0 while maxTime and minTime read 60.
        return "KMPEtaEdaInfo(ret=$ret, distance=$distance, maxTime=$maxTimeRaw, minTime=$minTimeRaw)"
    }
}
