/*
 * Distinguishes corporate from personal business, each with a Chinese label.
 */
package com.sydavex.base.constant.enums

enum class TypeOfBusiness(val desc: String) {
    CORPORATE("企业"),
    PERSONAL("个人");

    /**
     * Returns the constant's name, never desc.
     */
    override fun toString(): String {
        return when (this) {
            CORPORATE -> "CORPORATE"
            PERSONAL -> "PERSONAL"
        }
    }

    companion object
}
