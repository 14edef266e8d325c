/*
 * Runs second in the key project, after LogTask. It initialises Foundation and then fills its user
 * data with app identifiers, channel and environment. It also registers a callback that Foundation
 * can query later for the current user, city, token and upload host.
 */
package com.bellarix.app.workflow.main_task

import android.content.Context

import com.ellenia.wp.foundation.Foundation
import com.ellenia.wp.foundation.basic.data.WPFUserData
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.ChannelUtil
import com.sydavex.util.EnvUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.app.workflow.XLTask

class HllFoundationTask(context: Context) : XLTask(context, "HllFoundationTask", true) {
    override fun run(cxt: Context?) {
        super.run(cxt)
        // A null context returns before Foundation.init, leaving user data unset.
        cxt ?: return
        Foundation.init(cxt, false)
        // The user data is fetched only after init, then configured in place.
        val wpfUserData = Foundation.getWPFUserData()
        wpfUserData.apply {
            setAppId("YOUR_APP_ID")
            setArgusAppId("YOUR_ARGUS_APP_ID")
            // The key depends on the build type; see getAppKey.
            setAppKey(getAppKey())
            setChannel(ChannelUtil.getChannel(cxt))
            setEnv(EnvUtil.getEnv2())
            // Each callback method reads account or city state at call time, so answers follow
            // later logins and city changes. A missing user or city gives "".
            setIFetchCallback(object : WPFUserData.IFetchCallback {
                override fun userId(): String {
                    return XLAccountManager.getInstance().loadUserInfo()?.userId?.toString() ?: ""
                }

                override fun userFid(): String {
                    return XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""
                }

                override fun token(): String {
                    return XLAccountManager.getInstance().optToken()
                }

                override fun bizCityId(): String {
                    return LocalCommonRepository.getSelectedCity()?.cityId?.toString()
                        ?: ""
                }

                override fun bizCityName(): String {
                    return LocalCommonRepository.getSelectedCity()?.name
                        ?: ""
                }

                // No location is supplied to Foundation.
                override fun location(): WPFUserData.Location? {
                    return null
                }

                override fun env(): String {
                    return EnvUtil.getEnv2()
                }

                override fun ossUploadHost(): String {
                    // The upload host includes its scheme and, after its first label, the %s that
                    // UploadConstant and HadesCrash fill with the environment suffix ("" on prd).
                    // The download host is an empty string.
                    return getHostByKey("hades", withScheme = true).replaceFirst(Regex("^(\\w+://[^.:/]+)"), "$1%s")
                }

                override fun ossDownloadHost(): String {
                    return ""
                }

            })
        }
    }

    /**
     * Release builds get the release key, and every other build gets the debug key.
     */
    private fun getAppKey(): String {
        return if (EnvUtil.isRelease2()) {
            "YOUR_RELEASE_APP_KEY"
        } else {
            "YOUR_DEBUG_APP_KEY"
        }
    }
}
