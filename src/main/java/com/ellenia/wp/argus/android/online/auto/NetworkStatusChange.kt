/*
 * Holds a single NetworkType as a comparable, printable value.
 */
package com.ellenia.wp.argus.android.online.auto

data class NetworkStatusChange(private val networkType: NetworkType)
