/*
 * Reports whether the package named in ZYT_PACKAGE_NAME is installed, using
 * AppUtils.isAppInstalled.
 */
package com.sydavex.third.config.mdap

import com.bellarix.llandroidutilcode.util.AppUtils

object ZhuoYiTongHelper {

    private const val ZYT_PACKAGE_NAME = "com.zhuoyi.appstore.lite"

    fun isInstalled(): Boolean {
        return AppUtils.isAppInstalled(ZYT_PACKAGE_NAME)
    }
}
