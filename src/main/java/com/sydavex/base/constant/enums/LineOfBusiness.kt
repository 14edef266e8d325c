/*
 * Business lines with Chinese labels, converted to and from their exact constant names.
 */
package com.sydavex.base.constant.enums

enum class LineOfBusiness(val desc: String) {
    RIDE_HAILING("网约车"),
    RIDE_SHARING("顺风车"),
    RIDE_SHARING_EXCLUSIVE("即时顺风车"),
    RIDE_CARGO("四轮小件");

    /**
     * Spelling each name out keeps toString equal to the constant name, so its output goes back
     * through fromName.
     */
    override fun toString(): String = when (this) {
        RIDE_HAILING -> "RIDE_HAILING"
        RIDE_SHARING -> "RIDE_SHARING"
        RIDE_SHARING_EXCLUSIVE -> "RIDE_SHARING_EXCLUSIVE"
        RIDE_CARGO -> "RIDE_CARGO"
    }

    companion object {
        fun parse(value: String?): LineOfBusiness? = fromName(value)
        fun fromValue(value: String?): LineOfBusiness? = fromName(value)

        /**
         * parse and fromValue both delegate here; matching is case-sensitive, and null or unknown
         * text gives null.
         */
        fun fromName(value: String?): LineOfBusiness? = when (value) {
            "RIDE_HAILING" -> RIDE_HAILING
            "RIDE_SHARING" -> RIDE_SHARING
            "RIDE_SHARING_EXCLUSIVE" -> RIDE_SHARING_EXCLUSIVE
            "RIDE_CARGO" -> RIDE_CARGO
            else -> null
        }
    }

}
