/*
 * Record tying a stay's string start and end times, dispose entries and reason to an order; every
 * field is nullable.
 */
package com.bellarix.security.module

data class StayModel(
    val id: Long?,
    val orderId: String?,
    val strategyType: Int?,
    val stayStartTime: String?,
    val stayEndTime: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val disposeList: List<DisposeModel>?,
    val reason: ReasonModel?,
)
