/*
 * Abstract clock contract giving Int seconds, either now or parsed from a string.
 */
package com.bellelor.map.kmp.common.core.delagate.time

abstract class KMPTimeDelegate {
    abstract fun localSecondTime(): Int
    abstract fun string2Second(dateStr: String): Int
}
