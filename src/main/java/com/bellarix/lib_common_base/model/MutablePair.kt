/*
 * A generic holder of two values whose fields, unlike Kotlin's Pair, can be reassigned.
 */
package com.bellarix.lib_common_base.model

data class MutablePair<T, U>(
    var first: T,
    var second: U
)
