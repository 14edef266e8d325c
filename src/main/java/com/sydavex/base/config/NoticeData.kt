/*
 * Holds a notice display interval, defaulting to 12 * 60 = 720.
 */
package com.sydavex.base.config

import java.io.Serializable

data class NoticeData(
    var showInterval: Int? = 12 * 60
) : Serializable
