package com.ellenia.wp.argus.android.utilities

/**
 * Thrown when the plugin version does not match what the Argus SDK expects.
 * */
class PluginVersionMismatchException(message: String) : Exception(message)
