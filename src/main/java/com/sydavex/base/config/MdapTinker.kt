package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson model of the tinker-config entry. Every field has a default and only enable is nullable, so
 * the getters in MdapTinkerConfig.kt also fall back on a null value.
 */
data class MdapTinker(
    @SerializedName("enable") val enable: Boolean? = true,
    @SerializedName("crashLimit") val crashLimit: Int = 3,
    @SerializedName("quickCrashElapse") val quickCrashElapse: Long = 10000,
    @SerializedName("clearPatch") val clearPatch: Boolean = false,
    @SerializedName("patchRetryFlag") val patchRetryFlag: Int = TINKER_DEFAULT_RETRY_FLAG
) : Serializable
