/*
 * Resolves configuration hosts by key through getHostByKey and turns a null lookup into an empty
 * string.
 */
package com.bellarix.app.delegate

import com.sydavex.base.config.getHostByKey
import com.sydavex.third.config.mdap.IConfigProvider

class ConfigDelegateImpl : IConfigProvider{

    override fun getConfigHost(key: String, islooncar: Boolean): String {
        return getHostByKey(key, islooncar) ?: ""
    }
}
