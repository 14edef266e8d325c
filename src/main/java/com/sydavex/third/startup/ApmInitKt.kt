/*
 * Starts HadesApm after wiring MQTT so that anonymousMqtt runs when no user is logged in. initApm
 * registers the listener and writes the executor flag and both hosts to XLStartupTrace.offline. It
 * then builds ApmInitParam from the debug flag, XLStartupTrace's start time, the two hosts, the
 * type and the launch chain, and calls HadesApm.init with onApmResult.
 */
package com.sydavex.third.startup

import android.content.Context
import com.ellenia.wp.lib.mqtt.IMqttListener
import com.ellenia.wp.lib.mqtt.MqttFacade
import com.wp.apmSdk.HadesApm
import com.sydavex.util.DevLog
import com.sydavex.util.tesla.ThreadPool

fun initApm(
    context: Context,
    type: String,
    isDebug: Boolean,
    isOpenExecutor: Boolean,
    launchHost: String,
    serverHost: String,
    isLogin: () -> Boolean,
    anonymousMqtt: () -> Unit,
    vararg chains: String
) {
    registerMqttCallbacks(isLogin, anonymousMqtt)
    val callback = onApmResult
    val trace = XLStartupTrace
    trace.offline(
        "initXlApm",
        "apmExeEnable=" + isOpenExecutor
                + "，launchHost=" + launchHost
                + "，serverHost=" + serverHost
    )
    val param = HadesApm.ApmInitParam()
        .setDebugMode(isDebug)
        .setAppStartTime(trace.getStartTime())
        .withLaunchServerHost(launchHost)
        .withApmServerHost(serverHost)
        .withType(type)
        .withLaunchChain(*chains)
    // The ThreadPool executor is handed to the SDK only when isOpenExecutor is true.
    if (isOpenExecutor) {
        param.setExecutorService(ThreadPool.getExecutor())
    }
    HadesApm.init(context, param, callback)
}

/**
 * isUserLoggedIn is read again on every onClosed, so a logout after registration is noticed.
 * anonymousMqtt runs once right away if nobody is logged in. It runs again each time a
 * non-anonymous user's connection closes while logged out.
 */
private fun registerMqttCallbacks(isUserLoggedIn: () -> Boolean, anonymousMqtt: () -> Unit) {
    MqttFacade.registerMqttListener(object : IMqttListener {
        override fun onAccessTokenInvalid(accessToken: String?, clientID: String?, userId: String?) {
            DevLog.logD("MqttFacade", "onAccessTokenInvalid:p0=$accessToken,p1=$clientID,p2=$userId")
        }

        override fun onRunned(clientID: String, userId: String) {
            DevLog.logD("MqttFacade", "onRunned:p0=$clientID,p1=$userId")
        }

        override fun onClosed(clientID: String, userId: String) {
            val isLogin = isUserLoggedIn.invoke()
            DevLog.logD("MqttFacade", "onClosed:p0=$clientID,p1=$userId,isLogin=$isLogin")
            if (!MqttFacade.isAnonymousUser(userId) && !isLogin) {
                anonymousMqtt.invoke()
            }
        }
    })

    if (!isUserLoggedIn.invoke()) {
        DevLog.logD("MqttFacade", "do anonymousMqtt")
        anonymousMqtt.invoke()
    }

}

/**
 * Ignores clientId and appId and returns an empty string for every result.
 */
private val onApmResult =
    HadesApm.IApmResultCallback { clientId, appId ->
        ""
        }
