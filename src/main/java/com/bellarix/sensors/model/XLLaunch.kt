/*
 * Holds two nullable float values, dataPreMain and dataMain, both null unless assigned.
 */
package com.bellarix.sensors.model

data class XLLaunch (
        var dataPreMain:Float? = null,
        var dataMain:Float? = null
)
