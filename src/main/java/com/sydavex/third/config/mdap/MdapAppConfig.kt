package com.sydavex.third.config.mdap

import kotlin.jvm.JvmStatic

object MdapAppConfig {
    @JvmStatic
    fun getMdapAppConfigHost(): String {
        // The xl.host setting (one address for every host) points the config fetch at a local server.
        return com.sydavex.base.config.getHostByKey("mdap_app_config", true).ifEmpty { "https://mdap-app-config.example/" }
    }

    @JvmStatic
    fun getHostByKey(key: String, needSlash: Boolean = false): String {
        return getConfigProvider()?.getConfigHost(key, needSlash) ?: ""
    }
}
