/*
 * Gates location lookups and runtime permission prompts behind permission checks and a
 * per-permission timestamp kept in key-value storage. The location entry points either check the
 * "LOCATION" permission through XlPermissionUtil or read straight from
 * GlobleConfig.lbsCurrentLatLng. When that cache is missing or zero, they run a one-shot locate
 * through LbsManager and fan the fix out to many LocationListener callbacks. The nested
 * RequestPermission object writes -1 for each granted permission and the current millis for each
 * denied one, and skips asking again within 48 hours of a denial. Multi-permission requests are
 * chained one prompt at a time into shared result lists.
 */
package com.sydavex.permission

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import com.amap.api.location.AMapLocation
import com.sydavex.foundation.R
import com.sydavex.foundation.ui.dialog.CommonDialog2
import com.sydavex.lbs.listener.LocationListener
import com.sydavex.lbs.util.GlobleConfig
import com.sydavex.third_lbs.location.ILocatorListener
import com.sydavex.third_lbs.location.LbsManager
import com.sydavex.third_lbs.location.isLocateFail
import com.sydavex.util.AndroidVersion
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.ss
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.PermissionUtils

/**
 * 业务统一用这个类申请权限
 */
object PermissionManager {


    /**
     * 全局的，有关权限的弹窗，全部定义在这里面
     */
    private var deniedDialog: CommonDialog2? = null

    /**
     * 权限被拒绝时的弹窗
     */
    private fun showDeniedDialog(activity: Activity, @StringRes msgRes: Int) {
        // A second call while the dialog is still visible is ignored, so repeated denials do not
        // stack dialogs. If the old dialog was closed some other way, isShowing is false and the
        // reference is simply replaced.
        if (deniedDialog?.isShowing == true) {
            return
        }
        deniedDialog = CommonDialog2(
            activity,
            "无法获取权限",
            ResUtil.getString(msgRes),
            ResUtil.getString(R.string.lib_common_i18n_sure),
            ResUtil.getString(R.string.lib_common_i18n_cancel), object : CommonDialog2.DialogListener {

                // The dialog is dismissed and its reference cleared whether or not the settings
                // screen can be opened.
                override fun onPositiveClick(dialog: Dialog?) {
                    try {
                        // Builds a package URI from activity.packageName, so the intent opens this
                        // app's own details page in system settings, where the user can grant
                        // permissions by hand.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri: Uri = Uri.fromParts("package", activity.packageName, null)
                        intent.data = uri
                        activity.startActivity(intent)
                        deniedDialog?.dismiss()
                        deniedDialog = null
                    } catch (e: Exception) {
                        // The reference is cleared on the failure path too, so a later denial can
                        // still create and show a new dialog.
                        ss("发生错误，请去设置页面打开权限")
                        deniedDialog?.dismiss()
                        deniedDialog = null
                    }
                }

                override fun onNegativeClick(dialog: Dialog?) {
                    deniedDialog?.dismiss()
                    deniedDialog = null
                }
            }
        )
        deniedDialog?.show()
    }

    /**
     * 请求获取定位授权，没有授权就申请
     * context: 上下文，不传默认取当前界面
     *
     * 内部逻辑：
     * 1. 有定位缓存，直接返回，不再执行定位
     * 2. 没有缓存，或者缓存的经纬度为0，重新执行一次定位
     * 拒绝权限时执行回调告诉业务
     */
    @JvmStatic
    fun requestAmapLocationLatLng(listener: LocationListener, showDialog: Boolean = false, context: Any? = null) {
        DevLog.log("TAGG", "-> requestAmapLocationLatLng...")

        // The explicit context wins; otherwise the top activity is used. If neither exists, the
        // method returns without calling any listener method.
        val target = context ?: ActivityUtils.getTopActivity() ?: return
        XlPermissionUtil.handlerPermission(target, listOf<String>("LOCATION"),
                object : XlPermissionUtil.ReqPermissionResult {
                    override fun callback(result: Boolean) {
                        // On grant, the cache counts as usable only when it is non-null and
                        // neither component is exactly 0.0. For example, (31.2, 0.0) is treated as
                        // empty and triggers a fresh locate.
                        if (result) { //给权限
                            val o = GlobleConfig.lbsCurrentLatLng
                            if (o == null || o.first == 0.0 || o.second == 0.0) {
                                locationListener(listener)
                            } else {
                                listener.onLocation(o.first, o.second)
                            }
                        } else {//拒绝权限
                            // On denial, onStart is the only listener callback made.
                            listener.onStart()
                        }
                    }
                })

    }

