package com.sydavex.base.constant.enums

enum class OrderFrom(val type: Int) {
    GeneralOrder(100),
    EPOrder(101),
    QuickDeliveryOrder(102),
    RideShareOrder(103);
    companion object {
        /**
         * Maps 100 to 103 to constants; null or any other number gives null.
         */
        fun fromType(type: Int?): OrderFrom? {
            return when(type) {
                GeneralOrder.type -> GeneralOrder
                EPOrder.type -> EPOrder
                QuickDeliveryOrder.type -> QuickDeliveryOrder
                RideShareOrder.type -> RideShareOrder
                else -> null
            }
        }
        /**
         * Alias of fromType.
         */
        fun parseType(type: Int?): OrderFrom? {
            return fromType(type)
        }
        /**
         * A null argument gives false in this and the checks below.
         */
        fun isGeneralOrder(type: OrderFrom?): Boolean {
            return GeneralOrder == type
        }
        fun isEPOrder(type: OrderFrom?): Boolean {
            return EPOrder == type
        }
        fun isRideShareOrder(type: OrderFrom?): Boolean {
            return RideShareOrder == type
        }
        // Ride-share trips get a trip voucher (certificate) instead of an invoice.
        fun isCertOrder(type: OrderFrom?): Boolean {
            return RideShareOrder == type
        }
        /** Alias of fromType, as the add-category popup reads it. */
        fun fromValue(type: Int?): OrderFrom? = fromType(type)
        /** An ordinary order is the one the add-category popup preselects. */
        fun isDefaultSelected(type: OrderFrom?): Boolean = GeneralOrder == type
    }
}
