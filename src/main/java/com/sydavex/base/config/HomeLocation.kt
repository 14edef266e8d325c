/*
 * Home location refresh interval, defaulting to 0, beside a constant of 10.
 */
package com.sydavex.base.config

import java.io.Serializable

data class HomeLocation(
    var refreshInterval: Int? = 0
) : Serializable {
    companion object {
        const val DEFAULT_REFRESH_INTERVAL = 10
    }
}
