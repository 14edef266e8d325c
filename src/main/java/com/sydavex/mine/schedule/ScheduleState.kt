/*
 * Status codes ScheduleRepo posts by ordinal, so constant order matters.
 */
package com.sydavex.mine.schedule

enum class ScheduleState {
    SUCC, FAIL, DEL_SUCC, DEL_FAIL
}
