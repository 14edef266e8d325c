package com.bellarix.security.module

/**
 * No defaults are given, so every field must be passed, even as null.
 */
data class DisposeModel(
    val id: Long?, //id
    val orderId: String?, //订单号
    val strategyId: Long?,//中控策略ID
    val disposeType: Int?,//处置类型
    val disposeStatus: Int?//处置状态
)
