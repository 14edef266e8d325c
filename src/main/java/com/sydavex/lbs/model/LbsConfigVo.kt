/*
 * Serializable data class of six integer fields, each defaulting to 0.
 */
package com.sydavex.lbs.model

import java.io.Serializable

data class LbsConfigVo(
    var t: Int = 0, var m: Int = 0, var c: Int = 0,
    var w: Int = 0, var hz: Int = 0, var s: Int = 0
) : Serializable
