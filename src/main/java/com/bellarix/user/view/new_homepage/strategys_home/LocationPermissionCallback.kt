/*
 * Handles the permission result of a locate-me click. When permission is granted, it moves to the
 * current location, or asks to enable GPS if GPS is off. When permission is denied, it reports
 * offline with a reason message.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.app.Activity
import com.sydavex.util.XLUtils

internal class LocationPermissionCallback(
    private val activity: Activity,
    private val strategy: HomeAMapStrategy,
) : (Boolean, List<String>, List<String>) -> Unit {
    override fun invoke(
        granted: Boolean,
        deniedList: List<String>,
        otherList: List<String>,
    ) {
        if (granted) {
            if (XLUtils.isOpenGps(activity)) {
                strategy.clickBtnToCurrentLocation()
            } else {
                strategy.showEnableGpsServiceDialog()
            }
            // This is posted on every granted result, whether or not GPS is on; postValue may be
            // called from a non-main thread.
            strategy.shareVM?.refreshWebTab?.postValue(true)
        } else {
            strategy.offline("点击定位的时候获取定位权限失败")
        }
    }
}
