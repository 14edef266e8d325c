/*
 * Runs network calls in coroutines for repositories and turns their outcome into callbacks, a
 * shared loading flag and error messages. Each launch variant runs the request off the main
 * thread. It then checks the HttpVO reply back on the scope's own context, hides the loading
 * LiveData, and calls success, error and complete. Thrown exceptions are mapped to a code and
 * message by getExceptionMsg, and are skipped when they come from cancellation. toBody and
 * toBodyGrabOrder build the JSON request bodies, and toBody defers to a repository delegate when
 * one exists. A per-name map of AtomicBoolean flags, driven by fly, land and isFlying, lets
 * callers mark a named request as running.
 */
package com.sydavex.http.repository

import android.net.ParseException
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.ellenia.wp.aerial.Aerial
import com.google.gson.JsonParseException
import com.sydavex.http.RetrofitManager
import com.sydavex.http.getHttpProvider
import com.sydavex.http.util.CommonParamUtil
import com.sydavex.http.vo.HttpVO
import com.sydavex.http.vo.isRetOk
import com.sydavex.http.vo.isSuccessWithData
import com.sydavex.util.DevLog
import com.sydavex.util.DevicesUtils
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.XLUtils
import com.sydavex.util.showNormalMessage
import com.sydavex.util.ss
import com.sydavex.util.showWarnMessage
import com.sydavex.util.toastType
import com.sydavex.util.tesla.ThreadPool
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.ThreadUtils
import gnet.android.http.MediaType
import gnet.android.http.RequestBody
import gnet.android.retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * Holds the scope that owns every launched job and one loading LiveData that all launch2-style
 * calls post to. Several requests on one instance share that flag, so one request hiding it also
 * hides it for the others.
 */
open class BaseRepository constructor(private val coroutine: CoroutineScope, val loading: MutableLiveData<Boolean>) {
    /**
     * True only when getRepositoryDelegate returns a delegate that reports itself available, and
     * false when there is no delegate. It is fixed in init, so it cannot later switch launch and
     * launch2 between the ThreadPool executor and Dispatchers.IO.
     */
    val isDispatcherIOEnbale: Boolean
    /**
     * Running state per request name. Entries are created lazily by isFlying, fly and land, and
     * are removed only by clearFlags.
     */
    val flags: MutableMap<String, AtomicBoolean>
    /**
     * Reports whether the named request is marked running. An unknown name is registered with a
     * false flag and answers false, so the first call for a name returns false. apiName is invoked
     * for the lookup and again for the put, so it should yield the same string each time.
     */
    fun isFlying(apiName: () -> String): Boolean {
        val isRequesting = flags.get(apiName.invoke())
        if (isRequesting == null) {
            flags.put(apiName.invoke(), AtomicBoolean(false))
        }
        return isRequesting?.get() ?: false
    }

    /**
     * Marks the named request as running and creates its flag when absent. Callers pair it with
     * land when the request ends, or isFlying keeps answering true.
     */
    fun fly(apiName: () -> String) {
        val isAtomic = flags.get(apiName.invoke())
        if (isAtomic == null) {
            flags.put(apiName.invoke(), AtomicBoolean(true))
        } else {
            isAtomic.set(true)
        }
    }

    /**
     * Clears the running mark for the name, and creates a false flag if the name was never seen.
     */
    fun land(apiName: () -> String) {
        val isAtomic = flags.get(apiName.invoke())
        if (isAtomic == null) {
            flags.put(apiName.invoke(), AtomicBoolean(false))
        } else {
            isAtomic.set(false)
        }
    }

    /**
     * Both vals are assigned here, not at declaration. The LinkedHashMap keeps entries in
     * insertion order, and the synchronized wrapper guards each single get or put.
     */
    init {
        val delegate = getRepositoryDelegate()
        isDispatcherIOEnbale = delegate?.isAvailable() ?: false
        flags = Collections.synchronizedMap(LinkedHashMap<String, AtomicBoolean>())
    }

