package com.sydavex.base.mob

import android.content.Context
import com.zenverex.oblavex.OblaVexManager
import com.sydavex.util.DevLog
import com.sydavex.util.DevicesUtils
import com.sydavex.util.EnvUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.sensors.core.XLSensors
import java.util.Locale
import org.json.JSONObject

/**
 * com.sydavex.base.mob
 *
 * @describe OblaVex 数据上报
 */
object OblaVexHelper {
    /**
     * 数据上报
     */
    @JvmStatic
    fun init(context: Context) {
        // User fid and phone fall back to empty strings when no user info is loaded.
        OblaVexManager.logEvent(
            XLAccountManager.getInstance().loadUserInfo()?.userFid ?: "",
            XLAccountManager.getInstance().loadUserInfo()?.phone ?: "",
            XLAccountManager.getInstance().optToken()
        )
        val deviceId = DevicesUtils.getDeviceId(context)
        // The device id is only written to the dev log outside release builds.
        if (!EnvUtil.isRelease2()) DevLog.log("xl_OblaVexManager>>", "getDeviceId>>$deviceId")
        OblaVexManager.logNamedEvent("device_id", deviceId)
        OblaVexManager.init(
            14, context
        )
        // Release builds hook the accessibility service. Other builds instead set the user id to
        // the lowercased environment name.
        if (EnvUtil.isRelease2()) {
            OblaVexManager.hookAccessibilityService(context)
        } else {
            OblaVexManager.setUserId(EnvUtil.getEnv2().lowercase(Locale.CHINA))
        }
    }

    @JvmStatic
    fun onTrackEvent(eventName: String?, jsonObject: JSONObject) {
        // The four order events get an extra log line before being forwarded. All other events,
        // including null or blank names, are forwarded unchanged.
        if (!eventName.isNullOrBlank()) {
            when (eventName) {
                "order_pay",
                "evaluate",
                "order_cancel",
                "order_create" -> {
                    XLSensors.logger().getLogger().i("OrderEventTrack", "<<- $eventName upload callback from SA...")
                    OblaVexManager.onTrackEvent(eventName, jsonObject)
                    return
                }
            }
        }
        OblaVexManager.onTrackEvent(eventName, jsonObject)
    }
}
