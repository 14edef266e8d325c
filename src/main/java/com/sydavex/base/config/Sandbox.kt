package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/***
 * Sandbox
 * 沙盒模式配置
 * @param isCrash 是否主动触发Crash
 * @param isOpen 沙盒模式是否启用
 */
data class Sandbox(
    @SerializedName("is_crash")
    val isCrash: Int = 0,
    @SerializedName("is_open")
    val isOpen: Int = 0,
) : Serializable
