@file:JvmName("HttpDelegateImplKt")

package com.bellarix.app.delegate

import com.sydavex.http.IHttpProvider

/**
 * Returns a new HttpDelegateImpl per call; Java sees it on HttpDelegateImplKt.
 */
fun createHttpProvider(): IHttpProvider = HttpDelegateImpl()
