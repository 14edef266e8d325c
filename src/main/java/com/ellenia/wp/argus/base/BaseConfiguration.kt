/*
 * Mutable settings that ArgusCommInfo.fillInfo copies. A null internalLogger there becomes the
 * no-op logger.
 */
package com.ellenia.wp.argus.base

open class BaseConfiguration {
  var appId = ""
  var appVersion = ""
  var deviceId = ""
  var performanceEnv = ""
  var logEnv = ""

  // 控制是否启动，默认 true
  var enable: Boolean = true
  var internalLogger: InternalLogger? = InternalLoggerNoop
}
