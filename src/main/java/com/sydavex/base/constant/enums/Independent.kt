/*
 * Ride modes, each with a Chinese label and an integer code used for lookup and checks.
 */
package com.sydavex.base.constant.enums

enum class Independent(val desc: String, val value: Int) {

    RIDE_SHARE_EXCLUSIVE("预约顺风车独享", 0),
    XL_EXCLUSIVE("小拉独享", 1),
    RIDE_SHARING("预约顺风车拼座", 2);

    companion object {

        /**
         * Maps 0, 1 or 2 to its constant; null or any other number gives null.
         */
        fun fromValue(value: Int?) = when (value) {
            RIDE_SHARE_EXCLUSIVE.value -> RIDE_SHARE_EXCLUSIVE
            XL_EXCLUSIVE.value -> XL_EXCLUSIVE
            RIDE_SHARING.value -> RIDE_SHARING
            else -> null
        }

        /**
         * Through the safe call a null argument yields null, which never equals an Int, so these
         * checks return false.
         */
        fun isRideSharing(independent: Independent?): Boolean =
            independent?.value == RIDE_SHARING.value

        fun isXlExclusive(independent: Independent?): Boolean =
            independent?.value == XL_EXCLUSIVE.value

        fun isRideShareExclusive(independent: Independent?): Boolean =
            independent?.value == RIDE_SHARE_EXCLUSIVE.value
    }
}
