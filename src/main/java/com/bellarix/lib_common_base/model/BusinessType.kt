/*
 * Enumerates business kinds, each pairing a lowercase code string with a Chinese display name.
 */
package com.bellarix.lib_common_base.model

/**
 * Each constant name is the uppercased businessCode, so a lookup by code must match businessCode
 * rather than call valueOf.
 */
enum class BusinessType(
    val businessCode: String,
    val businessName: String,
) {
    /**
     * 代人叫车
     */
    REPLACE_CALL("replace_call", "代人叫车"),

    /**
     * 企业打车
     */
    EP_CALL("ep_call",   "企业打车"),

    /**
     * 搬家小程序
     */
    HLL_MOVE("hll_move",  "搬家小程序"),

    /**
     * 老人打车
     */
    OLDMAN_CALL("oldman_call",  "老人打车"),
}
