/*
 * Business status stages with integer codes, from Default 0 to End 3.
 */
package com.bellarix.sensors.model

enum class XLBizStatus(val value:Int){
    Default(0),
    Start(1),
    Ongoing(2),
    End(3)
}
