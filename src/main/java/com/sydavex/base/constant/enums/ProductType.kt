/*
 * Product tiers with display labels; toString and findByName form a round trip between each
 * constant and an uppercase identifier string equal to its enum name, while unknown or null
 * strings give null.
 */
package com.sydavex.base.constant.enums

/**
 * 产品类型
 */
enum class ProductType(val desc: String) {
    STANDARD_EXPRESS("普快"),
    SPECIAL_EXPRESS("特快"),
    EXCLUSIVE_EXPRESS("星行独享"),
    BUDGET_EXPRESS("超值"),
    CARPOOL_EXPRESS("拼车")
    ;

    override fun toString(): String {
        return when (this) {
            STANDARD_EXPRESS -> "STANDARD_EXPRESS"
            BUDGET_EXPRESS -> "BUDGET_EXPRESS"
            SPECIAL_EXPRESS -> "SPECIAL_EXPRESS"
            CARPOOL_EXPRESS -> "CARPOOL_EXPRESS"
            EXCLUSIVE_EXPRESS -> "EXCLUSIVE_EXPRESS"
        }
    }

    companion object {
        /**
         * Matching is exact: "STANDARD_EXPRESS" maps to STANDARD_EXPRESS, but "Standard_Express"
         * gives null.
         */
        fun findByName(mode: String?): ProductType? {
            return when (mode) {
                "STANDARD_EXPRESS" -> STANDARD_EXPRESS
                "BUDGET_EXPRESS" -> BUDGET_EXPRESS
                "SPECIAL_EXPRESS" -> SPECIAL_EXPRESS
                "CARPOOL_EXPRESS" -> CARPOOL_EXPRESS
                "EXCLUSIVE_EXPRESS" -> EXCLUSIVE_EXPRESS
                else -> null
            }
        }
        /**
         * parseName and fromValue return the same result as findByName.
         */
        fun parseName(name: String?): ProductType? {
            return findByName(name)
        }
        fun fromValue(value: String?): ProductType? {
            return findByName(value)
        }
    }
}
