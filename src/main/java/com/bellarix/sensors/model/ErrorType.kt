/*
 * Network error categories, each mapped to a fixed integer from 0 to 5.
 */
package com.bellarix.sensors.model

enum class ErrorType(val dataValue:Int) {

    DNS(0),
    Timeout(1),
    NoHost(2),
    ConnectCancel(3),
    SslCheck(4),
    Other(5),
}
