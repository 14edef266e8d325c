/*
 * Process-wide entry point that holds the parsed limit config, the single ApiDispatcher, an
 * optional event reporter and the global interceptor list. init must receive a non-empty JSON
 * config before isOpen and shouldControl can return true. Calls reach the queue through
 * deliverCall.
 */
package com.bellarix.lib_okhttp_optimize.dispatcher

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.bellarix.lib_okhttp_optimize.dispatcher.call.CallWrapper
import com.bellarix.lib_okhttp_optimize.dispatcher.config.ApiLimit
import com.bellarix.lib_okhttp_optimize.dispatcher.util.LogUtil
import kotlin.jvm.JvmStatic
import okhttp3.Interceptor
import org.json.JSONObject

object DispatcherManager {

    val GSON: Gson = GsonBuilder().create()

    const val CONTENT_TYPE_JSON = "application/json"

    const val CONFIG_KEY = "api-limit"

    var enableLog = true


    @Volatile
    var apiLimitConfig: ApiLimit? = null

    private var dataReporter: ((eventName: String, jobj: JSONObject) -> Unit)? = null

    /**
     * Read by OkHttpClientHooker, which adds these to each hooked client builder.
     */
    internal val globalInterceptors: MutableList<Interceptor> = ArrayList()

    private val dispatcher = ApiDispatcher()

    @JvmStatic
    fun init(config: String?) {
        LogUtil.i("dispatcher_tag", "init config:${config}")
        if (!TextUtils.isEmpty(config)) {
            apiLimitConfig = GSON.fromJson(config, ApiLimit::class.java)
            // If starting the dispatcher thread throws, the config is cleared, so isOpen turns
            // false and nothing is flow-controlled.
            try {
                dispatcher.init()

            } catch (e: Throwable) {
                LogUtil.i("init", "init fail :${e.message}")
                e.printStackTrace()
                apiLimitConfig = null
            }
        }
    }

    @JvmStatic
    fun registerDataReporter(dataReporter: (eventName: String, jobj: JSONObject) -> Unit) {
        this.dataReporter = dataReporter
    }

    @JvmStatic
    fun reportData(eventName: String, jobj: JSONObject) {
        // Events are dropped until a reporter is registered.
        dataReporter?.invoke(eventName, jobj)
    }

    @JvmStatic
    fun isOpen(): Boolean {
        return apiLimitConfig?.open ?: false
    }

    @JvmStatic
    fun shouldControl(path: String?): Boolean {
        val apiControlList = apiLimitConfig?.flowControlApiList
        if (isOpen()) {
            if (apiControlList != null
                && apiControlList.isNotEmpty()
                && !TextUtils.isEmpty(path) && apiControlList.contains(path)
            ) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun deliverCall(call: CallWrapper){
        dispatcher.addCall(call)
    }

    @JvmStatic
    fun addGlobalInterceptor(interceptor: Interceptor) {
        globalInterceptors.add(interceptor)
    }
}
