/*
 * Decides whether an order got a quick response by comparing two per-order timestamps stored in
 * XlNewKv: one saved when the wait animation ends and one saved when the order is locked. Both
 * save methods must run before the checks can return true. Each key joins a constant prefix, an
 * underscore and the order uuid, and each value is Aerial.currentTime() divided by 1000.
 */
package com.sydavex.base.util

import com.ellenia.wp.aerial.Aerial
import com.sydavex.util.XlNewKv

object QuickResponseManager {
    // 订单锁定的时间
    private const val KEY_ORDER_LOCK_TIME = "xl.order_lock_time"
    // 等待动画结束的时间
    private const val KEY_WAIT_ANIMATION_END_TIME = "xl.wait_animation_end_time"

    /**
     * Each timestamp comes from the first uuid in the list that has one, so the two may belong to
     * different orders. Example with baseTime 10: animation end 100 and lock 105 differ by 5, so
     * the result is true; a lock of 120 differs by 20, so it is false.
     */
    fun isQuickResponse(orderUuids: List<String>, baseTime: Int): Boolean {
        if (orderUuids.isEmpty() || orderUuids.all { it.isEmpty() }) {
            return false
        }

        // 等待动画结束时间
        val animationEndTime = waitAnimationEndTime(orderUuids)
        // A missing animation time reads as 0 and a missing lock time as -1, so either absence
        // returns false.
        if (animationEndTime <= 0) {
            return false
        }

        // 订单锁定时间
        val lockTime = getOrderLockTime(orderUuids)
        if (lockTime <= 0) {
            return false
        }

        // 如果锁定时间小于动画结束时间，一定是快速响应
        if (lockTime <= animationEndTime) {
            return true
        }

        // 如果锁定时间大于动画结束时间，但在设置的时间内，也算快速响应
        val difference = lockTime - animationEndTime
        return difference in 0..baseTime
    }

    /**
     * 获取快速响应时间
     */
    fun getQuickResponseTime(orderUuids: List<String>): Long {
        // With both timestamps missing this is -1 minus 0, which is -1; any result at or below 1
        // becomes 1, so callers never get zero or a negative value.
        val responseTime = (getOrderLockTime(orderUuids) - waitAnimationEndTime(orderUuids))
        return if (responseTime <= 1) {
            1
        } else {
            responseTime
        }
    }

    /**
     * Returns -1 when no uuid has a stored lock time, which is below the 0 used for a missing
     * animation time.
     */
    private fun getOrderLockTime(orderUuids: List<String>): Long {
        for (orderUuid in orderUuids) {
            if (XlNewKv.containsKeyCommon(KEY_ORDER_LOCK_TIME + "_$orderUuid")) {
                return XlNewKv.getCommon(KEY_ORDER_LOCK_TIME + "_$orderUuid", -1L) ?: -1L
            }
        }
        return -1
    }

    fun saveOrderLockTime(orderUuid: String?) {
        if (orderUuid.isNullOrEmpty()) {
            return
        }
        XlNewKv.putCommon(KEY_ORDER_LOCK_TIME + "_$orderUuid", Aerial.currentTime() / 1000)
    }

    private fun waitAnimationEndTime(orderUuids: List<String>): Long {
        for (orderUuid in orderUuids) {
            if (XlNewKv.containsKeyCommon(KEY_WAIT_ANIMATION_END_TIME + "_$orderUuid")) {
                return XlNewKv.getCommon(KEY_WAIT_ANIMATION_END_TIME + "_$orderUuid", 0L) ?: 0L
            }
        }
        return 0
    }

    fun saveWaitAnimationEndTime(orderUuid: String?) {
        if (orderUuid.isNullOrEmpty()) {
            return
        }
        XlNewKv.putCommon(KEY_WAIT_ANIMATION_END_TIME + "_$orderUuid", Aerial.currentTime() / 1000)
    }

}
