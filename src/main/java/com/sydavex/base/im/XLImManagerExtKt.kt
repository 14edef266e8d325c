/*
 * These functions build the adapters the IM library asks the app for: request headers, request
 * parameters, location actions and permission handling. They also read text, titles and alert
 * flags from custom IM messages. The header and parameter providers rebuild their values on every
 * call, so account, token and location changes reach the next request. Permission requests pass
 * from the callback through requestImPermissionOrRun to requestImPermission.
 * shouldPopupOrNotification decides alerts and hands custom messages to
 * shouldCustomMsgPopOrNotification.
 */
package com.sydavex.base.im

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.wellaria.zenverex.im.AppParaProvider
import com.wellaria.zenverex.im.HeadersProvider
import com.wellaria.zenverex.im.IPermissionCallback
import com.wellaria.zenverex.im.bean.LocationInfo
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord
import com.wellaria.zenverex.im.utils.ImLocationBusinessCall
import com.tencent.imsdk.v2.V2TIMMessage
import com.therouter.TheRouter
import com.sydavex.base.R
import com.sydavex.base.permission.XLPermission
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.util.DevicesUtils
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.MD5
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.ProviderManager
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.GsonUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.sensors.core.XLSensors
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import kotlin.text.Charsets

/**
 * This only forwards to requestImPermission, so the runnable runs only from a successful
 * permission result.
 */
fun requestImPermissionOrRun(
    activity: Activity?,
    explains: Array<out String>?,
    permissions: Array<out String>?,
    runnable: Runnable?
) {
    requestImPermission(activity, explains, permissions, runnable)
}

fun getLocationParam(): String {
    return buildLocationString()
}

private fun buildLocationString(): String {
    // The pair is written second element first, so a pair (31.2, 121.4) becomes "121.4,31.2". With
    // no location the result is an empty string.
    return ProviderManager.third.getLatLng()?.let {
        "${it.second},${it.first}"
    } ?: ""
}

fun createHeadersProvider(): HeadersProvider {
    return object : HeadersProvider {

        override fun providerMutableHeaders(): ConcurrentHashMap<String, String> {
            // A new map is filled on each call, so the headers match the app, device, account and
            // location state at request time.
            return ConcurrentHashMap<String, String>().apply {
                put("x-hll-version", AppUtils.getAppVersionName())
                put("x-hll-revision", AppUtils.getAppVersionCode().toString())
                put("x-hll-device-id", DevicesUtils.getDeviceId(Utils.getApp()))
                // URL-encoding turns spaces and non-ASCII characters into escapes, so a model "A
                // B" is sent as "A+B".
                put("x-hll-brand", URLEncoder.encode(Build.BRAND, "UTF-8"))
                put("x-hll-device-type", URLEncoder.encode(Build.MODEL, "UTF-8"))
                put("x-hll-os-version", Build.VERSION.SDK_INT.toString())
                // A missing user, city ID or last phone each falls back to an empty string, since
                // ConcurrentHashMap rejects null values.
                put("x-hll-user-id", XLAccountManager.getInstance().loadUserInfo()?.userFid ?: "")
                put("x-hll-loc", getLocationParam())
                put("x-hll-city-id", XLImManager.getCityId() ?: "")
                // The header carries MD5.md5 of the last used phone's bytes rather than the phone
                // string.
                put(
                    "x-hll-phone-md5",
                    XLAccountManager.getInstance().getLastUsedPhone()
                        ?.let { MD5.md5(it.toByteArray()) } ?: ""
                )
                put("x-hll-appid", AppUtils.getAppPackageName())
            }
        }

        override fun providerUnMutableHeaders(): MutableMap<String, String> {
            // No fixed headers are supplied, so every header comes from the mutable set.
            return HashMap()
        }

    }
}

fun createAppParaProvider(): AppParaProvider {
    return object : AppParaProvider {
        /**
         * One map is shared by every call. Each call clears and refills it under a lock and returns
         * a copy that holds only the current token.
         */
        val concurrentHashMap = ConcurrentHashMap<String, String>()
        override fun providerMutablePara(): ConcurrentHashMap<String, String> {
            synchronized(concurrentHashMap) {
                concurrentHashMap.clear()
                concurrentHashMap["token"] = XLAccountManager.getInstance().optToken()
                // The copy keeps callers from holding the map that the next call clears.
                return ConcurrentHashMap(concurrentHashMap)
            }
        }

        override fun providerUnMutablePara(): MutableMap<String, String> {
            return mutableMapOf("clientType" to "1")
        }
    }
}

