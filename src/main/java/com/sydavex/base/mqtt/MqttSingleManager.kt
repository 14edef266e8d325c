/*
 * Wraps the MQTT facade as one process-wide instance. initMqttImpl builds the connection config
 * from the logged-in account, the environment and the "mqtt" host. It swaps in a single
 * IMqttListener, connects, and then re-subscribes the OBLAVEX push. Push and IM subscriptions are
 * cached by bizTag, so close() can unsubscribe every one of them before shutting the facade down.
 * Two paths lead into handleAccessTokenInvalid: the listener's onAccessTokenInvalid and the status
 * listener's configFailed. That handler acts once per init, and it closes, logs out and opens
 * login on the main thread.
 */
package com.sydavex.base.mqtt

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.lib.mqtt.ChannelTypeEnum
import com.ellenia.wp.lib.mqtt.IMqttConnectListener
import com.ellenia.wp.lib.mqtt.IMqttListener
import com.ellenia.wp.lib.mqtt.IMqttStatusListener
import com.ellenia.wp.lib.mqtt.MqttConfigOption
import com.ellenia.wp.lib.mqtt.MqttFacade
import com.ellenia.wp.lib.mqtt.log.LogLevel
import com.ellenia.wp.lib.mqtt.token.TokenConfigResult
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sydavex.base.R
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.config.getServiceStartResult
import com.sydavex.base.config.mqttExecutorOn
import com.sydavex.base.config.showMQTTServiceNotification
import com.sydavex.base.delegate.getExternalActivityName
import com.sydavex.base.sensor.AccountSensor
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.XLUtils
import com.sydavex.util.createNotification
import com.sydavex.util.tesla.ThreadPool
import com.bellarix.account.user.XLAccountManager
import com.bellarix.account.user.logout.Logout
import com.bellarix.sensors.core.XLSensors
import org.eclipse.paho.android.service.MqttNotificationManager
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * mqttSDK二次封装
 */
class MqttSingleManager private constructor() {

    companion object {

        const val OBLAVEX = "hll_oblavex"
        const val TAG = "HllMqttPush"

        const val BIZ_TAG_HOME_NEW_USER_COUPON = "monitor.user.coupon.remind"
        const val BIZ_TAG_HOME_ORDER_STATUS_CHANGE = "monitor.user.refresh.index.controller"
        const val BIZ_TAG_USER_COMMON_NOTICE_REFRESH = "monitor.user.common.notice.refresh"

        const val UPLOAD_CUSTOMER_LOCATION = "upload_customer_location"

        /**
         * The lazy delegate is synchronized, and the constructor is private, so every caller on
         * any thread gets this one instance.
         */
        private val sInstance: MqttSingleManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MqttSingleManager()
        }

        fun getInstance(): MqttSingleManager {
            return sInstance
        }

