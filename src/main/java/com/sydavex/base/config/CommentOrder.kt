/*
 * Holds the comment time limit and the toast shown once it passes.
 */
package com.sydavex.base.config

import java.io.Serializable

/**
 * The default limit is 3 × 24 × 3600 × 1000 = 259,200,000 ms, which is three days.
 */
data class CommentOrder(
    val commentTimeout: Long? = 3 * 24 * 3600 * 1000,
    val timeoutToastContent: String? = "行程超过3天不支持评价",
) : Serializable
