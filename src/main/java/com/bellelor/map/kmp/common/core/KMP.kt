/*
 * Process-wide holder for the shared KMPOptions, which stays null until something assigns it.
 */
package com.bellelor.map.kmp.common.core

class KMP {
    companion object {
        var options: KMPOptions? = null
    }
}
