/*
 * Wraps the IM module's HllChatHelper for this app and wires it to vendor push, notifications and
 * analytics. init builds one IMConfig from manifest metadata, host config and resources, hands it
 * to HllChatHelper, registers an IM event listener and an analytics observer, then turns on the
 * device vendor's offline push. Push tokens arrive asynchronously in XLImOfflinePushAuth.imToken,
 * and a successful login uploads them through uploadBusinessIDAndToken. Most other entry points
 * pass straight to HllChatHelper with an IMlBackImpl that names an XLImAction and forwards
 * success, error and after events to optional lambdas. Incoming messages raise system
 * notifications or in-app banners, and tapping one returns here to open a C2C chat by the sender's
 * IM id.
 */
package com.sydavex.base.im

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Pair
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.common.data.ApiException
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.push.HmsMessaging
import com.igexin.assist.control.honor.HoPushManager
import com.wellaria.zenverex.im.ChatAccountChangeHander
import com.wellaria.zenverex.im.HllChatHelper
import com.wellaria.zenverex.im.bean.ChatConfig
import com.wellaria.zenverex.im.bean.ConversationsWrap
import com.wellaria.zenverex.im.bean.IMConfig
import com.wellaria.zenverex.im.encrypt.IEncrypt
import com.wellaria.zenverex.im.observer.IMBuriedPointObservable
import com.wellaria.zenverex.im.tuikit.base.IMEventListener
import com.wellaria.zenverex.im.tuikit.modules.conversation.ConversationManagerKit
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo
import com.wellaria.zenverex.im.ui.activity.C2CChatActivity
import com.wellaria.zenverex.sharesdk.utils.AppUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.listener.IPushQueryActionListener
import com.vivo.push.util.VivoPushException
import com.sydavex.base.R
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.config.im
import com.sydavex.base.config.imDoForeground
import com.sydavex.base.config.isEnableCryptSwitch
import com.sydavex.base.sensor.IMSensor
import com.sydavex.base.util.AesCryptoHelper
import com.sydavex.base.util.HWSubcontractHelper
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.showNormalNotification
import com.sydavex.foundation.ui.innerpush.InnerPushHelper
import com.sydavex.foundation.ui.innerpush.InsideNotificationLayout
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.RomUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.sensors.core.XLSensors
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushMessage
import com.jeremyliao.liveeventbus.LiveEventBus
import com.google.gson.Gson
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds one piece of mutable state itself, the unreadWatchers map; login, push token and
 * conversation state live in HllChatHelper and XLImOfflinePushAuth.
 */
object XLImManager {

    const val TAG = "XLImManager"

    /**
     * Handed to the IM config through withPage in init.
     */
    const val PAGE_SIZE = 10


    const val ERROR_CODE_DRIVER_UNREGISTER = 11155

