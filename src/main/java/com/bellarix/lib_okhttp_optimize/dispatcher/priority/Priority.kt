package com.bellarix.lib_okhttp_optimize.dispatcher.priority

/**
 * Priority of a service method's requests in the dispatcher's queue; methods without it get 0.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Priority(val value: Int)
