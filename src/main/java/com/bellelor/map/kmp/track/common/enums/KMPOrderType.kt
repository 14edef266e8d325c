/*
 * Int codes 0 to 5 for order types, split into pending or in-progress for each of ride-hailing and
 * carpool, plus cancelled and completed.
 */
package com.bellelor.map.kmp.track.common.enums

/**
 * 订单类型
 */
class KMPOrderType {
    /**
     * Declared as val rather than const val, these are read through the companion object at run
     * time instead of being inlined.
     */
    companion object {
        /**
         * 打车待执行订单
         */
        val RIDE_HAILING_PENDING = 0

        /**
         * 拼车待执行订单
         */
        val CARPOOL_PENDING = 1

        /**
         * 已取消订单
         */
        val ORDER_CANCELLED = 2

        /**
         * 已完成订单
         */
        val ORDER_COMPLETED = 3

        /**
         * 打车进行中订单
         */
        val RIDE_HAILING_IN_PROGRESS = 4

        /**
         * 拼车进行中订单
         */
        val CARPOOL_IN_PROGRESS = 5
    }
}
