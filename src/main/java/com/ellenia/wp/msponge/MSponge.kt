/*
 * Configures ShadowHook in UNIQUE mode and loads the native msponge library on first use of the
 * object. initMSponge stores the callback and calls the native memorySponge only if the library
 * loaded. gcAfterCallback runs the stored callback on the main looper 3000 ms later.
 */
package com.ellenia.wp.msponge

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bytedance.shadowhook.ShadowHook

object MSponge {

  const val TAG = "MSponge"

  private var hasInit = false
  var callBack: (() -> Unit)? = null
  private val handler = Handler(Looper.getMainLooper())

  init {
    val config = ShadowHook.ConfigBuilder()
        .setMode(ShadowHook.Mode.UNIQUE)
        .build()
    ShadowHook.init(config)
    try {
      System.loadLibrary("msponge")
      hasInit = true
    } catch (e: Throwable) {
      e.printStackTrace()
      hasInit = false
    }
    Log.e(TAG, "init state is $hasInit")
  }

  fun initMSponge(callBack: (() -> Unit)? = null) {
    if (hasInit) {
      this.callBack = callBack
      memorySponge()
    }
  }

  @JvmStatic
  fun gcAfterCallback() {
    handler.postDelayed({
      callBack?.invoke()
    }, 3000)
  }

  private external fun memorySponge()
}
