/*
 * Returns a new AndroidPlatform as the Platform on every call.
 */
package com.bellelor.map.kmp.common

fun getPlatform(): Platform = AndroidPlatform()
