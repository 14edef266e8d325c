/*
 * Null-safe helpers that read the first or second vararg element, returning null when the array is
 * null or too short.
 */
@file:JvmName("IStrategyKt")

package com.sydavex.base.strategy

const val ONE = 1
const val ZERO = 0

fun <T> Array<out T>?.firstArgus(): T? {
    return this?.takeIf { it.isNotEmpty() }?.getOrNull(ZERO)
}

fun <T> Array<out T>?.secondArgus(): T? {
    return this?.getOrNull(ONE)
}
