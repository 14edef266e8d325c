package com.wellaria.zenverex.uniweb

import com.wellaria.zenverex.uniweb.module.UniWebModule

/**
 * Holds the web module applied to every page that names none of its own.
 */
object UniWebSetter {

    private val modules = hashMapOf<String, UniWebModule>()

    @JvmStatic
    var webModule: UniWebModule? = null
        private set

    @JvmStatic
    fun setWebModule(module: UniWebModule?) {
        webModule = module
    }

    @JvmStatic
    fun setWebModule(key: String, module: UniWebModule) {
        modules[key] = module
    }

    @JvmStatic
    fun getWebModule(key: String?): UniWebModule? = key?.let { modules[it] } ?: webModule
}
