/*
 * Keeps one shared GNet client with a 15-second call timeout and runs raw requests on it.
 * maybeReuseClient builds the client lazily, using double-checked locking on the object.
 * syncRequest and newCall both get the client through it and throw IllegalArgumentException when
 * no client can be built.
 */
package com.ellenia.wp.argus.android.utilities

import android.util.Log
import gnet.android.GNetClient
import gnet.android.RawCall
import gnet.android.RawRequest
import gnet.android.RawResponse
import java.util.concurrent.TimeUnit

object ArgusGNetClient {

  @Volatile
  private var client: GNetClient? = null
  private fun createClientSafely(): GNetClient? {
    return try {
      val builder = GNetClient.Builder()
        .callTimeout(15L, TimeUnit.SECONDS)

          builder.build()
    } catch (e: Exception) {
      Log.e("ArgusGNetClient", "Build GNet client failed", e)
      null
    }
  }

  /**
   * A failed build leaves the field null, so every later call tries to build the client again.
   */
  fun maybeReuseClient(): GNetClient? {
    if (client != null) return client
    synchronized(this) {
      if (client != null) return client

      client = createClientSafely()
    }

    return client
  }

  /**
   * Any exception, including one thrown by responseCallback, goes to exceptionCallback and the
   * method returns null. The response is closed after the callback returns.
   */
  internal inline fun <R> syncRequest(request:RawRequest , responseCallback: (RawResponse) -> R, exceptionCallback:(Exception) -> Unit):R? {
    try{
      val c = maybeReuseClient() ?: throw IllegalArgumentException("Build GNet client failed")
      return c.newRawCall(request).execute().use {rawResponse ->
        responseCallback(rawResponse)
      }
    }catch (e:Exception){
      exceptionCallback(e)
      return null
    }
  }

  internal inline fun newCall(request:RawRequest):RawCall{
    val c = maybeReuseClient() ?: throw IllegalArgumentException("Build GNet client failed")
    return c.newRawCall(request)
  }

}
