/*
 * Four nullable Boolean switches for uncaught-exception handling, each defaulting to false, kept
 * serializable as one object.
 */
package com.sydavex.base.config

import java.io.Serializable

data class UncaughtExceptionHandlerConfig(
   val enableXlUncaughtExceptionHandler: Boolean? = false,
   val locationListenerTransport: Boolean? = false,
   val activityAlreadySetToOnTop: Boolean? = false,
   val activityClientRecordProfilerInfo: Boolean? = false
) : Serializable
