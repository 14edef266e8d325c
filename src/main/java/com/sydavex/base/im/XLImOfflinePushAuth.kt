/*
 * Holds the IM token and the push business IDs and keys used for offline push. It also picks one
 * business ID by checking the device ROM. The token setter stores into a nullable backing field,
 * and the getter turns an unset token into an empty string.
 */
package com.sydavex.base.im

import com.heytap.msp.push.HeytapPushManager
import com.sydavex.base.util.HWSubcontractHelper
import com.bellarix.llandroidutilcode.util.RomUtils
import com.bellarix.llandroidutilcode.util.Utils

object XLImOfflinePushAuth {

    private var imToken3: String? = null

    /**
     * IM token
     */
    var imToken: String
        get() = imToken3 ?: ""
        set(value) {
            imToken3 = value
        }

    const val XM_PUSH_BUZID = 36928L
    const val OPPO_PUSH_BUZID = 37182L
    const val VIVO_PUSH_BUZID = 37175L
    const val HW_PUSH_BUZID = 36953L
    const val HONOR_PUSH_BUZID = 37184L

    /**
     * 其他机型默认不设置
     */

    fun getBusinessId(): Long {
        // Branches are tried in order and the first match wins, so the RomUtils checks come before
        // HeytapPushManager.isSupportPush and HWSubcontractHelper.isHonor. A device that matches
        // none of them gets 0.
        return when {
            RomUtils.isHuawei() -> {
                HW_PUSH_BUZID
            }
            RomUtils.isXiaomi() -> {
                XM_PUSH_BUZID
            }
            RomUtils.isVivo() -> {
                VIVO_PUSH_BUZID
            }
            HeytapPushManager.isSupportPush(Utils.getApp()) -> {
                OPPO_PUSH_BUZID
            }
            HWSubcontractHelper.isHonor() -> {
                HONOR_PUSH_BUZID
            }
            else -> {
                0
            }
        }
    }

    const val XM_PUSH_APPID = "YOUR_XM_PUSH_APPID"
    const val XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY"
    const val OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY"
    const val OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET"


}
