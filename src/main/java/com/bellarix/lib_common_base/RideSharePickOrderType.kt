/*
 * Kinds of pick order, each paired with the fixed string code held in value.
 */
package com.bellarix.lib_common_base

enum class RideSharePickOrderType(val value: String) {
    NOT_START("notStart"),
    PICK_ME("pickMe"),
    SEND_ME("sendMe"),
    PICK_OTHER("pickOther"),
    SEND_OTHER("sendOther")
}
