/*
 * Reports the push client id under push.report.cid, along with the notification switch, the phone
 * number and the OS version, and returns the raw HttpVO.
 */
package com.bellarix.user.view

import android.os.Build
import com.sydavex.http.vo.HttpVO
import com.bellarix.account.user.XLAccountManager
import com.bellarix.module_order.data.service.MainService

@Suppress("INAPPLICABLE_JVM_NAME")
@JvmName("requestPushCid")
internal suspend fun requestPushCid(isClose: Boolean, cid: String, repository: MainRepository): HttpVO<Any> {
    // openNotify is the inverse of isClose, and the same cid fills both gtCid and deviceToken.
    // phoneNo becomes 0 when no user info loads.
    val bizParams = mapOf(
        "param" to mapOf(
            "cidType" to 2,
            "phoneNo" to ((XLAccountManager.getInstance().loadUserInfo())?.phone ?: 0),
            "openNotify" to !isClose,
            "os" to 1,
            "gtCid" to cid,
            "deviceToken" to cid,
            "osVersion" to Build.VERSION.SDK_INT
        )
    )
    return repository.getService(MainService::class.java).postUicUserAction4(
        repository.toBody(
            "push.report.cid",
            bizParams
        )
    )
}
