/*
 * Gives IM callbacks default logging: each of the four callbacks writes one offline debug line
 * tagged XLImManager, with the action name and the extraInfo output.
 */
package com.sydavex.base.im

import com.wellaria.zenverex.im.tuikit.base.IMlBack
import com.bellarix.sensors.core.XLSensors

interface IMlBackImpl<T> : IMlBack<T> {

    /**
     * A fresh empty map for each log line, so the default extraInfo prints {} unless an
     * implementer overrides it to fill or format the map.
     */
    private fun newExtraMap() = mutableMapOf<String, Any>()

    /**
     * The only member an implementer must supply; its name starts every log line.
     */
    fun action(): XLImAction

    fun extraInfo(extraMap: MutableMap<String, Any>): String = extraMap.toString()

    override fun onBefore() {
        XLSensors.logger().createOffline()
            .d("XLImManager", action().name + " onBefore," + extraInfo(newExtraMap()))
    }

    override fun onAfter() {
        XLSensors.logger().createOffline()
            .d("XLImManager", action().name + " onAfter," + extraInfo(newExtraMap()))
    }

    override fun onSuccess(data: T?) {
        XLSensors.logger().createOffline()
            .d(
                "XLImManager",
                action().name + " onSuccess," + extraInfo(newExtraMap()) + ",p0 = " + data
            )
    }

    override fun onError(module: String?, errCode: Int, errMsg: String?) {
        XLSensors.logger().createOffline()
            .d(
                "XLImManager",
                action().name + " onError," + extraInfo(newExtraMap()) + ",p0 = " + module + ",p1 = " + errCode + ",p2 = " + errMsg
            )
    }

}
