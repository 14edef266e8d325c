/*
 * Nullable success flag, page name and time for one page, each defaulting to null.
 */
package com.bellarix.sensors.model

data class XLPage(
    var dataSuccess: Boolean? = null,
    var dataPageName: String? = null,
    var dataTime: Float? = null
)