    /**
     * Runs block off the main thread and hands its raw result to success, with no HttpVO checks
     * and no loading flag. An exception thrown inside success is also passed to error, so error
     * may see failures from either step. A null error drops them.
     */
    protected fun <T> launch(
        block: suspend CoroutineScope.() -> T,
        success: suspend (t: T) -> Unit = {},
        error: ((ex: Throwable) -> Unit)? = { if (!canceledByClient(it)) handleThrowable(it) },
    ): Job {
        return coroutine.launch {
            // runCatching also catches the CancellationException of a cancelled scope, which is
            // why the default error callback filters it with canceledByClient.
            val result = kotlin.runCatching {
                // The ThreadPool executor is wrapped as a dispatcher when the delegate allowed it,
                // otherwise Dispatchers.IO is used. After withContext returns, the callbacks run
                // on the scope's own dispatcher.
                withContext(if (isDispatcherIOEnbale) ThreadPool.getExecutor().asCoroutineDispatcher() else Dispatchers.IO) { block.invoke(this) }
            }

            if (result.isSuccess) {
                try {
                    success(result.getOrThrow())
                } catch (ex: Exception) {
                    // Only Exception is caught here, so a Throwable that is not an Exception
                    // thrown by success is not routed to error.
                    error?.invoke((ex))
                }
            } else {
                // 失败
                result.exceptionOrNull()?.apply {
                    // The throwable is logged before error runs, so it is recorded even when error
                    // is null.
                    DevLog.logE(this)
                    error?.invoke(this)
                }
            }
        }
    }

    /**
     * Runs a request returning HttpVO, splits the outcome into success or error, and drives the
     * loading flag. In both the reply branch and the exception branch, complete runs after the
     * success or error step.
     */
    protected fun <T> launch2(
        block: suspend CoroutineScope.() -> HttpVO<T>,
        success: (t: T?) -> Unit = {},
        error: (code: Int, msg: String?, showToast: Boolean) -> Unit = { code, msg, showToast ->
            onCoroutineError(code, msg, showToast)
        },
        complete: (() -> Unit)? = null,
        showLoading: Boolean = true,
        showToast: Boolean = true,
        strictMode: Boolean = false, //当服务端返回结构对象是空对象时，是否视为成功：false 服务端返回的ret==0时视为成功；true 不仅ret==0，还要返回的对象不为空, 默认false
        autoDismissLoading: Boolean = true, //关闭http默认的隐藏loading的操作
    ): Job {
        return coroutine.launch {
            val result = kotlin.runCatching {
                // Loading is posted before the thread switch so it shows as soon as the job
                // starts. postValue works from whatever thread the scope's dispatcher uses.
                if (showLoading) loading.postValue(true)
                withContext(if (isDispatcherIOEnbale) ThreadPool.getExecutor().asCoroutineDispatcher() else Dispatchers.IO) { block.invoke(this) }
            }

            if (result.isSuccess) {
                // vo stays nullable here. Every later read uses safe calls, with ret falling back
                // to -1 and msg to the default failure text.
                val vo = result.getOrNull()
                val isDataOk = if (strictMode) {
                    vo.isSuccessWithData()
                } else {
                    vo.isRetOk()
                }
                if (isDataOk) {
                    // With autoDismissLoading false the flag stays true after success, and the
                    // caller must post false itself. Failed replies and exceptions hide it
                    // regardless.
                    if (showLoading && autoDismissLoading) loading.postValue(false)
                    success(vo?.data)
                } else {
                    // 失败
                    if (showLoading) loading.postValue(false)
                    val ret = vo?.ret ?: -1
                    // The HTTP provider sees every failed ret first. When it returns true, neither
                    // error nor onCoroutineError runs, but complete still does. A missing provider
                    // counts as not intercepted.
                    val isIntercepted = getHttpProvider()?.interceptError(ret, vo?.msg) ?: false
                    if (!isIntercepted) {
                        val msg = vo?.msg ?: "请求失败，请稍后再试"
                        // ret 10015 goes to onCoroutineError instead of the caller-supplied error
                        // callback, so a custom error lambda is not called for it.
                        if (ret == 10015) {
                            onCoroutineError(ret, msg, showToast)
                        } else {
                            error(ret, msg, showToast)
                        }
                    }
                }
                complete?.invoke()
            }

            // Reached only when block threw. The pair from getExceptionMsg goes to error with the
            // caller's showToast; for example a SocketTimeoutException arrives as code -3 with the
            // network message.
            result.exceptionOrNull()?.apply {
                if (showLoading) loading.postValue(false)
                // Cancellation of the scope, or an IOException whose message is Canceled, skips
                // error entirely. complete still runs and the throwable is still logged.
                if (!canceledByClient(this)) {
                    val pair = getExceptionMsg(this)
                    error.invoke(pair.first, pair.second, showToast)
                }
                complete?.invoke()
                DevLog.logE(this)
            }
        }
    }


