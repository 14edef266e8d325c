/*
 * Chooses how to read another thread's stack. A process-wide flag switches between the reflective
 * StackTraceUtil path and Thread.stackTrace, and every call logs which one is used.
 */
package com.wp.safe

import com.ellenia.wp.foundation.Foundation

class ApmNativeModule {
    companion object {
        private var enableStackTrace = false

        fun setEnableStackTrace(enable: Boolean) {
            enableStackTrace = enable
        }

        fun getThreadStack(thread: Thread): Array<StackTraceElement> {
            // Failures on the enabled path yield an empty array rather than propagating.
            return if (enableStackTrace) {
                try {
                    Foundation.getLog().onlineW("HadesApm.Native", "getThreadStack by getStackTraceSafety()")
                    StackTraceUtil.getStackTraceSafely(thread)
                } catch (e: Exception) {
                    emptyArray()
                }
            } else {
                Foundation.getLog().onlineW("HadesApm.Native", "getThreadStack by thread.stackTrace")
                thread.stackTrace
            }
        }
    }
}
