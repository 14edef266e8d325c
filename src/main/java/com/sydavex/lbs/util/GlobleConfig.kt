/*
 * Process-wide location state; writes to the current coordinate are dropped while the local-source
 * flag is set.
 */
package com.sydavex.lbs.util

import android.os.SystemClock
import kotlin.Pair

object GlobleConfig {

    var newSystemPoint: Pair<Double, Double>? = null
    var newSystemPointTime: Long = 0
    var accuracy: Float = 0f

    var lastLocateSucceedTimeStamp: Long = 0
    var isSetUpByLocal: Boolean = false //定位信息是否来自于本地

    var lbsCurrentLatLng: Pair<Double, Double>? = null
        set(value) {
            if (!isSetUpByLocal) {//本地配置不更新字段
                field = value
                // Monotonic time since boot, so wall-clock changes don't affect it.
                lastLocateSucceedTimeStamp = SystemClock.elapsedRealtime()
            }
        }
}
