/*
 * Each debug level sets two flags: debugging on, and data writing.
 */
package com.bellarix.sensors.model

enum class DebugMode(val isDebugMode: Boolean, val isDebugWriteData: Boolean) {

        DEBUG_OFF(false, false),
        DEBUG_ONLY(true, false),
        DEBUG_AND_TRACK(true, true)

}
