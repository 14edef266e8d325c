/*
 * Wraps a PermissionX PermissionBuilder so that permissions denied recently for a given action can
 * be skipped, and records when each denial happened. ignorePreviouslyDeniedPermissions must run
 * before request, because it filters the builder's permission sets at the moment it is called and
 * keeps the dropped permissions aside. Every explain, settings and result callback is wrapped, so
 * denial timestamps are written to SharedPreferences before the caller's callback runs. The
 * Support variants give the caller a finish action that ends the flow later through the same
 * stored result callback.
 */
package com.bellarix.permissionx

import android.content.SharedPreferences

import androidx.fragment.app.FragmentActivity

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.permissionx.guolindev.request.PermissionBuilder
import com.bellarix.permissionx.callback.ExplainReasonCallback2
import com.bellarix.permissionx.callback.ForwardToSettingsCallback2

import java.util.concurrent.TimeUnit

class SupportPermissionBuilder(private val permissionBuilder: PermissionBuilder) {
    /**
     * Set by ignorePreviouslyDeniedPermissions; while it or ignoreTimeScopeMillis is null,
     * saveDeniedPermissionTime records nothing.
     */
    private var actionId: String? = null
    private var ignoreTimeScopeMillis: Long? = null
    /**
     * Grows across repeated ignorePreviouslyDeniedPermissions calls; saveDeniedPermissionTime only
     * checks whether it is empty.
     */
    private val ignorePermissions = HashSet<String>()
    /**
     * Permissions dropped by the time filter; request reports them as denied even though they were
     * never asked for.
     */
    internal val filteredPermissions = HashSet<String>()
    /**
     * Becomes true after the first settings callback and is never reset for this builder.
     */
    private var forwardRetryRequest = false
    /**
     * Opened lazily with mode 0 (Context.MODE_PRIVATE); keys come from getPrefKey and values are
     * denial times in epoch milliseconds.
     */
    internal val permissionsDeniedTimePref: SharedPreferences by lazy {
        permissionBuilder.activity.getSharedPreferences("PermissionXL_PermissionsDeniedTime", 0)
    }
    val activity: FragmentActivity by lazy { permissionBuilder.activity }

    init {
        // 默认在申请权限之前弹出权限解释弹窗，可调用 explainReasonAfterRequest 更改该设置
        @Suppress("DEPRECATION")
        permissionBuilder.explainReasonBeforeRequest()
    }

    /**
     * 忽略在一定时间内，某次操作是否拒绝过某些权限
     * @param actionId 忽略的动作 id，如果在 timeScope 内，某次操作包含拒绝过的权限则不申请此权限
     * @param timeScope 时间范围
     * @param timeUnit timeScope 时间单位
     * @param ignorePermissions 需要忽略的权限
     */
    fun ignorePreviouslyDeniedPermissions(
        actionId: String,
        timeScope: Long,
        timeUnit: TimeUnit,
        ignorePermissions: List<String>
    ): SupportPermissionBuilder {
        this.actionId = actionId
        this.ignorePermissions.addAll(ignorePermissions)
        // Example: timeScope 10 with TimeUnit.MINUTES gives 600000 ms.
        val ignoreTimeScopeMillis = timeUnit.toMillis(timeScope)
        this.ignoreTimeScopeMillis = ignoreTimeScopeMillis

        // Read once, so every permission in this call is compared against the same instant.
        val currentTimeMillis = System.currentTimeMillis()
        // Returning false drops a permission; only permissions in the passed list are checked, and
        // all others are kept.
        val filterImpl: (String) -> Boolean = filterImpl@{ permission: String ->
            if (ignorePermissions.contains(permission)) {
                val key = getPrefKey(actionId, permission)
                // -1 means no denial was ever recorded for this actionId and permission.
                val deniedTime = permissionsDeniedTimePref.getLong(key, -1)

                // Example: a denial stored 300000 ms ago with a 600000 ms scope is dropped, while
                // one stored exactly 600000 ms ago is kept because the comparison is strict.
                if (deniedTime != -1L && currentTimeMillis - deniedTime < ignoreTimeScopeMillis) {
                    filteredPermissions.add(permission)
                    return@filterImpl false
                }
            }
            return@filterImpl true
        }

        // Both the normal and special sets are replaced by filtered copies, and finish later
        // builds its granted list from these reduced sets.
        permissionBuilder.normalPermissions =
            permissionBuilder.normalPermissions.filter(filterImpl).toMutableSet()
        permissionBuilder.specialPermissions =
            permissionBuilder.specialPermissions.filter(filterImpl).toMutableSet()

        return this
    }