    /**
     * Makes the same cache-or-locate decision as requestAmapLocationLatLng but skips the
     * permission step and calls the listener directly.
     */
    fun requestAmapLocationLatLngNew(listener: LocationListener, showDialog: Boolean = false, context: Any? = null) {
        val o = GlobleConfig.lbsCurrentLatLng
        if (o == null || o.first == 0.0 || o.second == 0.0) {
            locationListener(listener)
        } else {
            listener.onLocation(o.first, o.second)
        }
    }

    private fun locationListener(listener: LocationListener) {
        // cycle = false asks for a single fix, so this listener receives one onLocationChanged per
        // call.
        LbsManager.locator.locate(cycle = false, iLocatorListener = object : ILocatorListener<AMapLocation> {
            override fun onLocationChanged(locationResult: AMapLocation) {
                // On failure the listener gets onError and then onStateChanged(false, ...) with
                // the same code and info; no coordinates or city callbacks follow.
                if (isLocateFail(locationResult.errorCode)) {
                    listener.onError(locationResult.errorCode, locationResult.errorInfo)
                    listener.onStateChanged(false, locationResult.errorCode, locationResult.errorInfo)
                } else {
                    // Success state is reported before the validity check, so a listener can
                    // receive onStateChanged(true) followed by onInvalidLocation.
                    listener.onStateChanged(true, 0, null)

                    // Any non-positive component counts as invalid. A fix of (0.0, 116.4) or
                    // (39.9, -75.1) goes to onInvalidLocation, and it is neither cached nor passed
                    // to the later callbacks.
                    if (locationResult.latitude <= 0 || locationResult.longitude <= 0) {
                        listener.onInvalidLocation(locationResult.latitude, locationResult.longitude)
                        return
                    }
                    val location = GlobleConfig.lbsCurrentLatLng
                    // This method writes the cache only when it is empty or zero, so an existing
                    // valid cache is not replaced by a newer fix.
                    if (location == null || location.first == 0.0 || location.second == 0.0) {
                        GlobleConfig.lbsCurrentLatLng = Pair(locationResult.latitude, locationResult.longitude)
                    }

                    // The city goes to onResult only when listener.id is null or empty, and the
                    // district goes to onEvent only when listener.name is null or empty.
                    if (listener.id.isNullOrEmpty()) {
                        listener.onResult(locationResult.city)
                    }
                    if (listener.name.isNullOrEmpty()) {
                        listener.onEvent(locationResult.district)
                    }

                    // Fresh fixes pass code 0 and true to onStatusChanged and onLocationFix, while
                    // the cached paths in requestCityLocation pass the listener's own code and
                    // false.
                    listener.onLocation(locationResult.latitude, locationResult.longitude)
                    listener.onStatusChanged(locationResult.city, 0, true)
                    listener.onLocationFix(locationResult.city, 0, locationResult.latitude, locationResult.longitude, true)
                }
            }

        })
    }

    /**
     * 请求lbs定位，不涉及高德定位
     */
    @JvmStatic
    fun requestOnlyLbsLocationLagLng(listener: LocationListener, showDialog: Boolean = false, context: Any? = null) {
        DevLog.log("TAGG", "-> requestOnlyLbsLocationLagLng...")

        // Unlike requestAmapLocationLatLng, this never starts a locate: with permission but no
        // usable cache, it reports onError(-1, ...).
        val target = context ?: ActivityUtils.getTopActivity() ?: return
        XlPermissionUtil.handlerPermission(target, listOf<String>("LOCATION"),
                object : XlPermissionUtil.ReqPermissionResult {
                    override fun callback(result: Boolean) {
                        if (result) { //给权限
                            val o = GlobleConfig.lbsCurrentLatLng
                            if (o == null || o.first == 0.0 || o.second == 0.0) {
                                listener.onError(-1, "lbsCurrentLatLng=null")
                            } else {
                                listener.onLocation(o.first, o.second)
                            }
                        } else {//拒绝权限
                            listener.onStart()
                        }
                    }
                })
    }

