/*
 * Helpers for formatting byte sizes and computing a time-zone offset.
 */
package com.ellenia.wp.argus.base

import java.text.DecimalFormat
import java.util.Calendar
import kotlin.math.log10
import kotlin.math.pow

object BaseUtilities {
  fun Long.toReadableSize(): String {
    if (this <= 0) return "0"
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    // Picks the power of 1024. For 1536 bytes the ratio is about 1.06, so the group is 1 and the
    // result is 1.5 KB.
    val digitGroups = (log10(this.toDouble()) / log10(1024.0)).toInt()
    return DecimalFormat("#,##0.#").format(this / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
  }

  @JvmName("readableSize")
  fun toReadableSize(bytes: Long): String = bytes.toReadableSize()

  /**
   * Returns milliseconds: the negated zone offset plus DST offset, plus eight hours. A UTC+8 zone
   * without DST gives 0, and UTC gives 28,800,000.
   */
  fun getCurrentZoneOffset(): Int {
    val currentTime = Calendar.getInstance()
    return if (currentTime != null) {
      -(currentTime.get(Calendar.ZONE_OFFSET) + currentTime.get(Calendar.DST_OFFSET)) + 8 * 60 * 60 * 1000
    } else {
      0
    }
  }
}