    /**
     * 忽略在一定时间内，某次操作是否拒绝过某些权限
     * @param actionId 忽略的动作 id，如果在 timeScope 内，某次操作包含拒绝过的权限则不申请此权限
     * @param timeScope 时间范围
     * @param timeUnit timeScope 时间单位
     * @param ignorePermissions 需要忽略的权限
     */
    fun ignorePreviouslyDeniedPermissions(
        actionId: String,
        timeScope: Long,
        timeUnit: TimeUnit,
        vararg ignorePermissions: String
    ) = ignorePreviouslyDeniedPermissions(
        actionId,
        timeScope,
        timeUnit,
        listOf(*ignorePermissions)
    )

    /**
     * 支持获取到弹窗中的拒绝原因的 onExplainRequestReason 回调
     */
    fun onExplainRequestReason(callback: ExplainReasonCallback?): SupportPermissionBuilder {
        // The timestamp is written even when callback is null, so the denial still counts toward
        // later filtering.
        permissionBuilder.onExplainRequestReason { scope, deniedList ->
            saveDeniedPermissionTime(deniedList)
            callback?.onExplainReason(scope, deniedList)
        }
        return this
    }

    /**
     * 支持获取到弹窗中的拒绝原因的 onExplainRequestReason 回调
     */
    fun onExplainRequestReason(callback: ExplainReasonCallbackWithBeforeParam?):
            SupportPermissionBuilder {
        permissionBuilder.onExplainRequestReason { scope, deniedList, beforeRequest ->
            saveDeniedPermissionTime(deniedList)

            callback?.onExplainReason(scope, deniedList, beforeRequest)
        }
        return this
    }

    /**
     * (<ExplainReasonCallback2>是 SupportPermission 衍生出来的功能)，提供额外的结束流程的回调，用于在拒绝的结果需要请求服务器来实现时，此时的拒绝结果需要先被观测但不能通知给调用方，在拿到服务器响应后再通过调用 finish 来补充调用方未执行的部分以正常结束流程。
     */
    fun onSupportExplainRequestReason(callback: ExplainReasonCallback2?):
            SupportPermissionBuilder {
        permissionBuilder.onExplainRequestReason { scope, deniedList, beforeRequest ->
            saveDeniedPermissionTime(deniedList)

            // The trailing lambda is the finish action: calling it reports a result for this
            // deniedList through the stored request callback.
            callback?.onExplainReason(scope, deniedList, beforeRequest) {
                finish(deniedList)
            }
        }

        return this
    }

    /**
     * 支持获取到弹窗中的拒绝原因的 onForwardToSettings 回调
     */
    fun onForwardToSettings(callback: ForwardToSettingsCallback?): SupportPermissionBuilder {
        permissionBuilder.onForwardToSettings { scope, deniedList ->
            saveDeniedPermissionTime(deniedList)

            callback?.onForwardToSettings(scope, deniedList)
        }
        return this
    }

    /**
     * 第一次回调时 retryRequest 为 false，之后的回调 retryRequest 为 true
     *
     * <ForwardToSettingsCallback2>是 SupportPermission 衍生出来的功能，提供额外的结束流程的回调，用于在拒绝的结果需要请求服务器来实现时，此时的拒绝结果需要先被观测但不能通知给调用方，在拿到服务器响应后再通过调用 finish 来补充调用方未执行的部分以正常结束流程。
     */
    fun onSupportForwardToSettings(callback: ForwardToSettingsCallback2?): SupportPermissionBuilder {

        permissionBuilder.onForwardToSettings { scope, deniedList ->
            saveDeniedPermissionTime(deniedList)

            // forwardRetryRequest is passed before it is updated, so the first call sees false and
            // every later call sees true.
            callback?.onForwardToSettings(scope, deniedList, forwardRetryRequest) {
                finish(deniedList)
            }

            if(!forwardRetryRequest) {
                forwardRetryRequest = true
            }
        }

        return this
    }

    /**
     * 将权限解释弹窗设置在权限申请之前弹出
     *
     * @Deprecated 权限解释弹窗将默认在申请权限之前弹出。SupportPermissionBuilder 将默认调用 explainReasonBeforeRequest 无效
     * 再次调用。如果你需要将权限解释弹窗设置在权限拒绝之后弹出，可调用 explainReasonAfterRequest
     */
    @Deprecated(
        message = "权限解释弹窗将默认在申请权限之前弹出。SupportPermissionBuilder 将默认调用 explainReasonBeforeRequest 无效" +
                "再次调用。如果你需要将权限解释弹窗设置在权限拒绝之后弹出，可调用 explainReasonAfterRequest"
    )
    fun explainReasonBeforeRequest(): SupportPermissionBuilder {
        permissionBuilder.explainReasonBeforeRequest()
        return this
    }

