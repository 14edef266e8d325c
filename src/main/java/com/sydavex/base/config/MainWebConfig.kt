/*
 * Web page settings whose fields are nullable, with auto-removal on and a delay of 60 by default.
 */
package com.sydavex.base.config

data class MainWebConfig(
    val enableAutoRemove: Boolean? = true,
    val autoRemoveDelay: Long? = 60
)
