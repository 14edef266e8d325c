/*
 * Logout outcomes, which observers receive by ordinal: SUCC is 0 and FAIL is 1.
 */
package com.sydavex.mine.setting

enum class SettingState {
    SUCC, FAIL
}
