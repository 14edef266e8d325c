/*
 * Declares how a nullable Location is turned into string and JSON forms, with the implementation
 * looked up through TheRouter.
 */
package com.wellaria.zenverex.uniweb.jsbridge.common

import android.location.Location
import com.therouter.TheRouter

interface IWebJsbridgeCommonDelegate {
    fun getLocationString(location: Location?): String
    fun getLocationJson(location: Location?): String
}

/**
 * The nullable result means callers must handle a missing implementation.
 */
fun getCommonDelegate(): IWebJsbridgeCommonDelegate? = TheRouter.get(IWebJsbridgeCommonDelegate::class.java)
