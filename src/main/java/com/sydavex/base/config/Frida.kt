/*
 * Detection switches stored as Ints under snake_case keys, both 0 by default.
 */
package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Frida(
    @SerializedName("is_crash")
    val isCrash: Int = 0, /*检查到frida引擎，是否上报*/
    @SerializedName("is_open")
    val isOpen: Int = 0  /*是否开启检测*/
) : Serializable
