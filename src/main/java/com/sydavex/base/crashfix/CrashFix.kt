/*
 * Holds the log tag shared by the crash-fix logging functions.
 */
package com.sydavex.base.crashfix

object CrashFix {

    const val TAG = "CrashFix"

}