    // Callers written as launch2(request =, onSuccess =, onError =, finally =, showErrorToast =)
    // run the launch2 above; as an extension it never competes with positional calls.
    protected fun <T> BaseRepository.launch2(
        request: suspend CoroutineScope.() -> HttpVO<T>,
        onSuccess: (t: T?) -> Unit = {},
        onError: (code: Int, msg: String?, showToast: Boolean) -> Unit = { code, msg, showToast ->
            onCoroutineError(code, msg, showToast)
        },
        finally: (() -> Unit)? = null,
        showLoading: Boolean = true,
        showErrorToast: Boolean = true,
    ): Job = launch2(block = request, success = onSuccess, error = onError, complete = finally,
        showLoading = showLoading, showToast = showErrorToast)

    // The same for launch2(block =, onSuccess =, onError =, onDone =, ...); onDone comes second
    // only to keep the signature apart from the one above, as callers name every argument.
    @JvmName("launch2OnDone")
    protected fun <T> BaseRepository.launch2(
        block: suspend CoroutineScope.() -> HttpVO<T>,
        onDone: () -> Unit,
        onSuccess: (t: T?) -> Unit = {},
        onError: (code: Int, msg: String?, showToast: Boolean) -> Unit = { code, msg, showToast ->
            onCoroutineError(code, msg, showToast)
        },
        showLoading: Boolean = true,
        showErrorToast: Boolean = true,
    ): Job = launch2(block = block, success = onSuccess, error = onError, complete = onDone,
        showLoading = showLoading, showToast = showErrorToast)

    // The same for launch2(request =, success =, error =, last =, showLoading =).
    @JvmName("launch2Last")
    protected fun <T> BaseRepository.launch2(
        request: suspend CoroutineScope.() -> HttpVO<T>,
        success: (t: T?) -> Unit,
        error: (code: Int, msg: String?, showToast: Boolean) -> Unit = { code, msg, showToast ->
            onCoroutineError(code, msg, showToast)
        },
        last: (() -> Unit)? = null,
        showLoading: Boolean = true,
    ): Job = launch2(block = request, success = success, error = error, complete = last, showLoading = showLoading)

    // The same for launch2(block, success, error, complete, showLoading =, isShowError =).
    @JvmName("launch2IsShowError")
    protected fun <T> BaseRepository.launch2(
        block: suspend CoroutineScope.() -> HttpVO<T>,
        success: (t: T?) -> Unit = {},
        error: (code: Int, msg: String?, showToast: Boolean) -> Unit = { code, msg, showToast ->
            onCoroutineError(code, msg, showToast)
        },
        complete: () -> Unit = {},
        showLoading: Boolean = true,
        isShowError: Boolean,
    ): Job = launch2(block = block, success = success, error = error, complete = complete,
        showLoading = showLoading, showToast = isShowError)

    // The same for launch2(block, success, error, finally =, isShowLoading =, isShowErrorToast =).
    @JvmName("launch2IsShowLoading")
    protected fun <T> BaseRepository.launch2(
        block: suspend CoroutineScope.() -> HttpVO<T>,
        success: (t: T?) -> Unit = {},
        error: (code: Int, msg: String?, showToast: Boolean) -> Unit = { code, msg, showToast ->
            onCoroutineError(code, msg, showToast)
        },
        isShowLoading: Boolean,
        finally: (() -> Unit)? = null,
        isShowErrorToast: Boolean = true,
    ): Job = launch2(block = block, success = success, error = error, complete = finally,
        showLoading = isShowLoading, showToast = isShowErrorToast)

