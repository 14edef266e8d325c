/*
 * Fulfillment capacity sources with Chinese labels, plus null-tolerant parsing and checks.
 */
package com.sydavex.base.constant.enums

enum class FulfillmentPlatform(val desc: String) {

    /** 小拉运力 */
    XL("小拉"),

    /** 第三方运力 */
    YG("三方");

    companion object {
        fun parse(value: String?): FulfillmentPlatform? = fromCode(value)

        /**
         * Matching is exact and case-sensitive; null or any other text gives null, and parse only
         * delegates here.
         */
        fun fromCode(value: String?): FulfillmentPlatform? = when (value) {
            "XL" -> XL
            "YG" -> YG
            else -> null
        }

        fun isXl(platform: FulfillmentPlatform?): Boolean = platform == XL

        fun isYg(platform: FulfillmentPlatform?): Boolean = platform == YG
    }
}
