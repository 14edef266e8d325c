/*
 * Routes map library logging and exceptions into the host app. Offline and online logs go to the
 * matching sensors logger with TAG prefixed to the tag. Exceptions go to HadesCrash, and bare
 * messages are wrapped in a Throwable first.
 */
package com.bellarix.app.delegate.map

import android.util.Log
import com.wellaria.zenverex.map.common.ILogDelegate
import com.wellaria.zenverex.map.common.LogLevel
import com.sydavex.util.EnvUtil
import com.bellarix.sensors.core.XLSensors
import welnolor.HadesCrash

class MapLogDelegate : ILogDelegate {

    var TAG = "HLL_MAP_"

    override fun printOfflineLog(logLevel: LogLevel, tag: String, msg: String) {
        XLSensors.logger().offlineLogger().i("$TAG$tag", msg)
        // Non-release builds also echo offline logs to logcat at error level, whatever logLevel
        // says.
        if (!EnvUtil.isRelease2()) {


            Log.e("MAP", tag + "   :    " + msg)
        }

    }

    override fun printOnLineLog(logLevel: LogLevel, tag: String, msg: String) {
        XLSensors.logger().onlineLogger().i("$TAG$tag", msg)

    }


    override fun postException(s: String) {
        HadesCrash.postCaughtException(Throwable(s))
    }

    override fun postException(throwable: Throwable) {
        HadesCrash.postCaughtException(throwable)
    }

}
