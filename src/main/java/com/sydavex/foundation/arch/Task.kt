/*
 * Abstract unit of work that holds default params and runs with a given parameter map.
 */
package com.sydavex.foundation.arch

abstract class Task(
    val params: Map<String, Any> = emptyMap()
) {
    abstract fun run(params: Map<String, Any>)
}
