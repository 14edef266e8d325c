/*
 * Defines a locator that reports results of type L to an ILocatorListener and keeps its last fix
 * in WGS84. The shorter locate overloads fill in defaults, so locate(listener) ends up as
 * locate(false, false, listener).
 */
package com.sydavex.third_lbs.location

import com.amap.api.location.AMapLocation
import com.sydavex.util.IContext

interface ILocator<L> : IContext {

    /**
     * 上一次的定位结果
     */
    fun getLastWGS84Location(): Pair<Double, Double>?

    /**
     * 上一次定位的时间
     */
    fun getLastLocationTime(): Long

    /**
     * 定位行为
     */
    fun locate(cycle: Boolean, errorAutoStop: Boolean, iLocatorListener: ILocatorListener<L>)


    /**
     * 调用locate 但是默认不持续定位，也不在失败时自动停止定位
     */
    fun locate(iLocatorListener: ILocatorListener<L>) = locate(false, iLocatorListener)

    /**
     * 调用locate，定位失败不自动停止
     */
    fun locate(cycle: Boolean, iLocatorListener: ILocatorListener<L>) =
        locate(cycle, false, iLocatorListener)


    fun stopLocate()

    fun saveLastLocation(lastLocation: AMapLocation, timestamp: Long)
}
