/*
 * Receives a reported hook failure with its target class, class name, method name and detail text.
 */
package com.sydavex.util.hook

interface OnErrorCallback {
    fun onHookError(clazz: Class<*>, className: String, methodName: String, detail: String)
}
