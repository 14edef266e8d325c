/*
 * Pairs a numeric reason code with its text, both nullable.
 */
package com.bellarix.security.module

data class StayReasonModel(
    val code: Int?,
    val reason: String?,
)
