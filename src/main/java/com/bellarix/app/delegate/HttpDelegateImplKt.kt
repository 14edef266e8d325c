@file:JvmName("HttpDelegateImplKt")

package com.bellarix.app.delegate

import com.sydavex.http.IHttpProvider

/**
 * Returns a new HttpDelegateImpl per call; Java sees it as create() on HttpDelegateImplKt.
 */
@JvmName("create")
fun createHttpProvider(): IHttpProvider = HttpDelegateImpl()
