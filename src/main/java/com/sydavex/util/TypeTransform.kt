package com.sydavex.util

// Default converters that ignore their input and yield null.
val parse2Target: (Any?) -> Nothing? = { null }

/**
 * With result type Nothing?, callers can only ever receive null.
 */
val bundleParse: (Any?) -> Nothing? = { null }

val convert: (Any?) -> Nothing? = { null }
