/*
 * Pairs one reason record with its stay entries; either may be null.
 */
package com.bellarix.security.module

data class SecurityExceptionModel(
    val reason: ReasonModel?,
    val stayList: List<StayModel>?
)
