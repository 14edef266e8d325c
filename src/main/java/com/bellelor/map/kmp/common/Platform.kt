/*
 * Declares a platform descriptor that exposes a single identifying string.
 */
package com.bellelor.map.kmp.common

interface Platform {
    val platform: String
}
