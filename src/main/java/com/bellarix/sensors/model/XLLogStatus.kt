/*
 * Log outcome codes with integer values: Default 0, Success 1, Fail 2.
 */
package com.bellarix.sensors.model

enum class XLLogStatus(val value:Int){
    Default(0),
    Success(1),
    Fail(2)
}
