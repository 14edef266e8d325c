/*
 * Default logging that tags offline debug and online info messages with the implementing class's
 * simple name.
 */
package com.sydavex.base.strategy

import com.bellarix.sensors.core.XLSensors

interface IStrategyLog {

    fun logOffline(msg:String){
        XLSensors.logger().Offline().d(javaClass.simpleName,msg)
    }

    fun logOnline(msg:String){
        XLSensors.logger().createOnline().i(javaClass.simpleName,msg)
    }

}