    /**
     * Steps run in a fixed order: build the config, initialise HllChatHelper with it, register the
     * event listener, start the analytics observer, then start offline push. The two position
     * parameters are used only to build the location business call.
     */
    fun init(
        app: Application,
        sendPositionActivityClz: Class<out Activity>,
        showPositionActPath: String
    ) {
        // IM_APP_ID must be present in the manifest meta-data and must be numeric. If it is
        // absent, the !! throws; if it is not numeric, parseInt throws. Either way init stops
        // before HllChatHelper is set up.
        val imAppId: String? = AppUtils.getMetaData(app, "IM_APP_ID")
        // The force-offline handler always emits FALSE. The IM host comes from the host config key
        // "im", and logging is on in every build except release.
        val b: IMConfig.Builder = IMConfig.Builder()
            .withAppType("la_u")
            .withAppId(Integer.parseInt(imAppId!!))
            .withApplication(app)
            .withCommonWords(getCommonWords())
            .withImLocationBusnessCall(
                createLocationBusinessCall(
                    sendPositionActivityClz,
                    showPositionActPath
                )
            )
            .withEveType(getEnvType())
            .withHeaderProvider(createHeadersProvider())
            .withImIp(getHostByKey("im"))
            .withPage(PAGE_SIZE)
            .enableLog(!EnvUtil.isRelease2())
            .withDefaultHeadResId(R.drawable.lib_common_user_default, R.drawable.lib_common_driver_head)
            .withImageEngine(ImGlideEngine.getInstance())
            .withOrderOverHint(ResUtil.getString(R.string.i18n_im_order_over_hint))
            .withImOnForceOffLineHander { Observable.just(java.lang.Boolean.FALSE) }
            .withIEncrypt(object : IEncrypt {
                // The secret id is read from the host config on each call, under "sign_key".
                override fun secretId(): String {
                    return getHostByKey("sign_key")
                }

                // Always reports the encryptor as ready, so the IM module never waits on it.
                override fun hasInit(): Boolean {
                    return true
                }
            })
            .withLogInternalLogger { p0, _ ->
                XLSensors.logger().createOnline().i(TAG, "IMInternalLogger p0 = $p0")
            }
            .withPermissionCallback(createPermissionCallback())
            .withAppParaProvider(createAppParaProvider())
            .withAutoShowCommentLanguage(true)
            .withTheme(R.style.XLImTheme)
            .enablePhoneCheck(true)
            .withC2CChatPageLoad {
                // Runs whenever the IM module reports a C2C chat page load, and passes the value
                // it receives on to showIMTipDialog.
                showIMTipDialog(it)
            }
            .withIsEnableCrypto(isEnableCryptSwitch())

        // The key and IV are read from AesCryptoHelper.keyAndIv. A missing entry is passed as an
        // empty string rather than null.
        val config: IMConfig = b
            .withAesKeyAndIV(
                (AesCryptoHelper.keyAndIv["key"] ?: ""),
                (AesCryptoHelper.keyAndIv["iv"] ?: "")
            )
            .build()
        // Everything below relies on the helper already holding this config, so the listener and
        // observer are registered only after this call.
        HllChatHelper.get().init(config)

        // ImSDK数据上报事件监听注册
        registerImEventListener()
        // 观察IM组件埋点事件
        imBuriedPointObserve()

        //初始化离线推送
        initOfflinePush(app)
    }

