/*
 * Holds a process-wide, mutable flag, initially true.
 */
package com.ellenia.wp.argus.common

internal object InternalContext {
    var argusEnabled = true
}
