/*
 * Holds the crash kind for a crash event.
 */
package com.ellenia.wp.argus.android.online.auto

data class CrashInfo(private val crashType:CrashType) {
    /**
     * NATIVE<native崩溃>/JAVA<java崩溃>/ANR
     */
    enum class CrashType {
        NATIVE, JAVA, ANR
    }
}