    /**
     * Registers with exactly one vendor push service, chosen by ROM. Honor, Huawei and vivo store
     * their token in XLImOfflinePushAuth.imToken once it arrives. The Xiaomi and OPPO branches
     * store no token here.
     */
    @Throws(VivoPushException::class)
    private fun initOfflinePush(context: Context) {
        // The OPPO support check runs before the ROM checks. If it throws, the device is treated
        // as unsupported rather than failing init.
        var support = false
        try {
            support = HeytapPushManager.isSupportPush(context)
        } catch (e: Throwable) {
            // 不支持时按 false 处理
        }
        // Branches are tried in order, and only the first match runs: Xiaomi, then Honor, then
        // Huawei, then vivo, then OPPO. Because Honor is checked before Huawei, a device that is
        // both goes to the Honor service.
        if (RomUtils.isXiaomi()) {

            //初始化小米插件推送
            MiPushClient.registerPush(context, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY")

        } else if (HWSubcontractHelper.isHonor()) {

            //初始化荣耀推送
            val mHoPushManager = HoPushManager(context)
            // The device is registered and push is switched on before the token is requested on a
            // separate thread.
            mHoPushManager.register(context)
            mHoPushManager.turnOnPush(context)
            // The token request runs on its own thread so that it never blocks init's caller. The
            // token lands in imToken at some later point, possibly after login has already
            // uploaded.
            object : Thread() {
                override fun run() {
                    try {
                        val token = mHoPushManager.getToken(context)
                        if (!TextUtils.isEmpty(token)) {
                            // An empty token is ignored, so any token already stored is kept.
                            XLImOfflinePushAuth.imToken = token
                        }
                    } catch (e: ApiException) {
                        // A failed token request is only logged. imToken is left unchanged.
                        XLSensors.logger().createOnline().i(TAG, "Honor get pushToken failed, $e")
                    }
                }
            }.start()

        } else if (RomUtils.isHuawei()) {

            //初始化华为离线推送
            HmsMessaging.getInstance(context).turnOnPush()
                .addOnCompleteListener { task ->
                    if (task != null && task.isSuccessful) {
                        XLSensors.logger().createOnline().i(TAG, "huawei turnOnPush Complete")
                    } else {
                        XLSensors.logger().createOnline().i(
                            TAG,
                            "huawei turnOnPush failed: ret= " + task?.exception?.message
                        )
                    }
                }

            // The Huawei token is fetched on a separate thread because HmsInstanceId.getToken is a
            // blocking call.
            object : Thread() {
                override fun run() {
                    try {
                        // The app id comes from the AGConnect config under "client/app_id", and
                        // the token is requested for the "HCM" scope.
                        val appId: String = AGConnectServicesConfig.fromContext(context)
                            .getString("client/app_id")
                        val token: String = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                        if (!TextUtils.isEmpty(token)) {
                            XLImOfflinePushAuth.imToken = token
                        }
                    } catch (e: com.huawei.hms.common.ApiException) {
                        XLSensors.logger().createOnline()
                            .i(TAG, "huawei get pushToken failed, $e")
                    }
                }
            }.start()
        } else if (RomUtils.isVivo()) {
            // The client is initialised with the privacy statement marked as agreed, which has to
            // happen before turnOnPush below.
            PushClient.getInstance(context)
                .initialize(PushConfig.Builder().agreePrivacyStatement(true).build())

            XLSensors.logger().createOnline().i(
                TAG,
                "vivo support push: " + PushClient.getInstance(context).isSupport()
            )
            // A state of 0 means push was switched on, and only then is the reg id requested. Any
            // other state is only logged.
            PushClient.getInstance(context).turnOnPush { p0 ->
                if (p0 == 0) {
                    PushClient.getInstance(context)
                        .getRegId(object : IPushQueryActionListener {
                            override fun onSuccess(regId: String?) {
                                XLSensors.logger().createOnline()
                                    .i(TAG, "vivopush open vivo push success regId = $regId")
                                // A null or empty reg id leaves imToken unchanged.
                                if (regId != null && regId.isNotEmpty()) {
                                    XLImOfflinePushAuth.imToken = regId
                                }
                            }

                            override fun onFail(errCode: Int?) {
                                XLSensors.logger().createOnline()
                                    .i(TAG, "vivopush open vivo push fail， errCode = $errCode")
                            }
                        })
                } else {
                    XLSensors.logger().createOnline()
                        .i(TAG, "vivopush open vivo push fail state = $p0")
                }
            }

        } else if (support) {
            //初始化oppo插件推送
            val pushImp = OPPOPushImpl()
            // The OPPO manager is initialised before register is called. Registration results go
            // to OPPOPushImpl.
            HeytapPushManager.init(context, false)
            HeytapPushManager.register(
                context,
                "YOUR_OPPO_PUSH_APP_KEY",
                "YOUR_OPPO_PUSH_APP_SECRET",
                pushImp
            )
        }
    }

    /**
     * 上报离线推送的 businessId 和 token
     */
    fun uploadBusinessIDAndToken() {
        // The upload uses whatever business id and token XLImOfflinePushAuth holds right now. If a
        // vendor token thread has not finished yet, the token sent is the one stored at that
        // point.
        XLSensors.logger().createOnline().i(
            TAG,
            "upload businessId=${XLImOfflinePushAuth.getBusinessId()}, token = ${XLImOfflinePushAuth.imToken}"
        )
        val config = V2TIMOfflinePushConfig(XLImOfflinePushAuth.getBusinessId(), XLImOfflinePushAuth.imToken)
        // The outcome is only logged, and no caller is told about it. Calling this again simply
        // sends the current values again.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, object : V2TIMCallback {
            override fun onError(code: Int, desc: String) {
                XLSensors.logger().createOnline().i(TAG, "setOfflinePushToken err code = $code")
            }

            override fun onSuccess() {
                XLSensors.logger().createOnline().i(TAG, "setOfflinePushToken success")
            }
        })
    }

    /**
     * Both parameters have defaults, so updateMyAccountInfo() sends an empty phone with biz type
     * "la_u".
     */
    fun updateMyAccountInfo(phone: String = "",bizType: String = "la_u") {
        ChatAccountChangeHander.upDateMyAccountInfo(phone, bizType)
    }



    /**
     * Does nothing at all when the account has no user info or no phone: neither callback runs and
     * no login is attempted.
     */
    fun login(
        success: (() -> Unit)? = null,
        error: ((p0: String?, p1: Int, p2: String?) -> Unit)? = null
    ) {
        XLAccountManager.getInstance().loadUserInfo()?.phone?.let {
            // The account info is updated with the phone before iMlogin starts.
            updateMyAccountInfo(it)
            HllChatHelper.get().iMlogin(object : IMlBackImpl<Boolean?> {
                override fun action() = XLImAction.Login

                override fun extraInfo(extraMap: MutableMap<String, Any>): String {
                    // The phone is added to the extra info that IMlBackImpl builds for this
                    // action.
                    extraMap["phone"] = it
                    return super.extraInfo(extraMap)
                }

                override fun onSuccess(p0: Boolean?) {
                    super.onSuccess(p0)
                    // On success, three steps run in order: post im_login_success on LiveEventBus,
                    // call the caller's success lambda, then upload the push business id and
                    // token.
                    LiveEventBus.get("im_login_success").post(true)
                    success?.invoke()
                    uploadBusinessIDAndToken()
                }

                override fun onError(p0: String?, p1: Int, p2: String?) {
                    super.onError(p0, p1, p2)
                    error?.invoke(p0, p1, p2)
                }
            })
        }
    }

    fun logout(
        success: (() -> Unit)?
    ) {
        // There is no error override, so a failed logout never calls success. The base IMlBackImpl
        // handling applies instead.
        HllChatHelper.get().logout(object : IMlBackImpl<Boolean> {
            override fun action() = XLImAction.Logout

            override fun onSuccess(p0: Boolean?) {
                super.onSuccess(p0)
                success?.invoke()
            }
        })
    }

    fun isLogin(): Boolean = HllChatHelper.get().isImLogin()

    fun doForeground() {
        // Skipped entirely when the imDoForeground config switch is off.
        if (!imDoForeground()) {
            return
        }
        HllChatHelper.get().doForeground(object : IMlBackImpl<Boolean> {
            override fun action() = XLImAction.DoForeground
        })
    }

    fun loadConversation(
        page: Int = 0,
        context: Any,
        success: ((MutableLiveData<ConversationsWrap?>) -> Unit),
        error: ((p0: String?, p1: Int, p2: String?) -> Unit),
        after: (() -> Unit)
    ): Disposable {
        // Returns the helper's Disposable so the caller can cancel the load. page defaults to 0.
        return HllChatHelper.get().getConversions(
            object : IMlBackImpl<MutableLiveData<ConversationsWrap?>?> {
                override fun action() = XLImAction.LoadConversation

                override fun onAfter() {
                    super.onAfter()
                    after()
                }

                override fun onSuccess(p0: MutableLiveData<ConversationsWrap?>?) {
                    super.onSuccess(p0)
                    // A null result is dropped without calling either lambda. after still fires
                    // through onAfter.
                    if (p0 != null) {
                        success(p0)
                    }
                }

                override fun onError(p0: String?, p1: Int, p2: String?) {
                    super.onError(p0, p1, p2)
                    error(p0, p1, p2)
                }
            }, page, false, context
        )
    }


    fun markC2CMessageAsRead(
        id: String,
        success: ((p0: Any?) -> Unit)?,
        error: ((p0: String?, p1: Int, p2: String?) -> Unit)?
    ) {
        // The conversation id is recorded in the extra info. Each callback runs the base handling
        // first, then the caller's lambda.
        HllChatHelper.get().markC2CMessageAsRead(id, object : IMlBackImpl<Any?> {
            override fun action() = XLImAction.MarkC2CMessageAsRead

            override fun extraInfo(extraMap: MutableMap<String, Any>): String {
                extraMap["id"] = id
                return super.extraInfo(extraMap)
            }

            override fun onSuccess(p0: Any?) {
                super.onSuccess(p0)
                success?.invoke(p0)
            }

            override fun onError(p0: String?, p1: Int, p2: String?) {
                super.onError(p0, p1, p2)
                error?.invoke(p0, p1, p2)
            }
        })
    }

    fun markAllMessageAsRead(
        success: ((p0: Boolean?) -> Unit)?,
        error: ((p0: String?, p1: Int, p2: String?) -> Unit)?
    ) {
        // Each callback runs the base handling first, then the caller's optional lambda.
        HllChatHelper.get().markAllMessageAsRead(object : IMlBackImpl<Boolean?> {
            override fun action() = XLImAction.MarkAllMessageAsRead

            override fun onSuccess(p0: Boolean?) {
                super.onSuccess(p0)
                success?.invoke(p0)
            }

            override fun onError(p0: String?, p1: Int, p2: String?) {
                super.onError(p0, p1, p2)
                error?.invoke(p0, p1, p2)
            }
        })
    }

    fun toChat(
        callPage: String,
        toChatPhone: String,
        error: ((p0: String?) -> Unit)? = null
    ) {
        // Opens the chat by phone number, and chatConfig tags it with callPage as page_source.
        HllChatHelper.get().toC2CChat(toChatPhone, object : IMlBackImpl<Boolean?> {
            override fun action() = XLImAction.C2CChat

            override fun extraInfo(extraMap: MutableMap<String, Any>): String {
                extraMap["toChatPhone"] = toChatPhone
                return super.extraInfo(extraMap)
            }

            // The error lambda receives only the third error argument. There is no success
            // callback.
            override fun onError(p0: String?, p1: Int, p2: String?) {
                error?.invoke(p2)
            }
        }, chatConfig(callPage))
    }

    fun toChatByImId(
        callPage: String,
        imId: String,
        onAfter: (() -> Unit)? = null,
        error: ((p0: String?, p1: Int) -> Unit)? = null
    ) {
        // Opens the chat by IM id. onAfter runs the caller's lambda after the base handling.
        HllChatHelper.get().toC2CChatByImid(imId, object : IMlBackImpl<Boolean?> {
            override fun action() = XLImAction.C2CChatByImId

            override fun extraInfo(extraMap: MutableMap<String, Any>): String {
                extraMap["imId"] = imId
                return super.extraInfo(extraMap)
            }

            override fun onAfter() {
                super.onAfter()
                onAfter?.invoke()
            }

            override fun onError(p0: String?, p1: Int, p2: String?) {
                super.onError(p0, p1, p2)
                // The caller's lambda receives the arguments in a different order, (p2, p1). The
                // first argument is not passed on.
                error?.invoke(p2, p1)
            }
        }, chatConfig(callPage))
    }

    /**
     * 聊天页埋点参数中带上来源页面
     */
    private fun chatConfig(callPage: String): ChatConfig {
        // Builds a config whose provider adds ("page_source", callPage) to the chat page's
        // buried-point parameter list.
        return ChatConfig.Builder()
            .setBuriedPointParamProvider { _, list ->
                list.add(Pair("page_source", callPage))
            }.build()
    }

    fun deleteConversation(
        conversationInfo: ConversationInfo,
        success: (() -> Unit)?,
        error: ((p0: String?, p1: Int, p2: String?) -> Unit)?
    ) {
        // conversationInfo.id is recorded in the extra info under the key "Id". success receives
        // no result.
        HllChatHelper.get().deleteConversation(conversationInfo, object : IMlBackImpl<Any?> {
            override fun action() = XLImAction.DeleteConversation

            override fun extraInfo(extraMap: MutableMap<String, Any>): String {
                extraMap["Id"] = conversationInfo.id
                return super.extraInfo(extraMap)
            }

            override fun onSuccess(p0: Any?) {
                super.onSuccess(p0)
                success?.invoke()
            }

            override fun onError(p0: String?, p1: Int, p2: String?) {
                super.onError(p0, p1, p2)
                error?.invoke(p0, p1, p2)
            }
        })
    }


    /**
     * [IMEventListener] CallBackListener 数据上报
     */
    private fun registerImEventListener() {
        // A single listener registered during init. Each override calls the base method first,
        // then logs; some also broadcast to app code.
        HllChatHelper.get().addImEventListener(object : IMEventListener() {
            override fun onForceOffline() {
                super.onForceOffline()
                XLSensors.logger().createOffline().i(TAG, "onForceOffline")
                // Force-offline is announced twice: as a local broadcast "im_force_offline" and as
                // a LiveEventBus "im_force_offline" event. Listeners of either kind will see it.
                LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(
                    Intent("im_force_offline")
                )
                LiveEventBus.get("im_force_offline").post(true)
            }

            override fun onUserSigExpired() {
                super.onUserSigExpired()
                XLSensors.logger().createOffline().i(TAG, "onUserSigExpired")
            }

            override fun onConnected() {
                super.onConnected()
                XLSensors.logger().createOffline().i(TAG, "onConnected")
            }

            override fun onDisconnected(code: Int, desc: String?) {
                super.onDisconnected(code, desc)
                XLSensors.logger().createOffline().i(TAG, "onDisconnected code = $code , desc = $desc")
            }

            override fun onWifiNeedAuth(name: String?) {
                super.onWifiNeedAuth(name)
                XLSensors.logger().createOffline().i(TAG, "onWifiNeedAuth")
            }

            override fun onRefreshConversation(conversations: MutableList<V2TIMConversation>?) {
                super.onRefreshConversation(conversations)
                XLSensors.logger().createOffline().i(TAG, "onRefreshConversation")
                // The conversation list itself is not forwarded. Subscribers only get true and
                // must reload the list themselves.
                LiveEventBus.get("im_refresh_conversation").post(true)
            }

            override fun onNewMessage(v2TIMMessage: V2TIMMessage?) {
                super.onNewMessage(v2TIMMessage)
                XLSensors.logger().createOffline().i(
                    TAG,
                    "onNewMessage ${v2TIMMessage?.sender} imOn:${im()}"
                )
                // All new-message handling runs inside an IMTaskManager task. im_new_message is
                // posted for every message, before any notification filtering.
                IMTaskManager.startTask {
                    LiveEventBus.get("im_new_message").post(true)
                    // A system notification needs all three conditions: the app is in the
                    // background, the im() switch is on, and shouldPopupOrNotification accepts the
                    // message.
                    if (!com.bellarix.llandroidutilcode.util.AppUtils.isAppForeground() && im() && shouldPopupOrNotification(v2TIMMessage)) {
                        //端外推送
                        showNormalNotification(
                            Utils.getApp(),
                            "聊天消息",
                            getNotificationMsgTitle(v2TIMMessage) + ": " + getNotificationMsgContent(
                                v2TIMMessage
                            )
                        ) {
                            // The whole message is stored as JSON under "data".
                            // handleImNotificationEvent reads it back when the notification is
                            // tapped.
                            putExtra("data", Gson().toJson(v2TIMMessage))
                        }
                        IMSensor.imPushExpo()
                    }
                    // This check does not depend on foreground state. Even a backgrounded message
                    // can reach showImInnerPush, which then decides based on the top activity.
                    if (im() && XLAccountManager.getInstance().isLoggedIn() && shouldPopupOrNotification(v2TIMMessage)) {
                        showImInnerPush(v2TIMMessage)
                    }
                }

            }
        })
    }


    /**
     * For a custom message, a non-empty custom title wins. Otherwise the nickname is used, then
     * the offline push title, then "". Example: a text message with an empty nickname and push
     * title "Li" gives "Li".
     */
    fun getNotificationMsgTitle(v2TIMMessage: V2TIMMessage?) =
        if (v2TIMMessage?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            val customMsgTitle = getCustomMsgTitle(v2TIMMessage)
            if (customMsgTitle.isNotEmpty()) customMsgTitle else {
                if (v2TIMMessage.nickName.isNullOrEmpty())
                    v2TIMMessage?.offlinePushInfo?.title ?: ""
                else v2TIMMessage?.nickName ?: ""
            }
        } else {
            if (v2TIMMessage?.nickName.isNullOrEmpty())
                v2TIMMessage?.offlinePushInfo?.title ?: ""
            else v2TIMMessage?.nickName ?: ""
        }

    /**
     * Maps a message to its notification or banner body. Media types get fixed bracketed labels,
     * and anything unknown or null gets "有一条新消息".
     */
    fun getNotificationMsgContent(v2TIMMessage: V2TIMMessage?) =
        when (v2TIMMessage?.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                val textElem = v2TIMMessage.textElem?.text
                // substringAfter returns everything after the first "_", or the whole text if
                // there is none. So "12_hello" becomes "hello" and "hello" stays "hello". The
                // fallback on the next branch only applies when the text is null.
                val split = textElem?.substringAfter("_")
                if (split != null) {
                    split
                } else {
                    v2TIMMessage.textElem?.text ?: "有一条新消息"
                }
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> {
                "[图片]"
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> {
                "[语音]"
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> {
                "[视频]"
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION -> {
                "[位置]"
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                // A custom message with empty custom text falls back to the generic label.
                val customMsgText = getCustomMsgText(v2TIMMessage)
                if (customMsgText.isNotEmpty()) customMsgText else "有一条新消息"
            }
            else -> {
                "有一条新消息"
            }
        }

    /**
     * The watcher made for each callback; every SAM conversion makes a new object, so removal needs
     * the very one that was added.
     */
    private val unreadWatchers = ConcurrentHashMap<(Int) -> Unit, ConversationManagerKit.MessageUnreadWatcher>()

    /**
     * 添加未读观察者
     */
    fun addUnreadWatcher(callback: (Int) -> Unit) {
        // getOrPut reuses the watcher already stored for this exact lambda instance. That lets
        // removeUnreadWatcher find it later. Adding the same lambda twice hands the same watcher
        // to the helper twice.
        HllChatHelper.get().addUnreadWatcher(unreadWatchers.getOrPut(callback) {
            ConversationManagerKit.MessageUnreadWatcher { callback(it) }
        })
    }


    /**
     * 添加会话未读数量观察者
     */
    fun addConversationUnreadListener(toChatPhone: String, res: (Int) -> Unit) {
        // Always registers with biz type "la_d". removeConversationUnreadListener defaults to that
        // same value, so the two calls match unless the caller passes another type.
        HllChatHelper.get().addConversationUnreadListener(toChatPhone, "la_d") {
            res(it)
            XLSensors.logger().createOffline().i(TAG, "addConversationUnreadListener p0 = $it")
        }
    }


    /**
     * 删除未读数观察者
     */
    fun removeUnreadWatcher(callback: (Int) -> Unit) {
        // The callback must be the same lambda instance that was added; otherwise nothing is found
        // and the helper is not called.
        unreadWatchers.remove(callback)?.let { HllChatHelper.get().removeUnreadWatcher(it) }
    }

    /**
     * 删除会话未读数量观察者
     */
    fun removeConversationUnreadListener(phone: String, bizType: String = "la_d") {
        HllChatHelper.get().removeConversationUnreadListener(phone,bizType)
    }


    /**
     * 获取城市id
     */
    fun getCityId(): String? {
        // Returns null when no city is selected or the city has no id. Otherwise it returns the id
        // as a string.
        return LocalCommonRepository.getSelectedCity()?.cityId?.toString()
    }

    /**
     * 观察IM组件埋点上报事件
     */
    fun imBuriedPointObserve() {
        // Every IM analytics event goes through here. Button clicks are mapped to IMSensor calls,
        // and then the raw event is tracked as it is.
        IMBuriedPointObservable.getInstance().addObserver { o, _ ->
            if (o is IMBuriedPointObservable) {
                // Missing fields, a missing pair or missing JSON all become empty strings, so the
                // checks below never see null.
                val name: String = o.getPair()?.second?.optString("button_name").orEmpty()
                val pageId: String = o.getPair()?.second?.optString("page_id").orEmpty()
                val pageSource: String = o.getPair()?.second?.optString("page_source").orEmpty()
                val orderUuId: String = o.getPair()?.second?.optString("order_uuid").orEmpty()
                val triggerTime: String = o.getPair()?.second?.optString("trigger_time").orEmpty()
                // "发定位" goes to sendLocationClick with its page and order fields. Any other
                // non-blank name except "IM页面_曝光" becomes an imClick. A blank name triggers no
                // click call.
                if (name.isNotBlank()) {
                    if (name == "发定位") {
                        IMSensor.sendLocationClick(pageId, pageSource, orderUuId, triggerTime)
                    } else if (name != "IM页面_曝光") {
                        IMSensor.imClick(name, pageSource)
                    }
                }
                XLSensors.logger().createOffline()
                    .i(TAG, "IMBuriedPointObservable ${o.getPair()}")
                // Runs for every event, including the ones that were skipped above. An event name
                // of "" and an empty JSONObject stand in for missing parts.
                IMSensor.track(
                    o.getPair()?.first ?: "",
                    o.getPair()?.second ?: JSONObject()
                )
            }
        }
    }


    fun handleImNotificationEvent(context: Context, intent: Intent?) {
        // Reads the JSON stored under "data" by the background notification in onNewMessage. A
        // missing extra, or a message with no sender, does nothing.
        val data = intent?.getStringExtra("data")
        data?.let {
            val v2TIMMessage = GsonUtil.fromJson(it, V2TIMMessage::class.java)
            val offlineSenderImId = v2TIMMessage?.sender ?: ""
            if (!TextUtils.isEmpty(offlineSenderImId)) {
                // Opens the chat by the sender's IM id with page source "端外消息推送", and records a
                // push click.
                XLImManager.toChatByImId("端外消息推送", offlineSenderImId)
                IMSensor.imPushClick()
            }
        }
    }


    /**
     * Handles taps on vendor offline pushes. Every missing piece of data returns from the whole
     * method without opening a chat.
     */
    fun handleOfflineImEvent(intent: Intent?) {
        DevLog.log("XLlmManager", "intent = ${intent?.extras}")
        //数据放在 intent 里
        intent?.extras?.let {
            // Xiaomi wraps the payload in a MiPushMessage under "key_message", with the JSON in
            // its extra map under "ext". Other vendors put the JSON string directly under "ext".
            // The inner return exits handleOfflineImEvent, not just the let.
            val extra: String = if (RomUtils.isXiaomi()) {
                val bridgeMessage = it.get("key_message") as? MiPushMessage

                bridgeMessage?.extra?.let { map ->
                    map["ext"] ?: return
                } ?: return
            } else {
                it.get("ext") as? String ?: return
            }

            if (extra.isNotEmpty()) {
                // The "ext" JSON must hold an entity with a non-empty sender. Only then is the
                // chat opened with page source "离线im推送" and a push click recorded.
                val extBean = GsonUtil.fromJson<OfflineMessageBeanEntity>(
                    extra,
                    OfflineMessageBeanEntity::class.java
                )
                extBean?.let { OfflineMessageBeanEntity ->
                    OfflineMessageBeanEntity.entity?.let { offlineMsgBeanEntity ->
                        val sender = offlineMsgBeanEntity.sender ?: ""
                        if (!TextUtils.isEmpty(sender)) {
                            toChatByImId("离线im推送", sender)
                            IMSensor.imPushClick()
                        }
                    }
                }
            }
        }
    }

    fun showImInnerPush(v2TIMMessage: V2TIMMessage?) {
        // Continues only when userID equals sender. In the V2TIM SDK that matches one-to-one
        // messages received from the peer. It does not match messages this user sent, which carry
        // the peer as userID and the user as sender.
        if (v2TIMMessage?.userID != v2TIMMessage?.sender) {
            return
        }
        // With no top activity, no banner is shown and nothing else happens.
        val activity = ActivityUtils.getTopActivity()
        if (activity != null) {
            // 若当前栈顶为消息页面不唤起端内推送
            val filterActivity = listOf(
                C2CChatActivity::class.java.canonicalName,
                "com.sydavex.mine.msgCenter.MsgCenterActivity",// 消息中心
                "com.bellarix.module_order.view.lockscreen.LockScreenActivity"
            )
            // No banner is shown over the chat page, the message center or the lock-screen
            // activity. They are matched by full class name.
            if(activity.componentName.className in filterActivity) {
                return
            }
            // The nickname (or "") is passed to InnerPushHelper.make. The title and content text
            // are filled in once the view is created.
            InnerPushHelper.make(activity, v2TIMMessage?.nickName ?: "", R.layout.layout_im_inner_push_notification)
                .onViewCreated {
                    // Only an InsideNotificationLayout gets its texts and click handler. Any other
                    // view is shown as inflated.
                    if (it !is InsideNotificationLayout) return@onViewCreated
                    val title = it.findViewById<TextView>(R.id.notification_title)
                    val content =  it.findViewById<TextView>(R.id.notification_content)
                    title.text = getNotificationMsgTitle(v2TIMMessage)
                    content.text = getNotificationMsgContent(v2TIMMessage)
                    // A tap hides the banner first, then opens the chat with the sender using page
                    // source "InnerPush". A null sender only hides the banner.
                    it.setOnClickListener { _ ->
                        it.hide(1)
                        v2TIMMessage?.sender?.let { sender ->
                            XLImManager.toChatByImId("InnerPush", sender)
                        }
                    }
                }.show()
        }
    }


}
