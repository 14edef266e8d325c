/*
 * Serializable record that Gson fills from the JSON keys named in each SerializedName annotation.
 */
package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so keys missing from the JSON keep these values; isOpen starts at
 * 0.
 */
data class AntiMdapConfig(
    @SerializedName("frida")
    var frida: Frida = Frida(),
    @SerializedName("inline_hook_class")
    var inlineHookClass: List<Any> = listOf(),
    @SerializedName("is_open")
    var isOpen: Int = 0,
    @SerializedName("root")
    var root: Root = Root(),
    @SerializedName("sandbox")
    var sandbox: Sandbox = Sandbox(),
    @SerializedName("xposed")
    var xposed: Xposed = Xposed(),
):Serializable
