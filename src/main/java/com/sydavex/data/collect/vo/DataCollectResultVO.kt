/*
 * Serializable result holder; ret defaults to -1, msg and data to null.
 */
package com.sydavex.data.collect.vo

import java.io.Serializable

data class DataCollectResultVO(
        var ret: Int = -1,
        var msg: String? = null,
        var data: Any? = null
) : Serializable
