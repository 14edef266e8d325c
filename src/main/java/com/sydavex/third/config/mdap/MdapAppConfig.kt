package com.sydavex.third.config.mdap

import kotlin.jvm.JvmStatic

object MdapAppConfig {
    @JvmStatic
    fun getMdapAppConfigHost(): String {
        return "https://mdap-app-config.example/"
    }

    @JvmStatic
    fun getHostByKey(key: String, needSlash: Boolean = false): String {
        return getConfigProvider()?.getConfigHost(key, needSlash) ?: ""
    }
}
