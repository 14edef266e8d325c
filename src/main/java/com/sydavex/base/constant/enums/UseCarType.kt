/*
 * Distinguishes immediate from reserved car use, with an integer type and label.
 */
package com.sydavex.base.constant.enums

/**
 * 用车类型
 */
enum class UseCarType(val type: Int, val desc: String) {
    CAR_ON_DEMAND(1, "立即用车"),
    CAR_RESERVATION(2, "预约用车");

    companion object {
        /**
         * Matches the exact, case-sensitive constant name, e.g. "CAR_RESERVATION"; null or any
         * other text gives null.
         */
        fun fromTypeName(name: String?): UseCarType? {
            return if (name == CAR_ON_DEMAND.toString()) {
                CAR_ON_DEMAND
            } else if (name == CAR_RESERVATION.toString()) {
                CAR_RESERVATION
            } else {
                null
            }
        }
    }
}
