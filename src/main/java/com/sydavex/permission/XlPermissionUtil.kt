/*
 * Requests Android runtime permissions through SupportPermissionX by short group keys such as
 * "LOCATION". The handler entry points post their work to the main thread. There the context type
 * is checked, keys are expanded into manifest permissions plus explanation texts, and a builder is
 * made for a FragmentActivity or Fragment. The builder's explain and go-to-settings hooks show
 * dialogs only while the host's fragment manager has not saved state. The outcome goes to either
 * the pass/fail callback or the detailed one. The companion field xlPermissionList keeps the
 * latest expanded list, which the time-limited flow passes on and clears.
 */
package com.sydavex.permission

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.therouter.getApplicationContext
import android.Manifest
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sydavex.foundation.R
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.bellarix.permissionx.SupportPermissionBuilder
import com.bellarix.permissionx.SupportPermissionX
import com.bellarix.permissionx.dialogs.IPermissionDialog
import com.bellarix.permissionx.dialogs.ScopeExtensions
import java.util.concurrent.TimeUnit

/**
 * [return]     : true mean can not grant permission， false means has grant
 */
fun isUnGrantPermission(permission: String):Boolean {
    // Without an application context the permission is reported as not granted.
    return getApplicationContext()?.let {
        ActivityCompat.checkSelfPermission(it, permission) != PackageManager.PERMISSION_GRANTED
    } ?: true
}

/**
 * [return]     : true mean can not grant permission， false means has grant
 */