fun createLocationBusinessCall(
    sendPositionActivityClz: Class<out Activity>,
    showPositionActPath: String,
): ImLocationBusinessCall {
    return object : ImLocationBusinessCall {
        override fun getCurrentLocation(params: MutableMap<String, Any>?, `object`: Any?) {
            val intent =
                Intent(Utils.getApp(), sendPositionActivityClz)
            // order_uuid is an empty string when params is null or the value is not a String.
            intent.putExtra("order_uuid", params?.get("order_uuid") as? String ?: "")
            // Only an Activity or a Fragment starts the picker, with request code 500. Any other
            // object means nothing is started.
            when (`object`) {
                is Activity -> {
                    `object`.startActivityForResult(intent, 500)
                }
                is Fragment -> {
                    `object`.startActivityForResult(intent, 500)
                }
            }
        }

        override fun showCurrentLocation(p0: LocationInfo?) {
            // The location, which may be null, goes as a Serializable extra to the route path
            // given at creation.
            TheRouter.build(showPositionActPath)
                .withSerializable("locationInfo", p0)
                .navigation()
        }

    }
}

/**
 * 获取常用语 关键字交流
 */
fun getCommonWords(): List<CommonWord> {
    // Each entry of i18n_im_common_words becomes one CommonWord, in resource order, and every
    // entry gets the id "-999".
    val words =
        Utils.getApp().resources.getStringArray(R.array.i18n_im_common_words)
    return mutableListOf<CommonWord>().also {
        words.forEach { word ->
            val item = CommonWord()
            item.word = word
            item.id = "-999"
            it.add(item)
        }
    }
}

fun createPermissionCallback(): IPermissionCallback {
    return object : IPermissionCallback {
        override fun requestPermission(
            activity: Activity?,
            explains: Array<out String>?,
            p2: Array<out String>?,
            p3: Runnable?
        ) {
            // A null activity means nothing is requested and the runnable never runs.
            activity?.apply {
                requestImPermissionOrRun(this, explains, p2, p3)
            }
        }

        override fun getPermissionResult(permissions: Array<out String>?): Boolean {
            // This collects the permissions not yet granted. The result is true when none are
            // missing, and also when permissions is null, because a null list counts as empty.
            val noPermissions = permissions?.asList()?.filter {
                !XLPermissionManager.isGranted(
                    Utils.getApp(),
                    it
                )
            }
            //true为有权限
            return noPermissions.isNullOrEmpty()
        }

    }
}

private fun requestImPermission(
    activity: Activity?,
    explains: Array<out String>?,
    permissions: Array<out String>?,
    runnable: Runnable?
) {
    // A null permission array or a host that is not a FragmentActivity ends the call silently, and
    // the runnable is dropped.
    if (permissions == null) {
        return
    }
    if (activity !is FragmentActivity) {
        return
    }
    val xlPermissions = mutableListOf<XLPermission>()
    // Explanations are matched by index: for permissions [A, B] and explains [x, y], A pairs with
    // x and B with y. A null explains gives every permission an empty explanation.
    permissions.forEachIndexed { index, permission ->
        val explain = explains?.get(index) ?: ""
        XLPermission(permission, "", explain).run {
            xlPermissions.add(this)
        }
    }
    // The runnable runs only when the result flag is true, so a denied request runs nothing.
    XLPermissionManager.requestPermissions(activity, xlPermissions, { result, _, _ ->
        if (result) {
            runnable?.run()
        }
    })
}

fun getEnvType(): Int {
    // The first true check wins: isPre2 gives 1, isStg2 gives 2, and isPrd2 and every other case
    // give 3.
    return when {
        EnvUtil.isPre2() -> 1
        EnvUtil.isStg2() -> 2
        EnvUtil.isPrd2() -> 3
        else -> 3
    }
}

