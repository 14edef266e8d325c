/*
 * Names the two vehicle classes and parses them from text.
 */
package com.sydavex.base.constant.enums

/**
 * 经济型 舒适型
 */
enum class VehicleType {
    ECONOMY,COMFORT;

    companion object {
        /**
         * Case-sensitive: "economy" or null yields null.
         */
        fun parseOrNull(type: String?) = when (type) {
            "ECONOMY" -> ECONOMY
            "COMFORT" -> COMFORT
            else -> null
        }

        fun fromName(type: String?) = parseOrNull(type)

        /**
         * Null yields false.
         */
        fun isEconomy(type: VehicleType?) = type == ECONOMY
    }
}