    // The same for launch2(request =, result =, medium =, complete =, showErrorMessage =); complete
    // comes second only to keep the signature apart, as callers name every argument.
    @JvmName("launch2Result")
    protected fun <T> BaseRepository.launch2(
        request: suspend CoroutineScope.() -> HttpVO<T>,
        complete: (() -> Unit)? = null,
        result: (t: T?) -> Unit,
        medium: (code: Int, msg: String?, showToast: Boolean) -> Unit = { code, msg, showToast ->
            onCoroutineError(code, msg, showToast)
        },
        showLoading: Boolean = true,
        showErrorMessage: Boolean = true,
    ): Job = launch2(block = request, success = result, error = medium, complete = complete,
        showLoading = showLoading, showToast = showErrorMessage)

    // The same for launch2(block, success, error, complete, showLoading =, needErrorCallback =);
    // false leaves the error callback out.
    @JvmName("launch2NeedErrorCallback")
    protected fun <T> BaseRepository.launch2(
        block: suspend CoroutineScope.() -> HttpVO<T>,
        success: (t: T?) -> Unit = {},
        error: (code: Int, msg: String?, showToast: Boolean) -> Unit = { code, msg, showToast ->
            onCoroutineError(code, msg, showToast)
        },
        complete: (() -> Unit)? = null,
        showLoading: Boolean = true,
        showToast: Boolean = true,
        needErrorCallback: Boolean,
    ): Job = launch2(block = block, success = success, error = if (needErrorCallback) error else { _, _, _ -> },
        complete = complete, showLoading = showLoading, showToast = showToast)

    // Callers written as toBody(method =, bizParam =, riskParam =) and toBody(method =, constants =).
    @JvmName("toBodyBizParam")
    fun BaseRepository.toBody(
        method: String,
        bizParam: Map<String, Any?>,
        riskParam: ((Map<String, Any?>) -> Map<String, Any?>)? = null
    ): RequestBody = toBody(method, bizParam, risk = riskParam)

    @JvmName("toBodyConstants")
    fun BaseRepository.toBody(method: String, constants: MutableMap<String, Any?>): RequestBody = toBody(method, constants.toMap())

    // Callers written as toBody(apiMethod =, params =) and toBody(url =, params, needCommon).
    fun BaseRepository.toBody(apiMethod: String, params: Map<String, Any?> = emptyMap()): RequestBody = toBody(apiMethod, params)

    fun BaseRepository.toBody(url: String, params: Map<String, Any?>, needCommon: Boolean = true): RequestBody =
        toBody(url, params, needCommon)


