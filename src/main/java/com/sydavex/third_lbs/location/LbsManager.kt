/*
 * Process-wide holder for the application context and the active locator and searcher. Both
 * default to the AMap implementations and, being var, can be replaced at runtime.
 */
package com.sydavex.third_lbs.location

import android.content.Context
import com.amap.api.location.AMapLocation
import com.sydavex.third_lbs.search.AMapSearcher
import com.sydavex.third_lbs.search.ISearcher
import com.bellarix.llandroidutilcode.util.Utils

object LbsManager {

    val applicationContext: Context
        get() = Utils.getApp().applicationContext

    var locator: ILocator<AMapLocation> = AMapLocator()
    var searcher: ISearcher = AMapSearcher()
}