    /**
     * 将权限解释弹窗设置在权限申请之后弹出
     * 必须显示调用，默认不生效
     */
    fun explainReasonAfterRequest(): SupportPermissionBuilder {
        // Overrides the true value that init sets by default.
        permissionBuilder.explainReasonBeforeRequest = false
        return this
    }

    /**
     * 设置弹窗的色调基准色
     *
     * @param lightColor Int. 浅色主题下的基准颜色
     * @param darkColor Int. 深色主题下的基准颜色。
     */
    fun setDialogTintColor(lightColor: Int, darkColor: Int): SupportPermissionBuilder {
        permissionBuilder.setDialogTintColor(lightColor, darkColor)
        return this
    }

    /**
     * 发起权限申请，回调结果的拒绝列表中会追加被 ignorePreviouslyDeniedPermissions 过滤掉的权限
     */
    fun request(callback: RequestCallback?) {
        // With a null callback, no request is started at all.
        callback?.let {
            // The library's allGranted is ignored and is recomputed below from the merged denied
            // list.
            val internalRequestCallback = RequestCallback { allGranted, grantedList, deniedList ->
                saveDeniedPermissionTime(deniedList)

                // Example: the library denies [CAMERA] and filteredPermissions holds
                // {RECORD_AUDIO}; the caller gets [CAMERA, RECORD_AUDIO] and allGranted false.
                val mutableList = deniedList.toMutableList()
                mutableList.addAll(filteredPermissions.toList())

                permissionBuilder.removeReminderDialogFragment()

                it.onResult(mutableList.isEmpty(), grantedList, mutableList)
            }

            // Stored so finish can end the flow later; finish's result also passes through this
            // wrapper, so it is timestamped again and has filteredPermissions appended.
            requestCallback = internalRequestCallback
            permissionBuilder.request(internalRequestCallback)
        }
    }

    /**
     * Boolean-only form: the caller receives just the recomputed allGranted flag.
     */
    fun request(callback: (Boolean) -> Unit) {
        this.request(RequestCallback { allGranted, _, _ ->
            callback(allGranted)
        })
    }

    /**
     * 结束流程：清空 permissionBuilder 中的回调，并把申请的权限中除 deniedList 以外的作为授予列表回调 request 的结果
     */
    private fun finish(deniedList: List<String>) {
        // Example: normal {A, B}, special {C} and deniedList [B] give grantedList [A, C] and
        // allGranted false.
        val grantedList = mutableListOf<String>()
        grantedList.addAll(permissionBuilder.normalPermissions)
        grantedList.addAll(permissionBuilder.specialPermissions)
        grantedList.removeAll(deniedList)

        permissionBuilder.requestCallback = null
        permissionBuilder.forwardToSettingsCallback = null
        permissionBuilder.explainReasonCallback = null
        permissionBuilder.explainReasonCallbackWithBeforeParam = null

        // If request was never called with a non-null callback, requestCallback is null and no
        // result is reported.
        requestCallback?.onResult(deniedList.isEmpty(), grantedList, deniedList)
    }

    /**
     * Holds the internal wrapper built in request, not the caller's own callback.
     */
    private var requestCallback: RequestCallback? = null
    private fun saveDeniedPermissionTime(deniedList: List<String>) {
        if (deniedList.isEmpty()) {
            return
        }

        // Local copies let the null checks smart-cast the mutable properties.
        val actionId = actionId
        val ignoreTimeScopeMillis = ignoreTimeScopeMillis
        // Records nothing unless ignorePreviouslyDeniedPermissions has been called with at least
        // one permission.
        if (actionId != null && ignoreTimeScopeMillis != null && ignorePermissions.isNotEmpty()) {
            // 记录本次被拒绝权限的时间
            val currentTimeMillis = System.currentTimeMillis()
            // Every denied permission is timestamped, including ones outside ignorePermissions;
            // each one gets its own edit and apply.
            deniedList.forEach {
                permissionsDeniedTimePref
                    .edit()
                    .putLong(getPrefKey(actionId, it), currentTimeMillis)
                    .apply()
            }
        }
    }

    /**
     * 由 actionId 和权限构成的拒绝时间戳存储 key
     */
    internal fun getPrefKey(actionId: String, permission: String) = "${actionId}_${permission}"
}
