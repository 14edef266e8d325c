/*
 * Sets up the map SDK when this task runs. It builds MapInitOptions carrying the app's analytics,
 * control, log and security delegates, then hands HllMapInitializer an anonymous IBaseDelegate
 * that the SDK calls back for identity, account, config, time and tracking values. Each getter
 * reads state from account, repository and config singletons at the moment it is called, with
 * nothing cached. Tracking calls go into XLSensors, and numeric service codes are answered from
 * local storage and app state. After the map initializer, the location manager is started, but
 * only when a non-null context was supplied.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context
import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.hdid.Hdid
import com.wellaria.zenverex.map.xlcommon.HllMapInitializer
import com.wellaria.zenverex.map.xlcommon.interfaces.IBaseDelegate
import com.wellaria.zenverex.xlmap.base.init.MapInitOptions
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.myLocation.XlLocationManager
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.app.delegate.map.MapAnalyDelegate
import com.bellarix.app.delegate.map.MapBaseDelegate
import com.bellarix.app.delegate.map.MapControlDelegate
import com.bellarix.app.delegate.map.MapLogDelegate
import com.bellarix.app.delegate.map.MapSecurityDelegate
import com.bellarix.app.workflow.XLTask
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

class HllMapTask(context: Context) : XLTask(context, "HllMapTask", true) {

    override fun run(startContext: Context?) {
        super.run(startContext)

        // The result of the builder chain is the MapInitOptions passed as the last argument to
        // init below.
        val initOptions: MapInitOptions = MapInitOptions(MapBaseDelegate())
            .analyDelegate(MapAnalyDelegate())
            .controlDelegate(MapControlDelegate())
            .logDelegate(MapLogDelegate())
            .securityDelegate(MapSecurityDelegate())
        HllMapInitializer.getInstance().init(
            startContext,
            object : IBaseDelegate {
                override fun getDeviceId(): String = getHostByKey("uapi")

                // Null when no city is selected or its cityId is null; otherwise the id as text,
                // e.g. 1002 becomes "1002".
                override fun getAppKey(): String? = LocalCommonRepository.getSelectedCity()?.let {
                    return@let it.cityId?.toString()
                }

                override fun getLanguage(): String = XLAccountManager.getInstance().optToken()

                // Falls back to an empty string when no user info is loaded.
                override fun getUserAgent(): String = XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""

                // No fallback here: when user info or userId is null, toString() on the null value
                // yields the text "null".
                override fun getChannel(): String = XLAccountManager.getInstance().loadUserInfo()?.userId.toString()

                override fun getUserId(): String? = LocalCommonRepository.getCurrentOrderUuid()

                override fun getCityId(): Int = 21

                override fun trackEvent(
                    p0: String?,
                    p1: MutableMap<String, Any>?
                ) {
                    val jsonObj: JSONObject = JSONObject()
                    // A null map leaves the object empty; otherwise each entry is copied into the
                    // JSON one by one.
                    p1?.forEach {
                        jsonObj.put(it.key, it.value)
                    }
                    // Events with a null name are dropped, after the JSON has already been built.
                    p0?.let {
                        XLSensors.collector().track(p0, jsonObj)
                    }
                }

                override fun trackEventJson(p0: String?, p1: JSONObject?) {
                    // Null properties are replaced by an empty JSONObject, so the event is still
                    // tracked.
                    p0?.let { event ->
                        XLSensors.collector().track(event, p1 ?: JSONObject())
                    }
                }

                override fun getCurrentTime(): Long = Aerial.currentTime()

                // The casts let HllConfigUtil's untyped lookup be used; p2 is passed as the
                // default, and the result is cast back to T unchecked.
                override fun <T> getConfigValue(p0: String, p1: Class<T>, p2: T): T =
                    @Suppress("UNCHECKED_CAST")
                    (HllConfigUtil.getValue(p0, p1 as Class<Any>, p2 as Any?) as T)

                // 1: map card image path, 2: hide location toast, 3: app in background, 4: device hdid
                override fun callService(p0: Int, vararg p1: Any?): Any? = when (p0) {
                    1 -> XlNewKv.getStringEnv("key_map_card_img_file_path")
                    2 -> LocalCommonRepository.isHideMapLocationToast()
                    // Negated so the value is true while the app is not in the foreground.
                    3 -> !AppUtils.isAppForeground()
                    4 -> Hdid.getHdid()
                    else -> null
                }
            },
            initOptions
        )

        // Skipped when startContext is null, although the initializer above still received that
        // null.
        startContext?.let {
            XlLocationManager.init(it)
        }
    }
}
