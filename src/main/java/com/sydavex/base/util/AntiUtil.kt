/*
 * Starts the AntiDebug library with a remote config string and routes its logs and report events
 * into XLSensors. The thread pool built with each instance is handed to AntiDebug as its executor.
 * init does nothing when the config is empty or its isOpen value is missing or 0. Report events
 * are tracked with a platform_type field added to the library's params.
 */
package com.sydavex.base.util

import android.content.Context
import android.text.TextUtils

import com.wellaria.zenverex.client.antidebug.AntiDebug
import com.wellaria.zenverex.client.antidebug.log.IAntiLog
import com.therouter.TheRouterThreadPool
import com.sydavex.base.config.AntiMdapConfig
import com.sydavex.base.config.getAntiStr
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.bellarix.sensors.core.XLSensors

import org.json.JSONObject

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

/**
 * 反黑的工具类
 */
class AntiUtil {
    val tag: String = "AntiDebug"

    private val cpuCount = Runtime.getRuntime().availableProcessors()
    /**
     * cpuCount - 1 is capped at 6 and raised to at least 3: 2 CPUs give 3, 4 give 3, 8 give 6.
     */
    private val corePoolSize = max(3, min(cpuCount - 1, 6))
    /**
     * 8 CPUs give 17.
     */
    private val maximumPoolSize = cpuCount * 2 + 1
    private val keepAliveSeconds: Long = 3
    private val maxQueueSize = 5
    private val threadName = "AntiLibThread"
    /**
     * When all core threads are busy and the 5-slot queue is full, extra threads start up to
     * maximumPoolSize. Past that, the default AbortPolicy rejects the task with
     * RejectedExecutionException.
     */
    private var threadPoolExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
        corePoolSize, maximumPoolSize,
        keepAliveSeconds, TimeUnit.SECONDS,
        LinkedBlockingDeque(maxQueueSize),
        TheRouterThreadPool.newThreadFactory(threadName)
    )
    init {
        // Even core threads end after 3 idle seconds, so an unused pool holds no threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true)
    }

    fun init(context: Context) {
        val config= getAntiStr()
        DevLog.logD(tag,"AntiDebug:$config")
        if (TextUtils.isEmpty(config)) {
            XLSensors.logger().securityLog().i(tag, "config = null ")
            return
        }
        // A null parse result or null isOpen counts as 0, meaning closed.
        if ((GsonUtil.fromJson<AntiMdapConfig>(
                config,
                AntiMdapConfig::class.java
            )?.isOpen ?: 0) ==0) {
            return
        }
        AntiDebug.getInstance().setDebug(false)
            .setLog(object : IAntiLog {
                override fun e(tag: String, content: String) {
                    XLSensors.logger().securityLog().i(this@AntiUtil.tag, "$tag : $content")
                }

                override fun d(tag: String, content: String) {
                    XLSensors.logger().securityLog().i(this@AntiUtil.tag, "$tag : $content")
                }
            })
            .setReport { event, params ->
                XLSensors.logger().securityLog().i(tag, "$event : $params")
                val jsonObject = JSONObject()
                // platform_type is put first, so a params entry with the same key overwrites it.
                jsonObject.put("platform_type", "XL_ANDROID");
                for (entry in params.entries) {
                    jsonObject.put(entry.key, entry.value)
                }
                XLSensors.collector().track(event, jsonObject)
            }
            .setConfig(config)
            .setExecutor(threadPoolExecutor)
            .start(context) {
                // This callback only logs.
                XLSensors.logger().securityLog().d(tag, "onDebug will kill this app")
            }
    }
}
