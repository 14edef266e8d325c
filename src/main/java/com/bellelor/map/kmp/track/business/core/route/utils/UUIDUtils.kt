/*
 * Builds an id from the current time in seconds followed by six random numbers from 0 to 999,
 * joined without separators.
 */
package com.bellelor.map.kmp.track.business.core.route.utils

import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeUtils
import kotlin.random.Random

/***
 * 生成不重复的id
 */
class UUIDUtils {
    companion object {
        fun getUUID(): String {
            var id = KMPTimeUtils.currentTimeSecond().toString()
            repeat(6) {
                id += Random.nextInt(1000)
            }
            return id
        }
    }
}
