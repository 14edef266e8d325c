package com.sydavex.http

import com.therouter.TheRouter

/**
 * Null when no IHttpProvider is registered.
 */
fun getHttpProvider(): HttpSdkProviderWrapper? {
    return TheRouter.get(IHttpProvider::class.java)?.let { HttpSdkProviderWrapper(it) }
}
