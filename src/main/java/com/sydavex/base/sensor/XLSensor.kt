/*
 * Sends analytics events through XLBaseSensor. traceSensor and traceSensorLogin call their lambdas
 * once, log the result and then track it on a new XLBaseSensor. The helper functions below build a
 * JSONObject and pass it on with an event-name constant from XLSensorEvent.kt. produceH5Expo and
 * consumeH5Expo share the h5Expos map, keyed by the URL with its query removed, so a runnable
 * stored for a page runs when the same path is consumed. addCommonParams fills only the keys that
 * are missing, and addCommonPropertiles registers the shared properties object as super
 * properties.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.MacAddressCacheUtils
import com.sydavex.base.util.SessionUtil
import com.sydavex.util.DevLog
import com.sydavex.util.DevicesUtils
import com.bellarix.account.user.XLAccountManager
import com.bellarix.sensors.core.XLSensors
import org.json.JSONException
import org.json.JSONObject

const val SENSOR_TAG = "XLSensor>>"
/**
 * Keys are URL paths without the query. A later produce for the same path replaces the earlier
 * runnable, and consume does not remove entries, so consuming twice runs it twice.
 */
val h5Expos = ArrayMap<String, Runnable>()
/**
 * Mutable and shared; addCommonPropertiles writes session_id into it on every call.
 */
var properties = JSONObject()

/**
 * 打点埋点
 */
fun traceSensor(name: () -> String, json: () -> JSONObject) {
    val eventName = name()
    val eventJson = json()
    DevLog.log(SENSOR_TAG, "$eventName $eventJson")
    // A new XLBaseSensor is created for every event, and none is kept between calls.
    val xlBaseSensor = XLBaseSensor()
    xlBaseSensor.track(eventName, eventJson)
}

fun traceSensorLogin(name: () -> String, loginID: () -> String, json: () -> JSONObject) {
    val eventName = name()
    val eventJson = json()
    val loginId = loginID()
    DevLog.log(SENSOR_TAG, "$eventName $eventJson")
    val xlBaseSensor = XLBaseSensor()
    // login is called before track, in that order.
    xlBaseSensor.login(loginId)
    xlBaseSensor.track(eventName, eventJson)
}

/**
 * 上传通知栏push点击埋点
 */
@Throws(JSONException::class)
fun traceDrPushClick(taskID: () -> String) {
    val json = JSONObject()
    // The taskID lambda is called here, once, before traceSensor is reached.
    json.put("taskid", taskID())
    traceSensor({ PUSH_CLICK }, { json })
}

fun produceH5Expo(url: String, expo: Runnable) {
    try {
        DevLog.log("h5Expos>>", "produce:${url}")
        val path = url.split("?")[0]
        DevLog.log("h5Expos>>", "produce:${path}")
        h5Expos[path] = expo
    } catch (e: Exception) {
        DevLog.log("h5Expos>>", " produce error: ${e.message}")
    }
}

fun consumeH5Expo(url: String) {
    try {
        DevLog.log("h5Expos>>", "consume:${url}")
        val path = url.split("?")[0]
        DevLog.log("h5Expos>>", "produce:${path}")
        // An unknown path runs nothing. A known one runs and stays in the map.
        h5Expos[path]?.run()
    } catch (e: Exception) {
        DevLog.log("h5Expos>>", " consume error: ${e.message}")
    }
}

fun addCommonParams(jsonObject: JSONObject) {
    // Falls back to "" when no user info is loaded.
    val userFid = XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""
    val locatedCity = LocalCommonRepository.getLocatedCity()
    val pair = locatedCity?.latLonGcj
    // Each key is set only when absent, so values already put by the caller are kept.
    if (!jsonObject.has("user_fid")) jsonObject.put("user_fid", userFid)
    // With no located city both parts fall back, giving "0,0". Latitude 31.2 and longitude 121.5
    // give "31.2,121.5".
    if (!jsonObject.has("trigger_coordinates")) jsonObject.put(
        "trigger_coordinates",
        "${pair?.latitude ?: "0"},${pair?.longitude ?: "0"}"
    )
    if (!jsonObject.has("android_id")) jsonObject.put("android_id", DevicesUtils.getAndroidId())
    if (!jsonObject.has("mac")) jsonObject.put("mac", MacAddressCacheUtils.getMacAddress())
    if (!jsonObject.has("imei")) jsonObject.put("imei", DevicesUtils.getImei())
    // With no located city the value is null, and Android's JSONObject.put with null removes the
    // key, so city_id stays absent.
    if (!jsonObject.has("city_id")) jsonObject.put(
        "city_id",
        LocalCommonRepository.getLocatedCity()?.cityId
    )
    if (!jsonObject.has("platform_type")) jsonObject.put("platform_type", "XL_ANDROID")
}

fun traceAppStartupBusinessEvent(
    eventType: String,
    appTime: Long?,
    isInterrupt: Boolean,
    isWindowFocusChanged: Boolean
) {
    val eventJson = JSONObject()
    eventJson.put("eventType", eventType)
    // A null appTime is reported as 0.
    eventJson.put("appTime", appTime ?: 0L)
    eventJson.put("isInterrupt", isInterrupt)
    eventJson.put("isWindowFocusChanged", isWindowFocusChanged)
    traceSensor({ APP_COLD_STARTUP_SPLASH_COSTTIME }, { eventJson })
}

fun traceHomepageColdTime(
    homeColdTime: Long,
    initDataTime: Long
) {
    val eventJson = JSONObject()
    eventJson.put("homeTag", "TASK")
    eventJson.put("homeColdTime", homeColdTime)
    eventJson.put("initDataTime", initDataTime)
    traceSensor({ HOMEPAGE_COLD_TIME }, { eventJson })
}

//添加通用事件属性
fun addCommonPropertiles() {
    try {
        // Replaces any earlier session_id with the current one.
        properties.put("session_id", SessionUtil.getSessionId())
        if (properties.has("session_id")) {
            // The key was just put, so this check is true. The old session_id super property is
            // unregistered before the full object is registered again.
            XLSensors.collector().unregisterTrackSuperProperties("session_id")
        }
        XLSensors.collector().registerTrackSuperProperties(properties)
    } catch (jsonException: JSONException) {
        XLSensors.logger().printer().e(SENSOR_TAG, jsonException.message)
    }
}

fun additionalPopupExpo(orderList :List<String>, categoryNameList:List<String>, requestBasicNo :String) {
    // Tracks ADDITIONAL_POPUP_EXPO with the given lists and request number. default_apply_express
    // is fixed at 1.
    CommonSensor.Builder()
        .putParams("order_id_list", orderList)
        .putParams("request_basic_no", requestBasicNo)
        .putParams("popup_name", "追加车型弹窗")
        .putParams("category_name_list", categoryNameList)
        .putParams("default_apply_express", 1)
        .build(ADDITIONAL_POPUP_EXPO).track()
}
