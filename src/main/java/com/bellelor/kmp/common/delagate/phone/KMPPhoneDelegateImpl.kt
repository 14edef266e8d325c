/*
 * Reports the display width and height from ScreenUtil, converted from pixels to dp by
 * KMPDisplayUtil, so KMP code receives density-independent sizes.
 */
package com.bellelor.kmp.common.delagate.phone

import com.bellelor.kmp.base.util.KMPDisplayUtil
import com.bellelor.map.kmp.common.core.delagate.phone.KMPPhoneDelegate
import com.wellaria.zenverex.map.common.util.ScreenUtil

/**
 * @suppress
 */
class KMPPhoneDelegateImpl: KMPPhoneDelegate() {
    override fun getDeviceWidth(): Int {
        return KMPDisplayUtil.pxToDp(ScreenUtil.getDisplayWidth())
    }

    override fun getDeviceHeight(): Int {
        return KMPDisplayUtil.pxToDp(ScreenUtil.getDisplayHeight())
    }

}
