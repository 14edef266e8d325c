/*
 * Serializable holder for one nullable delay value, defaulting to zero.
 */
package com.sydavex.base.config

import java.io.Serializable

data class StartUp(
    var postDelayTime: Long? = 0
) : Serializable
