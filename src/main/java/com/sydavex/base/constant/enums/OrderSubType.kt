/*
 * Order subtypes with display labels, plus lookups by name and per-constant checks. findByName
 * compares the input with each constant's toString, which is its enum name because toString is not
 * overridden here; a null or unmatched string returns null. The is* helpers each compare a
 * nullable value with one constant, so a null argument always gives false.
 */
package com.sydavex.base.constant.enums

/**
 * 订单子类型
 */
enum class OrderSubType(val desc: String) {
    GENERAL_ORDER("普通订单"),
    BUDGET_EXPRESS("超值订单"),
    QR_CODE_ORDER("扫码单"),
    USER_BID_ORDER("出价单"),
    SPEEDINESS_ORDER("特快单"),
    OLD_MAN_ACCESSIBLE_ORDER("老人打车单"),
    STANDARD_EXPRESS("标准顺风车单"),
    GENERAL_EXPRESS("普快即时顺风车"),
    BUDGET_ORDER("超值即时顺风车"),
    SPECIAL_EXPRESS("特快即时顺风车"),
    ;

    companion object {
        /**
         * Matching is exact and case-sensitive: "QR_CODE_ORDER" gives QR_CODE_ORDER, while
         * "qr_code_order" or an empty string gives null.
         */
        fun findByName(name: String?): OrderSubType? {
            return when (name) {
                GENERAL_ORDER.toString() -> GENERAL_ORDER
                QR_CODE_ORDER.toString() -> QR_CODE_ORDER
                USER_BID_ORDER.toString() -> USER_BID_ORDER
                SPEEDINESS_ORDER.toString() -> SPEEDINESS_ORDER
                OLD_MAN_ACCESSIBLE_ORDER.toString() -> OLD_MAN_ACCESSIBLE_ORDER
                STANDARD_EXPRESS.toString() -> STANDARD_EXPRESS
                // The strings "BUDGET_EXPRESS" and "SPECIAL_EXPRESS" also parse in
                // ProductType.findByName, so the same text can name either a subtype or a product.
                BUDGET_EXPRESS.toString() -> BUDGET_EXPRESS
                GENERAL_EXPRESS.toString() -> GENERAL_EXPRESS
                BUDGET_ORDER.toString() -> BUDGET_ORDER
                SPECIAL_EXPRESS.toString() -> SPECIAL_EXPRESS
                else -> null
            }
        }
        /**
         * parseName and fromValue both return exactly what findByName returns.
         */
        fun parseName(name: String?): OrderSubType? {
            return findByName(name)
        }
        /** Alias of findByName, as the add-category popup reads it. */
        fun fromValue(name: String?): OrderSubType? = findByName(name)
        /** The ordinary subtype is the one the add-category popup preselects. */
        fun isDefaultSelected(type: OrderSubType?): Boolean = type == GENERAL_ORDER
        /**
         * isGeneralOrder and isDefaultSelected give the same result for every input.
         */
        fun isGeneralOrder(type: OrderSubType?): Boolean {
            return type == GENERAL_ORDER
        }
        fun isBudgetExpress(type: OrderSubType?): Boolean {
            return type == BUDGET_EXPRESS
        }
        fun isUserBidOrder(type: OrderSubType?): Boolean {
            return type == USER_BID_ORDER
        }
        fun isSpeedinessOrder(type: OrderSubType?): Boolean {
            return type == SPEEDINESS_ORDER
        }
        fun isOldManAccessibleOrder(type: OrderSubType?): Boolean {
            return type == OLD_MAN_ACCESSIBLE_ORDER
        }
        /** 判断是否是顺风车*/
        fun isStandardExpress(type: OrderSubType?): Boolean {
            return type == STANDARD_EXPRESS
        }

        /** 判断是否是即时*/
        fun isGeneralExpress(type: OrderSubType?): Boolean {
            return type == GENERAL_EXPRESS
        }   /** 判断是否是超值即时*/
        fun isBudgetOrder(type: OrderSubType?): Boolean {
            return type == BUDGET_ORDER
        }   /** 判断是否是特快即时*/
        fun isSpecialExpress(type: OrderSubType?): Boolean {
            return type == SPECIAL_EXPRESS
        }
    }
}