        // The same instance, under the name most callers use.
        val sIns: MqttSingleManager get() = sInstance
    }


    /**
     * Each connection, status and SDK log message passes through here. It goes to both the sensors
     * logger and DevLog under TAG.
     */
    fun mqttLog(msg: String) {
        XLSensors.logger().log().i(TAG, "msg=$msg")
        DevLog.log(TAG, msg)
    }

    private fun getCurrentChannel(): ChannelTypeEnum {
        // Stg is checked before pre. Any other environment, release included, falls through to the
        // production channel.
        return if (EnvUtil.isStg2()) {
            ChannelTypeEnum.MQTT_STG
        } else if (EnvUtil.isPre2()) {
            ChannelTypeEnum.MQTT_PRE
        } else {
            ChannelTypeEnum.MQTT_PRD
        }
    }

    /**
     * 给MQTT连接使用的fid
     * */
    fun getFid(): String {
        // Returns an empty string when no user info is loaded. That same value becomes the
        // connection's userId and the key for isConnect.
        return XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""
    }

    /**
     * Connection state is looked up by the current user's fid, so after an account switch it
     * reflects the new user.
     */
    fun isConnect(): Boolean = MqttFacade.isConnected(getFid())

    /**
     * 初始化mqtt组件
     */
    fun initMqtt(context: Context, alreadyLogin: Boolean) {
        // alreadyLogin only decides whether connectComplete sends the login trace event.
        initMqttImpl(context, alreadyLogin, null)
    }

    /**
     * 用指定的 accessToken 连接 MQTT
     */
    fun debugInitMqtt(context: Context, accessToken: String) {
        // Passes alreadyLogin as false, so no trace is sent. The given token takes priority over
        // the session token.
        initMqttImpl(context, false, accessToken)
    }

    private fun initMqttImpl(context: Context, alreadyLogin: Boolean, accessToken: String?) {
        // The shared notification is only filled in once per process. The config below builds a
        // fresh one on every init.
        if (MqttNotificationManager.getInstance().notification == null) {
            MqttNotificationManager.getInstance().notification = createNotification(
                context.applicationContext,
                getExternalActivityName(),
                R.mipmap.module_base_app_launcher,
                R.mipmap.module_base_app_launcher,
                ResUtil.getString(R.string.i18n_location_notification_content)
            )
        }


        // All three server hosts read the same "mqtt" key, so the hosts do not differ by
        // environment here. The access token is taken first from the explicit argument, then from
        // the session token, else the empty string. Hiding the notification and disabling
        // keep-alive both come from one flag, so they always change together.
        val config: MqttConfigOption =
            MqttConfigOption.build()
                .setContext(XLUtils.getContext())
                // userId提供方
                .setUserId(XLAccountManager.getInstance().loadUserInfo()?.userFid ?: "")
                .setAppType("android_xl_uapp")
                .setChannel(getCurrentChannel())
                .setServerHostPrd(getHostByKey("mqtt") ?: "")
                .setServerHostPre(getHostByKey("mqtt") ?: "")
                .setServerHostStg(getHostByKey("mqtt") ?: "")
                .setDebugLogEnable(!EnvUtil.isRelease2())
                .setDispatchMsgOnMainThread(true)
                .setAccessToken(
                    accessToken
                        ?: XLAccountManager.getInstance().loadSession()?.token
                        ?: ""
                )
                // 是否有保活通知
                .setHideNotification(!showMQTTServiceNotification())
                //关闭系统保活
                .setDisableKeepAlive(!showMQTTServiceNotification())
                .setNotification(
                    createNotification(
                        XLUtils.getContext(),
                        getExternalActivityName(),
                        R.mipmap.module_base_app_launcher,
                        R.mipmap.module_base_app_launcher,
                        ResUtil.getString(R.string.i18n_location_notification_content)
                    )
                )
                .setConnectListener(object : IMqttConnectListener {
                    // b is logged as the reconnect flag. The trace records userId, or 0 when no
                    // user is loaded, plus the current time.
                    override fun connectComplete(b: Boolean, s: String?) {
                        mqttLog("连接成功 connectComplete  reconnect: $b" + "serverURI: $s")
                        if (alreadyLogin) {
                            AccountSensor.Builder()
                                .putParams(
                                    "userid",
                                    XLAccountManager.getInstance().loadUserInfo()?.userId ?: 0L
                                )
                                .putParams(
                                    "time",
                                    Aerial.currentTime()
                                )
                                .build()
                                .trace()
                        }
                    }

                    // When the throwable or its message is null or empty, the log line is just
                    // "null" and the throwable itself is not printed.
                    override fun connectionLost(throwable: Throwable?) {
                        mqttLog(
                            if (!throwable?.message.isNullOrEmpty())
                                "连接断开 connectionLost throwable: $throwable"
                            else
                                "null"
                        )
                    }
                })
                //mqtt日志回调
                .setLogCallback { level, tag, msg ->
                    if (level.level >= LogLevel.normal.level && EnvUtil.isProduction()) {
                        // In production, SDK messages at level normal or higher are dropped. Lower
                        // levels and all non-production messages still reach mqttLog.
                        return@setLogCallback
                    }
                    mqttLog(msg)
                }
                .setTrackCallback { eventName, json ->
                    // mqtt消息接收成功事件去掉nTPTimeInterval统计字段
                    if ("mqtt_receive_success" == eventName && json.has(
                            "nTPTimeInterval"
                        )
                    ) {
                        // The json object is changed in place before tracking. Other events are
                        // forwarded unchanged.
                        json.remove("nTPTimeInterval")
                    }
                    SensorsDataAPI.sharedInstance().track(eventName, json)
                }
                .setServiceStartResult(getServiceStartResult())
                .setStatusListener(object : IMqttStatusListener {
                    override fun configSuccess(tokenConfigResult: TokenConfigResult?) {
                        mqttLog("configSuccess")
                    }

                    // Detection is a plain substring match on the exception message. A null
                    // message skips the token handling.
                    override fun configFailed(exception: Exception?) {
                        mqttLog("configFailed error: ${exception?.message}")
                        // 错误信息含 token 错误码时按 token 失效处理
                        if (exception?.message?.contains("10004") == true) {
                            mqttLog("configFailed detected token error, trigger handleAccessTokenInvalid")
                            handleAccessTokenInvalid()
                        }
                    }

                    override fun connectSuccess(statusCode: Int) {
                        mqttLog("connectSuccess")
                    }

                    override fun connectFailed(statusCode: String?, throwable: Throwable?) {
                        mqttLog("connectFailed: $statusCode, $throwable")
                    }

                    override fun connectClosed(statusCode: String?, throwable: Throwable?) {
                        mqttLog("connectClosed: $statusCode, $throwable")
                    }

                    override fun customClosed() {
                        mqttLog("customClosed")
                    }
                })
        // 开启线程管理
        if (mqttExecutorOn()) {
            // Runs only when the switch is on; otherwise no executor is set here.
            config.setExecutorService(ThreadPool.getExecutor())
        }
        // token 失效监听
        isAccessTokenInvalidHandled = false
        // Drops the listener from the previous init, so repeated inits do not stack duplicate
        // token-invalid handlers.
        mqttListener?.let {
            MqttFacade.unRegisterMqttListener(it)
        }
        val tempListener = object : IMqttListener {
            override fun onAccessTokenInvalid(accessToken: String?, clientID: String?, userId: String?) {
                mqttLog("onAccessTokenInvalid clientID=$clientID,userId=$userId")
                handleAccessTokenInvalid()
            }

            override fun onRunned(clientID: String?, userId: String?) {
                mqttLog("onRunned clientID=$clientID,userId=$userId")
            }

            override fun onClosed(clientID: String?, userId: String?) {
                mqttLog("onClosed clientID=$clientID,userId=$userId")
            }

        }
        // Kept in the field so the next init can unregister exactly this object.
        mqttListener = tempListener
        MqttFacade.registerMqttListener(tempListener)
        // The listener is registered before connecting. The push subscription is made after the
        // connect call.
        MqttFacade.connect(config)
        // close() clears the push map, so each init re-subscribes the OBLAVEX tag; if it is already
        // cached, subscribePush replaces it.
        subscribePush(oblaVexMqttPushMsg)
    }

    /**
     * 发送IM消息
     */
    fun sendIm(bizTag: String, bizMessageId: String, message: String, userFid: String) {
        // When disconnected, the message is dropped after a log line. Nothing is queued or
        // retried.
        if (!isConnect()) {
            mqttLog("send im,mqtt is not connected,bizTag:$bizTag,msgId:$bizMessageId")
            return
        }
        try {
            // This json is built only for the log line; the facade receives the raw arguments. Any
            // throwable is printed and swallowed, so callers never see a failure.
            val json = JSONObject()
            json.put("bizTag", bizTag)
            json.put("bizId", bizMessageId)
            mqttLog("json:$json")
            MqttFacade.sendIm(userFid, bizMessageId, bizTag, message)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }


    /**
     * 发送Monitor消息
     */
    fun sendMonitor(bizTag: String, bizMessageId: String, message: String) {
        // Same guard as sendIm: a message sent while disconnected is logged and discarded.
        if (!isConnect()) {
            mqttLog("send monitor,mqtt is not connected,bizTag:$bizTag,msgId:$bizMessageId")
            return
        }
        try {
            val json = JSONObject()
            json.put("bizTag", bizTag)
            json.put("bizId", bizMessageId)
            mqttLog("json:$json")
            MqttFacade.sendMonitor(bizMessageId, bizTag, message)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Created once per instance. The same object is re-subscribed on every init after close()
     * empties the cache.
     */
    private val oblaVexMqttPushMsg = OblaVexMqttMsg(OBLAVEX)

    /**
     * Holds one entry per bizTag; a later subscribe to the same tag overwrites the earlier entry.
     */
    private val mqttPushMsgCacheMap = ConcurrentHashMap<String, MqttPushMsg>()

    fun subscribePush(mqttPushMsg: MqttPushMsg) {

        //重复订阅，会先取消订阅
        MqttFacade.unSubscribePush(mqttPushMsg.bizTag, mqttPushMsg.callback)

        // Only this object's own earlier subscription is dropped: another page listening to the
        // same tag (the order page under the lock screen) keeps its callback.
        mqttPushMsgCacheMap[mqttPushMsg.bizTag] = mqttPushMsg
        // The preceding unsubscribe of this same callback keeps repeated calls from registering it
        // twice.
        MqttFacade.subscribePush(mqttPushMsg.bizTag, mqttPushMsg.callback)
    }

    fun unSubscribePush(mqttPushMsg: MqttPushMsg?) {
        // A null argument is a no-op, so callers can pass a possibly-unset field.
        if (mqttPushMsg == null) {
            return
        }

        MqttFacade.unSubscribePush(mqttPushMsg.bizTag, mqttPushMsg.callback)
        // The cache entry is removed by tag alone, whichever object is stored under it.
        mqttPushMsgCacheMap.remove(mqttPushMsg.bizTag)
    }

    private val mqttImMsgCacheMap = ConcurrentHashMap<String, MqttImMsg>()

    fun subscribeIm(mqttImMsg: MqttImMsg) {
        //重复订阅，会先取消订阅
        unSubscribeIm(mqttImMsgCacheMap[mqttImMsg.bizTag])
        mqttImMsgCacheMap[mqttImMsg.bizTag] = mqttImMsg
        MqttFacade.subscribeIm(mqttImMsg.bizTag, mqttImMsg.callback)
    }

    fun unSubscribeIm(mqttImMsg: MqttImMsg?) {
        if (mqttImMsg == null) {
            return
        }
        MqttFacade.unSubscribeIm(mqttImMsg.bizTag, mqttImMsg.callback)
        mqttImMsgCacheMap.remove(mqttImMsg.bizTag)
    }

    fun close() {
        // Unsubscribes everything from both caches first, then clears them, and only then closes
        // the facade.
        mqttImMsgCacheMap.forEach { (key, value) ->
            MqttFacade.unSubscribeIm(key, value.callback)
        }

        mqttPushMsgCacheMap.forEach { (key, value) ->
            MqttFacade.unSubscribePush(key, value.callback)
        }

        mqttImMsgCacheMap.clear()
        mqttPushMsgCacheMap.clear()
        MqttFacade.close()
    }

    /**
     * Only one listener is held at a time; initMqttImpl replaces it.
     */
    private var mqttListener: IMqttListener?= null
    
    /**
     * Guards handleAccessTokenInvalid so that only the first report after each init acts. It is
     * reset only in initMqttImpl.
     */
    @Volatile
    private var isAccessTokenInvalidHandled = false

    /**
     * 统一处理 token 失效：MQTT 关闭、logout、跳登录
     */
    private fun handleAccessTokenInvalid() {
        if (isAccessTokenInvalidHandled) {
            mqttLog("handleAccessTokenInvalid already handled, skip")
            return
        }
        // Set before posting, so a second report arriving before the posted block runs is skipped.
        isAccessTokenInvalidHandled = true

        // The steps run on the main thread in this order: the MQTT subscriptions are closed before
        // the session is logged out, then login opens, then observers are told.
        Handler(Looper.getMainLooper()).post {
            close()
            XLAccountManager.getInstance().logout(
                Logout.LogoutByTokenInvalid
            )
            XLUserManager.goToLogin(
                null,
                false,
                null,
                null
            )
            // Broadcasts true on the "logout" channel to any LiveEventBus observers.
            LiveEventBus.get("logout").post(true)
        }
    }
}
