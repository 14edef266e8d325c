/*
 * Holds one abnormal-stay reason record: its order, triggering strategy, reporting user, reason
 * code, status and creation time.
 */
package com.bellarix.security.module

data class ReasonModel(
    val id: Long?,
    val orderId: String?,
    //触发安全预警策略ID
    val strategyId: Long?,
    val reportUserId: Long?,
    val stayReasonCode: StayReasonModel?,
    val stayStatus: Int?,
    val createdAt: String?
)