    /**
     *  使用协程来发起一次网络请求
     *
     * @param P
     * @param T
     * @param preLaunch
     * 先通过preLaunch提供的协程作用域在Main线程预启动n个逻辑（可以是网络请求，也可以是任意耗时操作），
     * @param block 当preLaunch绑定的任务都完成后，协程启动block，同时将preLaunch逻辑中的结果作为block的参数，可以用于请求的展示参数
     * @param success 请求结果成功的回调，回调参数是T，T是泛型
     * @param error 请求结果不成功或者异常的回调
     * @param complete 请求完毕的回调，无论请求成功与否
     * @param showLoading 是否展示Loading
     * @param showToast 请求失败（包括请求异常），是否展示错误toast消息
     * @return Job
     */
    protected fun <P, T> launchWithMainPreLaunch(
        preLaunch: suspend CoroutineScope.(dataResultReference: DataResultReference<P>) -> DataResultReference<P>,
        block: suspend CoroutineScope.(dataResultReference: P) -> HttpVO<T>,
        success: (t: T?) -> Unit = {},
        error: (code: Int, msg: String?, showToast: Boolean) -> Unit = { code, msg, showToast ->
            onCoroutineError(code, msg, showToast)
        },
        complete: (() -> Unit)? = null,
        showLoading: Boolean = true,
        showToast: Boolean = true,
        strictMode: Boolean = false, //当服务端返回结构对象是空对象时，是否视为成功：false 服务端返回的ret==0时视为成功；true 不仅ret==0，还要返回的对象不为空, 默认false
        autoDismissLoading: Boolean = true, //关闭http默认的隐藏loading的操作
    ): Job {
        // Unlike launch2, the request always runs on Dispatchers.IO regardless of
        // isDispatcherIOEnbale, and failed replies are not offered to the provider's
        // interceptError.
        return coroutine.launch {
            val result = kotlin.runCatching {
                if (showLoading) {
                    loading.postValue(true)
                }
                // preLaunch receives a fresh DataResultReference on the main thread and returns
                // the reference to wait on. The wait below relies only on that reference's isDone
                // and get.
                val dataResultReference = withContext(Dispatchers.Main) {
                    preLaunch(DataResultReference())
                }
                withContext(Dispatchers.IO) {
                    // Polls isDone every 200 ms with no upper bound. A reference that never
                    // completes keeps this loop, and the loading flag, alive until the scope is
                    // cancelled; delay is the cancellation point. Example: work that finishes at
                    // 450 ms fails the checks at 0, 200 and 400 ms and passes the check at 600 ms.
                    while (true) {
                        if (!dataResultReference.isDone()) {
                            delay(200)
                        } else {
                            break
                        }
                    }
                    // The value is cast to P without a runtime check. A mismatch shows up only
                    // where block uses the value, and then lands in the exception path.
                    block(dataResultReference.get() as P)
                }
            }
            if (result.isSuccess) {
                val vo = result.getOrNull()
                val isDataOk = if (strictMode) {
                    vo.isSuccessWithData()
                } else {
                    vo.isRetOk()
                }
                if (isDataOk) {
                    if (showLoading && autoDismissLoading) loading.postValue(false)
                    success(vo?.data)
                } else {
                    // 失败
                    if (showLoading) loading.postValue(false)
                    val ret = vo?.ret ?: -1
                    val msg = vo?.msg ?: "请求失败，请稍后再试"
                    // Same routing as launch2, minus the interceptor step.
                    if (ret == 10015) {
                        onCoroutineError(ret, msg, showToast)
                    } else {
                        error(ret, msg, showToast)
                    }
                }
                complete?.invoke()
            }
            result.exceptionOrNull()?.apply {
                if (showLoading) loading.postValue(false)
                if (!canceledByClient(this)) {
                    val pair = getExceptionMsg(this)
                    error.invoke(pair.first, pair.second, showToast)
                }
                complete?.invoke()
                DevLog.logE(this)
            }
        }
    }

    /**
     *  使用协程来发起一次网络请求
     *
     * @param P
     * @param T
     * @param preLaunch 在IO线程中预启动n个逻辑（可以是网络请求，也可以是任意耗时操作），
     *                  预启动的逻辑的结果最终会作为block的参数
     * @param block 当preLaunch执行完成后，协程启动block
     * @param success 请求结果成功的回调，回调参数是T，T是泛型
     * @param error 请求结果不成功或者异常的回调
     * @param complete 请求完毕的回调，无论请求成功与否
     * @param showLoading 是否展示Loading
     * @param showToast 请求失败（包括请求异常），是否展示错误toast消息
     * @return Job
     */
    protected fun <P, T> launchWithThreadPreLaunch(
        preLaunch: suspend CoroutineScope.() -> P,
        block: suspend CoroutineScope.(dataResultReference: P) -> HttpVO<T>,
        success: (t: T?) -> Unit = {},
        error: (code: Int, msg: String?, showToast: Boolean) -> Unit = { code, msg, showToast ->
            onCoroutineError(code, msg, showToast)
        },
        complete: (() -> Unit)? = null,
        showLoading: Boolean = true,
        showToast: Boolean = true,
        strictMode: Boolean = false, //当服务端返回结构对象是空对象时，是否视为成功：false 服务端返回的ret==0时视为成功；true 不仅ret==0，还要返回的对象不为空, 默认false
        autoDismissLoading: Boolean = true, //关闭http默认的隐藏loading的操作
    ): Job {
        // Both the loading flag and the result handling match launchWithMainPreLaunch. Only the
        // preLaunch step differs: here it runs inline instead of through a polled reference.
        return coroutine.launch {
            val result = kotlin.runCatching {
                if (showLoading) {
                    loading.postValue(true)
                }
                withContext(Dispatchers.IO) {
                    // preLaunch and block run one after the other in the same IO context, so block
                    // receives the returned value directly. If preLaunch throws, block is skipped
                    // and the exception path runs.
                    val dataResult = preLaunch(this)
                    block(dataResult)
                }
            }
            if (result.isSuccess) {
                val vo = result.getOrNull()
                val isDataOk = if (strictMode) {
                    vo.isSuccessWithData()
                } else {
                    vo.isRetOk()
                }
                if (isDataOk) {
                    if (showLoading && autoDismissLoading) loading.postValue(false)
                    success(vo?.data)
                } else {
                    // 失败
                    if (showLoading) loading.postValue(false)
                    val ret = vo?.ret ?: -1
                    val msg = vo?.msg ?: "请求失败，请稍后再试"
                    if (ret == 10015) {
                        onCoroutineError(ret, msg, showToast)
                    } else {
                        error(ret, msg, showToast)
                    }
                }
                complete?.invoke()
            }
            result.exceptionOrNull()?.apply {
                if (showLoading) loading.postValue(false)
                if (!canceledByClient(this)) {
                    val pair = getExceptionMsg(this)
                    error.invoke(pair.first, pair.second, showToast)
                }
                complete?.invoke()
                DevLog.logE(this)
            }
        }
    }

