package com.wellaria.zenverex.uniweb.interceptor

/**
 * Keeps the app's web configuration provider for the web containers.
 */
object WebInit {

    @JvmStatic
    var provider: Any? = null
        private set

    @JvmStatic
    fun initProvider(provider: Any?) {
        this.provider = provider
    }
}
