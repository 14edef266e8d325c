/*
 * Lists network kinds, each with a display label; only TYPE_NONE lacks the IPv4 suffix.
 */
package com.ellenia.wp.argus.android.online.auto

enum class NetworkType(val text: String) {
    TYPE_UNKNOWN("UnKnown_IPv4"), TYPE_2G("2G_IPv4"), TYPE_3G("3G_IPv4"), TYPE_4G("4G_IPv4"), TYPE_WIFI(
        "Wifi_IPv4"
    ),
    TYPE_NONE("None")
}
