/*
 * Int codes 0 to 8 for the order lifecycle, running from no order through pairing, pickup, waiting
 * and onboard to payment, then completion or cancellation.
 */
package com.bellelor.map.kmp.track.common.enums

/**
 * 订单状态
 */
class KMPOrderStatus {
    /**
     * KMPOrder.orderStatus holds one of these codes and defaults to 0 (UNKNOWN); as plain Int
     * constants, nothing rejects values outside 0 to 8.
     */
    companion object {
        /**
         * 未知状态，无订单信息
         */
        const val UNKNOWN = 0

        /**
         * 等待配对中
         */
        const val WAITING_PAIR = 1

        /**
         * 预进行
         */
        const val PRE_ONGOING = 2

        /**
         * 接乘客
         */
        const val PICKUP_PASSENGER = 3

        /**
         * 等待乘客
         */
        const val WAIT_PASSENGER = 4

        /**
         * 乘客已上车
         */
        const val PASSENGER_ONBOARD = 5

        /**
         * 待支付
         */
        const val SETTLING_PAYMENT = 6

        /**
         * 已完单
         */
        const val COMPLETE = 7

        /**
         * 已取消
         */
        const val CANCEL = 8
    }
}
