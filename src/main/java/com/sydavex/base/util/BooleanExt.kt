package com.sydavex.base.util

/**
 * Null counts as false, so only an explicit true passes.
 */
fun Boolean?.isTrue(): Boolean {
    return this == true
}

/**
 * This is the exact complement of isTrue.
 */
fun Boolean?.isNullOrFalse(): Boolean {
    return this == null || this == false
}

// The plain-call form (value as first argument) some callers use.
@JvmName("isTrueOf")
fun isTrue(value: Boolean?): Boolean = value.isTrue()

@JvmName("isNullOrFalseOf")
fun isNullOrFalse(value: Boolean?): Boolean = value.isNullOrFalse()

fun Boolean?.isFalse(): Boolean = this == false