    @JvmStatic
    fun requestCityLocation(listener: LocationListener, needGaodeLocation: Boolean = false,
                            needLocalLocation: Boolean = false, showDialog: Boolean = false, context: Any? = null) {
        DevLog.log("TAGG", "-> requestCityLocation...")

        // Uses the same target resolution as the other entry points; with no context and no top
        // activity, nothing is called.
        val target = context ?: ActivityUtils.getTopActivity() ?: return
        try {
            XlPermissionUtil.handlerPermission(target, listOf<String>("LOCATION"),
                    object : XlPermissionUtil.ReqPermissionResult {
                        override fun callback(result: Boolean) {
                            // onEnabled always receives the permission result first, before any
                            // location callback or onStart.
                            listener.onEnabled(result)
                            if (result) {

                                // 使用缓存未定位信息
                                if (needLocalLocation) {
                                    // needLocalLocation takes precedence over needGaodeLocation.
                                    // It echoes the listener's own id and code with the cached
                                    // coordinates, substituting 0.0 for a null cache, and it never
                                    // locates.
                                    listener.run{
                                        onStatusChanged(id, code, false)
                                        onLocationFix(id, code, GlobleConfig.lbsCurrentLatLng?.first ?: 0.0, GlobleConfig.lbsCurrentLatLng?.second ?: 0.0, false)
                                    }
                                    // This return leaves only the callback, skipping the locate
                                    // branches below.
                                    return
                                }
                                if (needGaodeLocation) {
                                    locationListener(listener)
                                } else {
                                    // Reuse needs a non-empty id, a non-zero code and a non-null
                                    // cache; otherwise a fresh locate runs. Zero components are
                                    // not rejected here: id "x", code 5 and cache (0.0, 0.0)
                                    // deliver onLocationFix("x", 5, 0.0, 0.0, false).
                                    if (listener.id.isNullOrEmpty() || listener.code == 0
                                            || GlobleConfig.lbsCurrentLatLng == null) {
                                        locationListener(listener)
                                        return
                                    }
                                    listener.onStatusChanged(listener.id, listener.code, false)
                                    GlobleConfig.lbsCurrentLatLng?.let {
                                        listener.onLocationFix(listener.id, listener.code, it.first, it.second, false)
                                    }
                                }
                            } else {
                                listener.onStart()
                            }
                        }
                    })
        } catch (e: Exception) {
            // Any exception reaching this catch is printed and not rethrown, and the listener may
            // receive no callback.
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun requestCityLocationNew(listener: LocationListener, needGaodeLocation: Boolean = false ,
    needLocalLocation: Boolean = false, showDialog: Boolean = false, context: Any? = null) {
        // Runs the same decision tree as requestCityLocation's granted branch, with no permission
        // step and no onEnabled call.
        try {
            // 使用缓存未定位信息
            if (needLocalLocation) {
                listener.run{
                    onStatusChanged(id, code, false)
                    onLocationFix(id, code, GlobleConfig.lbsCurrentLatLng?.first ?: 0.0, GlobleConfig.lbsCurrentLatLng?.second ?: 0.0, false)
                }
                return
            }
            if (needGaodeLocation) {
                locationListener(listener)
            } else {
                if (listener.id.isNullOrEmpty() || listener.code == 0
                        || GlobleConfig.lbsCurrentLatLng == null) {
                    locationListener(listener)
                    return
                }
                listener.onStatusChanged(listener.id, listener.code, false)
                GlobleConfig.lbsCurrentLatLng?.let {
                    listener.onLocationFix(listener.id, listener.code, it.first, it.second, false)
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Android10适配 对于后台访问定位请求 需要单独请求后台定位权限
     */
    @JvmStatic
    fun requestBackgroundLocationPermission(act: Activity) {
        // ACCESS_BACKGROUND_LOCATION is a separate runtime permission only from Android 10 (Q)
        // onward, so earlier versions return at once.
        if (!AndroidVersion.hasQ()) return
        if (ActivityCompat.checkSelfPermission(act, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 17 identifies this request when the result comes back to the activity's
            // onRequestPermissionsResult.
            act.requestPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), 17)
        }
    }

    @JvmStatic
    fun requestBGLocationPermission(launcher: ActivityResultLauncher<String>?, interval: Long = 48L, isNeedTimeControl: Boolean = true) {
        // With a null launcher, nothing happens.
        launcher?.let {
            // 是否需要定时申请
            if(isNeedTimeControl){
                // 超过时间间隔 才再次执行
                if(isMorethanIntevalTime(interval)){
                    // The timestamp is saved before launching, so the interval restarts even if
                    // the user dismisses the prompt. The untimed branch below neither reads nor
                    // writes it.
                    XlNewKv.putCommon(Manifest.permission.ACCESS_BACKGROUND_LOCATION, System.currentTimeMillis())
                    launcher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
            }
            // 不需要定时申请 直接执行
            else {
                launcher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }
    }

    /**
     * 根据业务场景 传入时间间隔（小时）
     * 默认 48小时才再次触发
     */
    fun isMorethanIntevalTime(interval: Long = 48L, key: String = android.Manifest.permission.ACCESS_BACKGROUND_LOCATION): Boolean {
        val time =  XlNewKv.getLongCommon(key)
        // interval is in hours, and elapsed millis are truncated by integer division. A value
        // stored 47.9 hours ago gives 47 < 48, so the check is false; a stored 0 counts as due at
        // once.
        return time == 0L || (System.currentTimeMillis() - time) / 1000 / 3600 >= interval
    }

    @JvmStatic
    fun isGranted(vararg permissions: String): Boolean {
        // Any Throwable from the check is treated as not granted.
        return try {
            PermissionUtils.isGranted(*permissions)
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Keys in the env store are permission names. -1 means no recorded denial; any other value is
     * the millis of the last denial.
     */
    object RequestPermission {
        /**
         * 删除48小时内没有点击允许的缓存时间
         */
        fun remove48HourPermissionGrantedHistory(vararg permissions: String) {
            permissions.forEach {
                // Writing -1 makes notEnough48HourPermission return false, so these permissions
                // can be requested again at once.
                XlNewKv.putEnv(it, -1L)
            }
        }

        fun notEnough48HourPermission(permissionKey: String): Boolean {
            // A permission that is already granted has its denial record cleared and is never
            // treated as blocked.
            if (PermissionManager.isGranted(permissionKey)) {
                XlNewKv.putEnv(permissionKey, -1L)
                return false
            }
            val history = XlNewKv.getLongEnv(permissionKey, -1L)
            if (history == -1L) {
                return false
            }
            // Despite the name, this holds milliseconds. It is compared with 48 * 3600 * 1000 =
            // 172,800,000 ms, which fits in an Int. A denial 10 hours ago gives 36,000,000, still
            // blocked.
            val noAllowRequestHour: Long = (System.currentTimeMillis() - history)
            if (noAllowRequestHour < 48 * 3600 * 1000) {
                return true
            }
            return false
        }

        fun filterNotEnough48HourPermission(vararg permissions: String): List<String> {
            val validPermissions = arrayListOf<String>()
            // Keeps the permissions that are not blocked, in the caller's order; granted ones pass
            // because their check returns false.
            permissions.forEach {
                if (!RequestPermission.notEnough48HourPermission(it)) {
                    validPermissions.add(it)
                }
            }
            return validPermissions
        }

        /**
         * 在48小时内过滤拒绝点击不再询问的权限，
         * 然后自定义处理权限结果
         * @param grandFunc 权限全都允许情况
         * @param deniedFunc 权限有拒绝的
         */
        @Throws(Exception::class)
        fun requestCustPemission(
                grandFunc: () -> Unit,
                deniedFunc: () -> Unit,
                vararg permissions: String) {
            // Delegates with no dialog, no denied message and no activity.
            requestCustPemission(grandFunc, deniedFunc, false, null, null, *permissions)
        }

        @Throws(Exception::class)
        fun requestCustPemission(
                grandFunc: () -> Unit,
                deniedFunc: () -> Unit,
                showDialog: Boolean = false,
                @StringRes deniedRes: Int? = null,
                activity: Activity? = null,
                vararg permissions: String) {

            DevLog.log("TAGG", "-> requestCustPemission...")

            // An empty permission list throws instead of reporting success or denial.
            if (permissions.isEmpty()) {
                throw Exception("permissions权限参数不可为空")
            }
            val valids = filterNotEnough48HourPermission(*permissions)
            // When every permission is blocked, no system prompt appears: the optional dialog
            // shows only if showDialog, deniedRes and activity are all given, and then deniedFunc
            // runs.
            if (valids.isEmpty()) {
                if (showDialog && deniedRes != null && activity != null) {
                    showDeniedDialog(activity,deniedRes)
                }
                deniedFunc()
                return
            }
            //申请权限
            PermissionUtils.permission(*(valids.toTypedArray()))
                    .callback { isAllGranted: Boolean,
                                granted: MutableList<String>,
                                _: MutableList<String>,
                                denied: MutableList<String> ->
                        granted.forEach {
                            // Granted permissions clear their record, and denied ones get a
                            // timestamp that blocks them for 48 hours. The third list, the
                            // permanently denied ones, is ignored and gets no timestamp.
                            XlNewKv.putEnv(it, -1L)
                        }
                        denied.forEach {
                            XlNewKv.putEnv(it, System.currentTimeMillis())
                        }
                        // isAllGranted covers only the permissions actually requested; blocked
                        // ones filtered out earlier do not affect it.
                        if (isAllGranted) {
                            grandFunc()
                        } else {
                            deniedFunc()
                        }
                    }
                    .request()
        }

        /**
         * 申请权限
         * @param request 申请权限过程的回调
         * @param doneFunc 权限申请结束的回调
         * @param showDialog 权限申请结束，都是拒绝的情况下，是否弹窗告诉开启功能？默认不弹框
         */
        fun requestPermissions(request: (requestPermission: String) -> Unit, doneFunc: (isAllGranted: Boolean,
                                                                                        granted: MutableList<String>,
                                                                                        deniedForever: MutableList<String>,
                                                                                        denied: MutableList<String>) -> Unit,
                               filter: Boolean = true, showDialog: Boolean = false, @StringRes deniedRes: Int? = null,
                               act: Activity? = null,
                               vararg permissions: String) {
            DevLog.log("TAGG", "-> requestPermissions...")

            // These four lists are filled across this method and requestPermission and handed to
            // doneFunc at the end.
            val valids = arrayListOf<String>()
            val granted = arrayListOf<String>()
            val deniedForever = arrayListOf<String>()
            val denied = arrayListOf<String>()
            // Below API 23, runtime permissions do not apply, so every permission is reported
            // granted without a prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //系统版本大于等于23才有权限申请的效果
                permissions.forEach {
                    if (PermissionUtils.isGranted(it)) {
                        // Granted permissions get -1 in the common store, which is the store the
                        // permanent-denial check below reads, not the env store used for the
                        // 48-hour window.
                        XlNewKv.putCommon(it, -1L)
                        granted.add(it)
                    }
                }

                //筛选出不是全允许才放入数组
                val tempPermissions = permissions.filter { !PermissionUtils.isGranted(it) }
                // If everything is already granted, doneFunc(true, ...) runs without prompts.
                if (tempPermissions.isEmpty()) {
                    doneFunc(true, granted, deniedForever, denied)
                    return
                }
                //先设置不再询问
                tempPermissions.forEach {
                    // 存在非永久拒绝，总权限 != -1  不存在非永久拒绝，总权限 == -1; 则表明用户点了 不再提醒
                    val isDeniedForever = !ActivityUtils.getTopActivity().shouldShowRequestPermissionRationale(it) && XlNewKv.getCommon(it, -1L) != -1L
                    if (isDeniedForever) {
                        deniedForever.add(it)
                    }
                }

                // Recomputes the same condition to drop the permanently denied permissions from
                // the set still to ask.
                val tempPermissions1 = tempPermissions.filter { permission ->
                    val isDeniedForever = !ActivityUtils.getTopActivity().shouldShowRequestPermissionRationale(permission) && XlNewKv.getCommon(permission, -1L) != -1L
                    !isDeniedForever
                }
                if (tempPermissions1.isEmpty()) {
                    // Reaching here means every remaining permission was permanently denied.
                    // deniedForever is non-empty and denied is still empty, so doneFunc receives
                    // false.
                    doneFunc(deniedForever.isEmpty() && denied.isEmpty(), granted, deniedForever, denied)
                    return
                }

                // 48小时内拒绝过的权限不再申请，直接算作拒绝
                tempPermissions1.forEach {
                    // Permissions denied within the last 48 hours are counted as denied without
                    // prompting.
                    if (!notEnough48HourPermission(it)) {
                        valids.add(it)
                    } else {
                        denied.add(it)
                    }
                }

                // 若有效数组为空 且包含了被禁止的权限，则说明有被限制的权限则没有申请权限，直接回调后续
                if (valids.isEmpty()) {
                    // This is the only path where showDialog is used: nothing is left to ask, so
                    // the settings dialog is offered instead.
                    if (showDialog && deniedRes != null && act != null) {
                        showDeniedDialog(act, deniedRes)
                    }
                    doneFunc(false, granted, deniedForever, denied)
                    return
                }
                // Starts the chain with the first valid permission. The valids list itself is
                // mutated by the chain, and the result lists are shared with it.
                requestPermission(request, doneFunc, valids[0], valids, granted, deniedForever, denied)
            } else {
                granted.addAll(permissions)
                doneFunc(true, granted, deniedForever, denied)
            }
        }

        private fun requestPermission(request: (requestPermission: String) -> Unit,
                                      doneFunc: (isAllGranted: Boolean,                                     // 授权是否完成
                                                 grantedList: MutableList<String>,                 // 授权成功的权限集合
                                                 deniedForeverList: MutableList<String>,           // 拒绝 且 不再提醒的权限集合
                                                 deniedList: MutableList<String>) -> Unit,         // 拒绝权限集合
                                      permission: String,                                           // 当前需要授权的权限
                                      permissions: MutableList<String>,                             // 有效需要授权的权限集合
                                      grantedList: MutableList<String>,                             // 授权成功的权限集合
                                      deniedForeverList: MutableList<String>,                       // 拒绝 且 不再提醒的权限集合
                                      deniedList: MutableList<String>) {                            // 拒绝权限集合
            // Each system request covers one permission, so prompts appear one after another
            // rather than together.
            PermissionUtils.permission(permission)
                    .explain { _, _, shouldRequest ->
                        DevLog.log("rowan", "request ---  " + permission)
                        // Before the prompt, the caller's request lambda learns which permission
                        // is about to be asked, unless it was granted meanwhile; start(true) then
                        // lets the request go ahead.
                        if (!PermissionUtils.isGranted(permission)) {
                            request(permission)
                        }
                        shouldRequest.start(true)
                    }
                    .callback { isAllGranted: Boolean,
                                granted: MutableList<String>,
                                deniedForeverTemp: MutableList<String>,
                                deniedTemp: MutableList<String> ->
                        permissions.remove(permission)
                        // The current permission has just been removed from the pending list. It
                        // gets -1 on grant or the current millis on denial, which starts its
                        // 48-hour window.
                        if (isAllGranted) {
                            XlNewKv.putEnv(permission, -1L)//-1: 没有不再询问
                        } else {
                            XlNewKv.putEnv(permission, System.currentTimeMillis())
                        }
                        grantedList.addAll(granted)
                        deniedForeverList.addAll(deniedForeverTemp)
                        deniedList.addAll(deniedTemp)
                        // The next prompt starts from inside this callback. For [CAMERA,
                        // RECORD_AUDIO], the camera result removes CAMERA, the audio prompt
                        // follows, and its callback finds the list empty and calls doneFunc.
                        if (permissions.isNotEmpty()) {
                            requestPermission(request,
                                    doneFunc,
                                    permissions[0],
                                    permissions,
                                    grantedList,
                                    deniedForeverList,
                                    deniedList)
                            return@callback
                        }
                        // True only if no permission was denied or permanently denied across the
                        // whole run, including those pre-denied by the 48-hour rule before the
                        // chain began.
                        doneFunc(deniedList.isEmpty() && deniedForeverList.isEmpty(), grantedList, deniedForeverList, deniedList)
                    }.request()
        }
    }

    /**
     * Maps a permission to a Chinese label for display; any permission not listed maps to an empty
     * string.
     */
    fun convertPermission(permission: String) = when (permission) {
        Manifest.permission.ACCESS_FINE_LOCATION -> "精确位置"
        Manifest.permission.READ_EXTERNAL_STORAGE -> "读取外置存储"
        Manifest.permission.ACCESS_COARSE_LOCATION -> "粗略位置"
        Manifest.permission.READ_PHONE_STATE -> "读取设备状态"
        Manifest.permission.WRITE_CONTACTS -> "写入通讯录"
        Manifest.permission.CAMERA -> "相机"
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> "写入外置存储"
        Manifest.permission.RECORD_AUDIO -> "录音"
        Manifest.permission.READ_CONTACTS -> "读取通讯录"
        else -> ""
    }
}
