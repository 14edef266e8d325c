/*
 * Gson-mapped switches that turn each executor kind on or off.
 */
package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable, so a missing or null key reaches the reader functions as null; there,
 * apmEnable and the three misspelled "Enbale" switches fall back to off, the others to on.
 */
data class MdapExecutorConfig(
    @SerializedName("pollEnable")
    val pollEnable: Boolean? = true,
    @SerializedName("mqttEnable")
    val mqttEnable: Boolean? = true,
    @SerializedName("appStartUpEnable")
    @Deprecated("废弃")
    val appStartUpEnable: Boolean? = true,
    val apmEnable: Boolean? = null,
    @SerializedName("aerialEnable")
    val aerialEnable: Boolean? = true,
    @SerializedName("mdapEnable")
    val mdapEnable: Boolean? = true,
    @SerializedName("rxjavaEnbale")
    val rxjavaEnbale: Boolean? = false,
    @SerializedName("dispatcherIOEnbale")
    val dispatcherIOEnbale: Boolean? = false,
    @SerializedName("okhttpEnbale")
    val okhttpEnbale: Boolean? = false
) : Serializable
