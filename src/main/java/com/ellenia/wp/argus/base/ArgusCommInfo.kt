/*
 * Holds process-wide client metadata. fillInfo copies it from a BaseConfiguration, and jsonString
 * writes it out as one JSON object. Values read from Foundation are taken once, when this object
 * is first used, and a null becomes an empty string. They change only if the vars are reassigned.
 */
package com.ellenia.wp.argus.base

import com.ellenia.wp.foundation.Foundation
import org.json.JSONObject

object ArgusCommInfo {

  const val TAG = "Argus.CommInfo"

  var userId = Foundation.OO00().OO0o() ?: ""
  var appId = ""
  var appVersion = ""
  var channel = Foundation.OO00().OOo0() ?: ""
  val osVersion: String = Foundation.OO0o().OOO0()
  var deviceId = ""
  val brand = Foundation.OO0o().OOoo() + "/" + Foundation.OO0o().OOoO()
  var city = Foundation.OO00().OoOo() ?: ""
  var performanceEnv = ""
  var logEnv = ""

  // 异常是否进行过滤
  var enableFilterException = false

  // 是否启动argus
  var enable = true

  var internalLogger: InternalLogger = InternalLoggerNoop

  fun fillInfo(configuration: BaseConfiguration) {
    appId = configuration.appId
    appVersion = configuration.appVersion
    deviceId = configuration.deviceId
    performanceEnv = configuration.performanceEnv
    logEnv = configuration.logEnv
    enable = configuration.enable
    // A null logger in the configuration falls back to the no-op logger, so internalLogger is
    // never null.
    internalLogger = configuration.internalLogger ?: InternalLoggerNoop
  }

  /**
   * Built fresh on each call, so it shows the current field values. platform and the two version
   * keys are fixed literals.
   */
  fun jsonString(): String = JSONObject().apply {
    put("userId", userId)
    put("appId", appId)
    put("appVersion", appVersion)
    put("channel", channel)
    put("osVersion", osVersion)
    put("deviceId", deviceId)
    put("brand", brand)
    put("city", city)
    put("performanceEnv", performanceEnv)
    put("logEnv", logEnv)
    put("platform", "Android")
    put("glogVersion", "3.0.0-rc.10")
    put("argusVersion", "5.0.2-rc.4")
  }.toString()
}
