/*
 * Contract that maps a config key and an isWrite flag to a host, or to null.
 */
package com.sydavex.third.config.mdap

interface IConfigProvider {

    fun getConfigHost(key: String, isWrite: Boolean): String?

}
