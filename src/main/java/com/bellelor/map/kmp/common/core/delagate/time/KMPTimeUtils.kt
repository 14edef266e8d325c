/*
 * Time helpers that forward to the time delegate in KMP.options. They return 0 when the delegate
 * is missing or the date string is empty, and the millisecond variants scale the second values.
 */
package com.bellelor.map.kmp.common.core.delagate.time

import com.bellelor.map.kmp.common.core.KMP

class KMPTimeUtils {

    companion object {
        fun currentTimeSecond(): Int {
            return KMP.options?.timeDelegate?.localSecondTime() ?: 0
        }

        fun stringToSecond(dateString: String): Int {
            if (dateString.isEmpty()) {
                return 0
            }
            return KMP.options?.timeDelegate?.string2Second(dateString) ?: 0
        }

        fun currentTimeMillis(): Long {
            val seconds: Int = KMP.options?.timeDelegate?.localSecondTime() ?: 0
            // Widening to Long before multiplying keeps the product out of Int overflow; e.g.
            // 2,000,000,000 s gives 2,000,000,000,000 ms.
            return seconds.toLong() * 1000
        }

        fun string2Millis(dateString: String): Long {
            if (dateString.isEmpty()) {
                // An empty string skips the delegate and yields 0 ms.
                return 0
            }
            val seconds: Int = KMP.options?.timeDelegate?.string2Second(dateString) ?: 0
            return seconds.toLong() * 1000
        }
    }
}
