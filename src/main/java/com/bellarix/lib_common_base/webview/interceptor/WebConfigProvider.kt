package com.bellarix.lib_common_base.webview.interceptor

/**
 * The app's web configuration provider, handed to WebInit when the home page starts.
 */
class WebConfigProvider