fun isUnGrantPermission(permissions: List<String>):Boolean {
    // The loop checks every entry even after a denial, so the result is true when any one is
    // ungranted; an empty list gives false and a missing application context gives true.
    var denied = false
    getApplicationContext()?.let {
        permissions.forEach { permission ->
            if (ActivityCompat.checkSelfPermission(
                    it,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                denied = true
            }
        }
    } ?: return true
    return denied
}

// Extension forms of the two checks above, as most callers write them.
@JvmName("isUnGrantPermissionOf")
fun String.isUnGrantPermission(): Boolean = isUnGrantPermission(this)

/**
 * On the JVM each extension compiles to a static method with the same signature as the plain
 * function it calls, so these JvmName values keep each pair from clashing.
 */
@JvmName("isUnGrantPermissionOfAll")
fun List<String>.isUnGrantPermission(): Boolean = isUnGrantPermission(this)

/**
 * Text for the go-to-settings dialog; the builders below pass an identical literal instead of this
 * constant, so editing only this value leaves their dialogs unchanged.
 */
const val FORWARD_TEXT = "请前往【设置】中开启以下权限"

/**
 * Group keys understood by findPermissionEntry and returned by permission2Permission; the
 * background location key's value differs from its constant name.
 */
const val P_STORAGE = "STORAGE"
const val P_CAMERA = "CAMERA"
const val P_PHONE = "PHONE"
const val P_CONTACTS = "CONTACTS"
const val P_CALENDAR = "CALENDAR"
const val P_RECORD = "RECORD"
const val P_LOCATION = "LOCATION"
const val P_ACCESS_BACKGROUND_LOCATION = "ACCESS_BG_LOCATION"

/**
 * 权限工具类
 */
class XlPermissionUtil {
    /**
     * Pairs the display name used in the authorization message with a group: its manifest
     * permissions and the string resource of its default explanation.
     */
    private data class PermissionEntry(
        var shortName: String,
        var pair: Pair<List<String>, Int>
    )

    /**
     * 回调返回结果
     */
    interface ReqPermissionResult {
        /**
         * @param pass true:权限请求通过 false:权限请求未通过
         */
        fun callback(pass: Boolean)
    }

    /**
     * Detailed alternative to ReqPermissionResult; when one is given, the request reports here and
     * the pass/fail callback is not called.
     */
    interface ReqPermissionResult2 {
        /**
         * @param allGranted deniedList 集合是否为空，不为空那就不是全允许，为空那么说明全部允许了
         * @param grantList 允许的权限列表
         * @param deniedList 拒绝的权限列表
         */
        fun onResult(allGranted: Boolean, grantList: List<String>, deniedList: List<String>)
    }

    /**
     * Gets each dialog right after a builder hook shows it, either the explain dialog or the
     * go-to-settings dialog, so the caller can keep or adjust it.
     */
    interface DialogPopCallback {
        fun onExplainDialog(dialog: IPermissionDialog)
        fun onForwardDialog(dialog: IPermissionDialog)
    }

    /**
     * Each group below is a Pair of manifest permissions requested together and the string
     * resource for their explanation; the lists are mutable and shared by every request, so
     * changing one affects all later requests.
     */
    companion object {
        // 危险权限集合
        @JvmStatic
        val LOCATION = Pair(
            mutableListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            R.string.xl_permission_explain_location
        )

        @JvmStatic
        val PHONE = Pair(
            mutableListOf(Manifest.permission.READ_PHONE_STATE),
            R.string.xl_permission_explain_phone
        )

        @JvmStatic
        val CONTACTS = Pair(
            mutableListOf(
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS
            ),
            R.string.xl_permission_explain_contact
        )

        @JvmStatic
        val STORAGE = Pair(
            mutableListOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            R.string.xl_permission_explain_storage
        )

        @JvmStatic
        val CAMERA = Pair(
            mutableListOf(Manifest.permission.CAMERA),
            R.string.xl_permission_explain_camera
        )

        @JvmStatic
        val RECORD = Pair(
            mutableListOf(Manifest.permission.RECORD_AUDIO),
            R.string.xl_permission_explain_record
        )

        @JvmStatic
        val ACCESS_BACKGROUND_LOCATION = Pair(
            mutableListOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
            R.string.xl_permission_explain_background_location
        )
        @JvmStatic
        val CALENDAR = Pair(
            mutableListOf(
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
            ),
            R.string.xl_permission_explain_calendar
        )

        /**
         * Each builder that gets created stores its expanded list here without copying, so this is
         * the same list object passed to permissions(); only the time-limited flow reads it, and
         * that flow clears it after the result.
         */
        private var xlPermissionList: MutableList<String> = mutableListOf()

        // 默认的说明文案
        @JvmStatic
        val DEFAULT_EXPLAIN_PH: String = ""

        // 默认使用新样式的申请弹框
        var USER_NEW_DIALOG_STYLE: Boolean = true

        /**
         * 默认的处理申请方式
         * @param context Activity或者Fragment
         * @param permissionList 需要申请的权限
         */
        @JvmStatic
        fun handlerPermission(
            context: Any,
            permissionList: List<String>,
            result: ReqPermissionResult,
            reqPermissionResult2: ReqPermissionResult2? = null,
            dialogPopCallback: DialogPopCallback? = null
        ) {
            // Handler.post queues the work even when already on the main thread, so the request
            // starts after this call returns, and an IllegalArgumentException for a wrong context
            // is thrown on the main looper, not to this caller.
            postToMainThread {
                requestPermission(
                    context,
                    permissionList,
                    dialogPopCallback,
                    reqPermissionResult2,
                    result
                )
            }
        }

        /**
         * 传递自定义的申请说明
         * @param context Activity或者Fragment
         * @param permissions 需要申请的权限及对应的自定义说明文案
         */
        @JvmStatic
        fun handlerPermissionWithCustomExplain(
            context: Any,
            permissions: Map<String, String>,
            result: ReqPermissionResult,
            reqPermissionResult2: ReqPermissionResult2? = null,
            dialogPopCallback: DialogPopCallback? = null
        ) {
            // Posted like handlerPermission; permissions maps group keys to explanation texts, and
            // a blank text falls back to the group's default.
            postToMainThread {
                requestCustomPermission(
                    context,
                    permissions,
                    dialogPopCallback,
                    reqPermissionResult2,
                    result
                )
            }
        }

        /**
         * 处理权限相关问题
         * @param context Activity或者Fragment
         * @param permissionList 需要申请的权限
         * @return 返回SupportPermissionBuilder对象
         */
        @JvmStatic
        private fun getPermissionBuilder(
            context: Any,
            permissionList: List<String>,
            dialogPopCallback: DialogPopCallback?
        ): SupportPermissionBuilder? {
            val explainTextMapping = mutableMapOf<String, String>()
            //申请提示中展示的消息
            val authorizeMsg: StringBuilder = StringBuilder(20).append("需要授权")
            // 需要请求的组合权限
            val permissionList2 = mutableListOf<String>()
            // Unknown keys are skipped, and every known group is requested whether granted or not.
            // Example: CAMERA then LOCATION, both ungranted, give the message 需要授权相机、定位权限 and
            // explanations for CAMERA and both location permissions.
            permissionList.forEachIndexed { index, permission ->
                val entry = findPermissionEntry(permission) ?: return@forEachIndexed
                permissionList2.addAll(entry.pair.first)
                // Only ungranted groups add explanation texts and a name to the message.
                if (entry.pair.first.isUnGrantPermission()) {
                    DevLog.logD("权限: ${entry.shortName} 未授权")
                    entry.pair.first.forEach {
                        explainTextMapping[it] = ResUtil.getString(entry.pair.second)
                    }
                    (if (index == permissionList.size || authorizeMsg.length <= 4) {
                        // The 需要授权 prefix is four characters, so this branch is taken only for the
                        // first name; each later name is preceded by 、.
                        authorizeMsg
                    } else {
                        authorizeMsg.append("、")
                    }).append(entry.shortName)
                }
            }
            authorizeMsg.append("权限")
            // If no key was known the list is empty and null is returned, so the caller makes no
            // request and no callback runs.
            val resultBuilder = if (permissionList2.isNotEmpty()) {
                xlPermissionList = permissionList2
                try {
                    // A plain Activity that is not a FragmentActivity matches neither branch and
                    // also yields null; any exception while creating the builder is printed and
                    // gives null.
                    when (context) {
                        is FragmentActivity -> SupportPermissionX.forActivity(context)
                            .permissions(
                                permissionList2
                            )
                        is Fragment -> SupportPermissionX.forFragment(context)
                            .permissions(
                                permissionList2
                            )
                        else -> null
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    null
                }
            } else {
                null
            }
            resultBuilder
                ?.onSupportExplainRequestReason { scope, deniedList, showTipDialog, finishable ->
                    val isStateSaved = when (context) {
                        is FragmentActivity -> {
                            context.supportFragmentManager.isStateSaved
                        }
                        is Fragment -> {
                            context.childFragmentManager.isStateSaved
                        }
                        else -> {
                            true
                        }
                    }
                    // Dialogs are shown only while the host's fragment manager has not saved its
                    // state, and a context of any other type counts as saved; when no dialog is
                    // shown, finishable() is called instead.
                    if (showTipDialog && isStateSaved.not()) {
                        // The reminder dialog shows only the per-permission texts and returns
                        // early; the older rationale dialog also shows the combined authorization
                        // message.
                        if (USER_NEW_DIALOG_STYLE) {
                            //使用新的样式
                            val tempDialog = ScopeExtensions.showReminderReasonDialog(
                                scope,
                                deniedList,
                                explainTextMapping
                            )
                            dialogPopCallback?.onExplainDialog(tempDialog)
                            return@onSupportExplainRequestReason
                        }
                        //使用老的样式
                        val dialog = ScopeExtensions.showRationaleDialogAndReturn(
                            scope,
                            deniedList,
                            authorizeMsg.toString(),
                            explainTextMapping
                        )
                        dialogPopCallback?.onExplainDialog(dialog)
                    } else {
                        finishable()
                    }
                }
                ?.onSupportForwardToSettings { scope, deniedList, showTipDialog, finishable ->
                    val isStateSaved = when (context) {
                        is FragmentActivity -> {
                            context.supportFragmentManager.isStateSaved
                        }
                        is Fragment -> {
                            context.childFragmentManager.isStateSaved
                        }
                        else -> {
                            true
                        }
                    }
                    // Opposite of the explain hook: the settings dialog is shown only when
                    // showTipDialog is false.
                    if (showTipDialog.not() && isStateSaved.not()) {
                        val dialog = ScopeExtensions.showForwardToSettingsDialogAndReturn(
                            scope,
                            deniedList,
                            "请前往【设置】中开启以下权限"
                        )
                        dialogPopCallback?.onForwardDialog(dialog)
                    } else {
                        finishable()
                    }
                }
            return resultBuilder
        }

        private fun requestPermission(
            context: Any,
            permissionList: List<String>,
            dialogPopCallback: DialogPopCallback?,
            reqPermissionResult2: ReqPermissionResult2?,
            reqPermissionResult: ReqPermissionResult
        ) {
            if (context !is Activity && context !is Fragment) {
                throw IllegalArgumentException("context must be Activity type or Fragment type")
            }
            // With reqPermissionResult2 given, only it receives the outcome and
            // reqPermissionResult is never called.
            getPermissionBuilder(context, permissionList, dialogPopCallback)
                ?.also { builder ->
                    if (reqPermissionResult2 != null) {
                        builder.request { allGranted, grantedList, deniedList ->
                            notifyResult(reqPermissionResult2, allGranted, grantedList, deniedList)
                        }
                    } else {
                        builder.request { grantResult ->
                            reqPermissionResult.callback(grantResult)
                        }
                    }
                }
        }

        /**
         * Passes the builder's values through unchanged; allGranted is taken from the builder, not
         * recomputed from the lists.
         */
        private fun notifyResult(
            reqPermissionResult2: ReqPermissionResult2,
            allGranted: Boolean,
            grantedList: List<String>,
            deniedList: List<String>
        ) {
            reqPermissionResult2.onResult(allGranted, grantedList, deniedList)
        }

        /**
         * Requests the permissions named by the keys of permissionData, with their explanations.
         */
        @JvmStatic
        fun requestCustomPermission(
            context: Any,
            permissionData: Map<String, String>,
            reqPermissionResult: ReqPermissionResult
        ) {
            // Unlike handlerPermissionWithCustomExplain, this runs on the calling thread, with no
            // dialog callback and no detailed callback.
            requestCustomPermission(context, permissionData, null, null, reqPermissionResult)
        }

        private fun requestCustomPermission(
            context: Any,
            permissionData: Map<String, String>,
            dialogPopCallback: DialogPopCallback?,
            reqPermissionResult2: ReqPermissionResult2?,
            reqPermissionResult: ReqPermissionResult
        ) {
            if (context !is Activity && context !is Fragment) {
                throw IllegalArgumentException("context must be Activity type or Fragment type")
            }
            // Same flow as requestPermission, except that the builder comes from
            // buildCustomRequest.
            buildCustomRequest(context, permissionData, dialogPopCallback)
                ?.also { builder ->
                    if (reqPermissionResult2 != null) {
                        builder.request { allGranted, grantedList, deniedList ->
                            notifyCustomResult(
                                reqPermissionResult2,
                                allGranted,
                                grantedList,
                                deniedList
                            )
                        }
                    } else {
                        builder.request { grantResult ->
                            reqPermissionResult.callback(grantResult)
                        }
                    }
                }
        }

        private fun notifyCustomResult(
            reqPermissionResult2: ReqPermissionResult2,
            allGranted: Boolean,
            grantedList: List<String>,
            deniedList: List<String>
        ) {
            reqPermissionResult2.onResult(allGranted, grantedList, deniedList)
        }

        /**
         * 按提供的说明文案进行弹框说明
         */
        private fun buildCustomRequest(
            context: Any,
            permissionData: Map<String, String>,
            dialogPopCallback: DialogPopCallback? = null
        ): SupportPermissionBuilder? {
            // 需要请求的组合权限
            val permissionList = mutableListOf<String>()
            // 需要展示的具体文本内容
            val permissionMap = mutableMapOf<String, String>()
            //申请提示中展示的消息
            val needPermissionMsg: StringBuilder = StringBuilder(32).append("需要授权")
            // index counts only ungranted groups; the separator choice rests on the message
            // length, as in getPermissionBuilder.
            var index = 0
            // Groups follow the map's iteration order and unknown keys are skipped. Example:
            // CAMERA with a blank text and RECORD with text T, both ungranted, give the camera
            // default explanation, T for RECORD_AUDIO, and the message 需要授权相机、录音权限.
            for ((key, msg) in permissionData) {
                val entry = findPermissionEntry(key) ?: continue
                permissionList.addAll(entry.pair.first)
                if (entry.pair.first.isUnGrantPermission()) {
                    DevLog.logD("权限: ${entry.shortName} 未授权")
                    entry.pair.first.forEach {
                        // A non-blank text overrides the default for every permission of the
                        // group; otherwise the group's string resource is used.
                        if (TextUtils.isEmpty(msg).not() && msg.isNotBlank()) {
                            permissionMap[it] = msg
                        } else {
                            permissionMap[it] = ResUtil.getString(entry.pair.second)
                        }
                    }
                    (if (index == permissionData.size || needPermissionMsg.length <= 4) {
                        needPermissionMsg
                    } else {
                        needPermissionMsg.append("、")
                    }).append(entry.shortName)
                    index++
                }
            }
            needPermissionMsg.append("权限")
            // Same builder creation and null cases as getPermissionBuilder, so an empty list or a
            // plain Activity means no request.
            val resultBuilder = if (permissionList.isNotEmpty()) {
                //设置授权列表
                xlPermissionList = permissionList
                try {
                    when (context) {
                        is FragmentActivity -> {
                            //初始化SupportPermissionBuilder
                            SupportPermissionX.forActivity(context)
                                .permissions(permissionList)
                        }
                        is Fragment -> {
                            //初始化SupportPermissionBuilder
                            SupportPermissionX.forFragment(context)
                                .permissions(permissionList)
                        }
                        else -> {
                            null
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    null
                }
            } else {
                null
            }
            // The hooks match those in getPermissionBuilder but show permissionMap texts and
            // needPermissionMsg.
            resultBuilder
                ?.onSupportExplainRequestReason { scope, deniedList, showTipDialog, finishable ->
                    val isStateSaved = when (context) {
                        is FragmentActivity -> {
                            context.supportFragmentManager.isStateSaved
                        }
                        is Fragment -> {
                            context.childFragmentManager.isStateSaved
                        }
                        else -> {
                            true
                        }
                    }
                    if (showTipDialog && isStateSaved.not()) {
                        if (USER_NEW_DIALOG_STYLE) {
                            //使用新的样式
                            val tempDialog = ScopeExtensions.showReminderReasonDialog(
                                scope,
                                deniedList,
                                permissionMap
                            )
                            dialogPopCallback?.onExplainDialog(tempDialog)
                            return@onSupportExplainRequestReason
                        }
                        //使用老的样式
                        val dialog = ScopeExtensions.showRationaleDialogAndReturn(
                            scope,
                            deniedList,
                            needPermissionMsg.toString(),
                            permissionMap
                        )
                        dialogPopCallback?.onExplainDialog(dialog)
                    } else {
                        finishable()
                    }
                }
                ?.onSupportForwardToSettings { scope, deniedList, showTipDialog, finishable ->
                    val isStateSaved = when (context) {
                        is FragmentActivity -> {
                            context.supportFragmentManager.isStateSaved
                        }
                        is Fragment -> {
                            context.childFragmentManager.isStateSaved
                        }
                        else -> {
                            true
                        }
                    }
                    if (showTipDialog.not() && isStateSaved.not()) {
                        val dialog = ScopeExtensions.showForwardToSettingsDialogAndReturn(
                            scope,
                            deniedList,
                            "请前往【设置】中开启以下权限"
                        )
                        dialogPopCallback?.onForwardDialog(dialog)
                    } else {
                        finishable()
                    }
                }
            return resultBuilder
        }

        /**
         *处理权限验证-可以设置特定时间内不再验证
         */
        @JvmStatic
        fun handlerPermissionWithTimeConstraint(
            context: Any,
            permissionList: List<String>,
            timeDuration: Long,
            unit: TimeUnit,
            actionId: String,
            callback: ReqPermissionResult,
            dialogPopCallback: DialogPopCallback?
        ) {
            // The argument checks run inside the posted block, so their exceptions are thrown on
            // the main looper rather than to this caller.
            postToMainThread {
                requestWithTimeConstraint(
                    timeDuration, actionId, context, permissionList,
                    dialogPopCallback, unit, callback
                )
            }
        }

        /**
         * Uses the same group expansion and builder as handlerPermission, with
         * ignorePreviouslyDeniedPermissions set before the request.
         */
        private fun requestWithTimeConstraint(
            timeDuration: Long,
            actionId: String,
            context: Any,
            permissionList: List<String>,
            dialogPopCallback: DialogPopCallback?,
            unit: TimeUnit,
            reqPermissionResult: ReqPermissionResult
        ) {
            // Checked in order: a duration of zero or less, a blank actionId, then a context that
            // is neither Activity nor Fragment; each throws IllegalArgumentException.
            if (timeDuration <= 0) {
                throw IllegalArgumentException("控制时间不能小于等于0")
            }
            if (actionId.isBlank()) {
                throw IllegalArgumentException("actionId不能为空字符")
            }
            DevLog.logE("context type is $context")
            if (context !is Activity && context !is Fragment) {
                throw IllegalArgumentException("context must be Activity type or Fragment type")
            }
            // Inside also, xlPermissionList is the expanded list getPermissionBuilder just stored
            // for this request, since a builder exists only when that list was set; the outcome
            // always goes to the pass/fail callback.
            getPermissionBuilder(context, permissionList, dialogPopCallback)
                ?.also { builder ->
                    builder.ignorePreviouslyDeniedPermissions(
                        actionId,
                        timeDuration,
                        unit,
                        xlPermissionList
                    )
                    builder.request { grantResult ->
                        reqPermissionResult.callback(grantResult)
                        // Clearing empties the same list object that was handed to permissions()
                        // and ignorePreviouslyDeniedPermissions, after the callback has run.
                        xlPermissionList.clear()
                    }
                }
        }

        // 根据文本获取具体权限，仅支持固定类型
        private fun findPermissionEntry(
            permission: String
        ): PermissionEntry? {
            // Keys match the P_ constant values; each call makes a new entry, but the groups
            // inside are the shared companion pairs.
            return when (permission) {
                "STORAGE" -> PermissionEntry("存储", STORAGE)
                "CONTACTS" -> PermissionEntry("通讯录", CONTACTS)
                "LOCATION" -> PermissionEntry("定位", LOCATION)
                "PHONE" -> PermissionEntry("电话", PHONE)
                "CAMERA" -> PermissionEntry("相机", CAMERA)
                "RECORD" -> PermissionEntry("录音", RECORD)
                "CALENDAR" -> PermissionEntry("日历", CALENDAR)
                "ACCESS_BG_LOCATION" -> PermissionEntry(
                    "后台定位",
                    ACCESS_BACKGROUND_LOCATION
                )
                else -> null
            }
        }

        /**
         * A new Handler bound to the main looper is made per call, so posting works from any
         * thread.
         */
        private fun postToMainThread(block: Runnable) {
            Handler(Looper.getMainLooper()).post(block)
        }

        /**
         *把自己项目中使用的权限转换为本组件库中直接可用的权限
         */
        @JvmStatic
        fun permission2Permission(arr: Array<String>): List<String> {
            // Names outside the cases below, such as the calendar permissions, are dropped. The
            // set removes duplicates and keeps first-insertion order, so [FINE_LOCATION, CAMERA,
            // COARSE_LOCATION] becomes LOCATION then CAMERA before the grant filter.
            val result = mutableListOf<String>()
            //不能重复
            val permissionSet = mutableSetOf<String>()
            for (permissionName in arr) {
                when (permissionName) {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION -> {
                        permissionSet.add("LOCATION")
                    }
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                        permissionSet.add("STORAGE")
                    }
                    Manifest.permission.READ_PHONE_STATE -> {
                        permissionSet.add("PHONE")
                    }
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.READ_CONTACTS -> {
                        permissionSet.add("CONTACTS")
                    }
                    Manifest.permission.CAMERA -> {
                        permissionSet.add("CAMERA")
                    }
                    Manifest.permission.RECORD_AUDIO -> {
                        permissionSet.add("RECORD")
                    }
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION -> {
                        permissionSet.add("ACCESS_BG_LOCATION")
                    }
                }
            }
            // A key is kept when any permission of its group is ungranted, or when there is no
            // application context.
            permissionSet.toMutableList().forEach {
                // Only keys whose group isUnGrantPermission reports as ungranted are returned, so
                // the result may be empty.
                if (findPermissionEntry(it)?.pair?.first?.isUnGrantPermission() != false) {
                    result.add(it)
                }
            }
            return result
        }
    }
}