    /**
     * Builds the JSON envelope for a named API method. When getRepositoryDelegate returns a
     * delegate, it builds the body and none of the steps below run. Otherwise the envelope holds
     * name, version (1.0 when null or empty), either the common parameters or only os and _t, and
     * data as a JSON string nested inside the outer JSON. Example: toBody("a.b", mapOf("id" to 1),
     * needCommon = false) yields name a.b, version 1.0, os XL_ANDROID, _t, and data holding the
     * string {"id":1}.
     */
    fun toBody(
        path: String,
        data: Map<String, Any?> = emptyMap(),
        needCommon: Boolean = true,
        version: String? = null,
        risk: ((Map<String, Any?>) -> Map<String, Any?>)? = null,
    ): RequestBody {
        val delegate = getRepositoryDelegate()
        if (delegate != null) {
            return delegate.buildRequestBody(path, data, needCommon, version, risk)

        }
        val params = mutableMapOf<String, Any?>()
        params["name"] = path
        params["version"] = if (version.isNullOrEmpty()) "1.0" else version
        if (needCommon) {
            params.putAll(CommonParamUtil.getCommon())
        } else {
            params["os"] = "XL_ANDROID"
            // Integer division by 1000 truncates the current time value before it is sent as _t.
            params["_t"] = Aerial.currentTime() / 1000L
        }
        // risk receives the envelope built so far (name, version, and the common or os/_t fields)
        // but not data. Its result is stored as riskParam inside data, replacing any riskParam the
        // caller supplied. toMutableMap copies the caller's map, so that map is left unchanged.
        if (null != risk) {
            params["data"] = GsonUtil.toJson(data.toMutableMap().apply {
                put("riskParam", risk(params))
            })
        } else {
            params["data"] = GsonUtil.toJson(data)
        }
        val json = GsonUtil.toJson(params)
        // The outer map is serialized once more, so data appears as an escaped string within the
        // body.
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    /**
     * Unlike toBody, there is no name/version envelope or nested data string; the fields form the
     * top level of the JSON. With needCommon, the grab-order common fields for one timestamp are
     * written into the caller's own map. A reused map therefore carries them into later calls,
     * while the default argument is a fresh map on each call.
     */
    fun toBodyGrabOrder(data: MutableMap<String, Any> = mutableMapOf(), needCommon: Boolean = true): RequestBody {
        val tm = Aerial.currentTime() / 1000L
        if (needCommon) {
            data.putAll(CommonParamUtil.getGrabOrderCommon(tm))
        }
        val json = GsonUtil.toJson(data)
        return RequestBody.create(MediaType.parse("application/json"), json);
    }


    /**
     * Returns the app version code, URL-encoded device brand, SDK level and device id. URLEncoder
     * with UTF-8 turns a brand such as "Foo Bar" into Foo+Bar.
     */
    fun riskParams(
        url: String,
        params: Map<String, Any?>,
    ): Map<String, Any?> {
        val map = HashMap<String, String>(params.size)
        params.forEach {
            map[it.key] = it.value.toString()
        }
        return mapOf(
            "xHllVersion" to AppUtils.getAppVersionCode(),
            "xHllBrand" to URLEncoder.encode(Build.BRAND, "UTF-8"),
            "xHllOsVersion" to Build.VERSION.SDK_INT,
            "xHllDeviceId" to DevicesUtils.getDeviceId(XLUtils.getContext()),
        )
    }


    /**
     * 协程发生异常时默认弹窗展示
     * 可直接重写
     */
    open fun onCoroutineError(ret: Int?, msg: String? = null, showToast: Boolean = true) {
        // showToast false turns the whole method into a no-op, which lets callers silence errors
        // without replacing the callback. Subclasses may override it.
        if (!showToast) {
            return
        }
        // With a top activity, the message shows as a normal or warning message depending on
        // whether toastType is 1. Without one, it falls back to ss, posted to the UI thread when
        // called from another thread. Every branch replaces a null or empty msg with the
        // network-unavailable text.
        ActivityUtils.getTopActivity()?.let {
            if (toastType == 1) {
                it.showNormalMessage(if (msg.isNullOrEmpty()) "网络不可用，请稍后重试" else msg)
            } else {
                it.showWarnMessage(if (msg.isNullOrEmpty()) "网络不可用，请稍后重试" else msg)
            }
        } ?: run {
            if (ThreadUtils.isMainThread()) {
                ss(if (msg.isNullOrEmpty()) "网络不可用，请稍后重试" else msg)
            } else {
                ThreadUtils.runOnUiThread {
                    ss(if (msg.isNullOrEmpty()) "网络不可用，请稍后重试" else msg)
                }
            }
        }
    }

    /* 获取string，供repository使用 */
    protected fun getString(id: Int): String {
        return ResUtil.getString(id)
    }

    /**
     * Returns the service that RetrofitManager.getSyncService gives for the interface class. The
     * reified overload below lets callers write getService<Api>().
     */
    fun <T> getService(clazz: Class<T>): T {
        return RetrofitManager.getSyncService(clazz)
    }

    inline fun <reified T> getService(): T = getService(T::class.java)

    /**
     * Maps five HTTP status codes to fixed messages. Any other code, such as 502, falls back to
     * the exception's own message().
     */
    private fun convertStatusCode(httpException: HttpException): String {
        return when {
            httpException.code() == 500 -> "服务器发生错误"
            httpException.code() == 404 -> "请求地址不存在"
            httpException.code() == 403 -> "请求被服务器拒绝"
            httpException.code() == 307 -> "请求被重定向到其他页面"
            httpException.code() == 429 -> "系统繁忙"
            else -> {
                httpException.message()
            }
        }
    }

    /**
     * Default error for launch: shows only the message half of getExceptionMsg through ss and
     * drops the code.
     */
    fun handleThrowable(e: Throwable) {
        ss(getExceptionMsg(e).second)
    }

    /**
     * Turns a throwable into a code and message for the error callbacks. Unknown host, timeout and
     * connect failures get -2, -3 and -4 with the same text, so only the code tells them apart.
     * Parse failures get -5, SSL -6, and anything else -1, the same code launch2 uses for a reply
     * without ret. An HttpException keeps its real status; for example a 404 gives 404 with the
     * missing-address text.
     */
    fun getExceptionMsg(e: Throwable): Pair<Int, String> {
        return when (e) {
            is UnknownHostException -> {
                Pair(-2, "网络不可用，请稍后重试")
            }

            is SocketTimeoutException -> {
                Pair(-3, "网络不可用，请稍后重试")
            }

            is ConnectException -> {
                Pair(-4, "网络不可用，请稍后重试")
            }

            is HttpException -> {
                Pair(e.code(), convertStatusCode(e))
            }

            is JsonParseException
            , is ParseException
            , is JSONException
            -> {
                Pair(-5, "数据解析错误")
            }

            is SSLException -> {
                Pair(-6, "证书出错，请稍后再试")
            }

            else -> {
                Pair(-1, "请求失败，请稍后再试")
            }
        }
    }

    /**
     * True for a CancellationException, including coroutine cancellation, and for an IOException
     * whose message is exactly Canceled. The comparison is case-sensitive, so any other message
     * counts as a real failure.
     */
    fun canceledByClient(exception: Throwable): Boolean {
        return exception is CancellationException || (exception is IOException && "Canceled" == exception.message)
    }

    /**
     * Removes every flag, so isFlying returns false for all names until fly marks them again. It
     * does not cancel any running job.
     */
    fun clearFlags() {
        flags.clear()
    }

}