fun getCustomMsgText(message: V2TIMMessage?): String {
    // The payload is decoded as UTF-8 JSON and read along Ext.msgs[0].text[0]. A missing message,
    // element or key, or an empty array, returns an empty string at that step. For example,
    // {"Ext":{"msgs":[{"text":["hi"]}]}} gives "hi".
    val data = message?.customElem?.data
        ?: return ""
    val dataText = String(message.customElem.data, Charsets.UTF_8)

    val dataBean = GsonUtil.fromJson(dataText, JsonObject::class.java)
        ?: return ""
    val exStr = dataBean.getAsJsonObject("Ext")
        ?: return ""
    val msgs = exStr.getAsJsonArray("msgs")
        ?: return ""
    if (msgs.isEmpty) return ""
    val jsonObject = msgs[0].asJsonObject.getAsJsonArray("text")
        ?: return ""
    if (jsonObject.isEmpty) return ""
    return jsonObject[0].asString
        ?: ""
}

fun getCustomMsgTitle(message: V2TIMMessage?): String {


    // This follows the same Ext.msgs path but returns msgs[0].title, so
    // {"Ext":{"msgs":[{"title":"T"}]}} gives "T". A missing title gives an empty string.
    val data = message?.customElem?.data
        ?: return ""

    val dataText = String(message.customElem.data, Charsets.UTF_8)

    val dataBean = GsonUtil.fromJson(dataText, JsonObject::class.java)
        ?: return ""
    val exStr = dataBean.getAsJsonObject("Ext")
        ?: return ""
    val msgs = exStr.getAsJsonArray("msgs")
        ?: return ""
    if (msgs.isEmpty) return ""
    return msgs[0].asJsonObject.get("title")?.asString
        ?: ""
}

/**
验证是否有customElem。
 */
fun hasCustomElem(v2TIMMessage: V2TIMMessage?): Boolean {
    return if (v2TIMMessage == null) {
        false
    } else {
        v2TIMMessage.customElem != null
    }
}

/**
验证自定义消息是否有弹出或通知。
 */
fun shouldCustomMsgPopOrNotification(v2TIMMessage: V2TIMMessage?): Boolean {
    if (v2TIMMessage == null) return false;
    if (v2TIMMessage.isSelf) return false;//是自己发的消息。
    // A message with no custom element is allowed to alert.
    val customElem = v2TIMMessage.getCustomElem() ?: return true;
    try {
        val data = customElem.data;
        val res = String(data,Charsets.UTF_8)
        XLSensors.logger().Offline().d("XLImManager","shouldCustomMsgPopOrNotification data = $res ")
        val json = GsonUtils.fromJson(res, JsonObject::class.java)
        // A missing read or no_popup field counts as 0. The message alerts only when both are 0,
        // so {"read":0} gives true and {"no_popup":1} gives false.
        val read = json.let {
            if (it.has("read")) {
                it.get("read").asInt
            } else
                0
        }

        val noPopup = json.let {
            if (it.has("no_popup")) {
                it.get("no_popup").asInt
            } else
                0
        }

        return read == 0 && noPopup == 0;
    } catch (e: JsonParseException) {
        //data数据不是json或解析不出来。
    }
    // This is reached only after a JsonParseException, so an unparseable payload blocks the alert.
    XLSensors.logger().Offline().d("XLImManager","shouldCustomMsgPopOrNotification json parse error")
    return false;
}

/**
判断是否应该弹窗或通知。
 */
fun shouldPopupOrNotification(v2TIMMessage: V2TIMMessage?): Boolean {
    if (v2TIMMessage == null) {
        XLSensors.logger().Offline().d("XLImManager","shouldPopupOrNotification v2TIMMessage == null")

        return false
    }
    if (v2TIMMessage.isSelf) {
        XLSensors.logger().Offline().d("XLImManager","shouldPopupOrNotification v2TIMMessage.isSelf = ${v2TIMMessage.isSelf}")

        //自己的消息不通知。
        return false
    }
    if (hasCustomElem(v2TIMMessage)) {
        //自定义消息检查开发者是否有过滤推送消息。
        XLSensors.logger().Offline().d("XLImManager","shouldPopupOrNotification isCustomMsg ")
        return shouldCustomMsgPopOrNotification(v2TIMMessage)
    }
    // Any non-null message that this user did not send and that has no custom element alerts.
    return true
}
