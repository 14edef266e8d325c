/*
 * Handles SMS-code login and one-key operator login against the account API, reporting outcomes
 * through LiveData objects that the caller passes in. Each request goes through launch2 with a
 * request block, a success block and a failure block; the SMS methods also pass a fourth block
 * that clears their entry in the shared flags map. That flag, keyed by the API method name, makes
 * a second call return early while the first is still marked running. A successful login stores
 * the user info and session in XLAccountManager, then announces login_success on LiveEventBus and
 * as a local broadcast.
 */
package com.sydavex.login

import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.wp.hdid.Hdid
import com.zenverex.oblavex.OblaVexManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.appmock.AppMockManager
import com.sydavex.base.config.getHostByKey
import com.bellarix.account.common.model.UserSession
import com.bellarix.account.user.XLAccountManager
import com.bellarix.account.user.model.UserInfo
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.llandroidutilcode.util.Utils
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

class CodeRepo(coroutine:CoroutineScope,loading:MutableLiveData<Boolean>): OnceLocateUserRepo(coroutine,loading) {
    /**
     * Callers receive these ordinals as result codes, so SEND_SMS_SUCC=0, SEND_SMS_FAIL=1,
     * VERIFY_SMS_SUCC=2 and VERIFY_SMS_FAIL=3; reordering the entries changes those values.
     */
    enum class LoginState {
        SEND_SMS_SUCC, SEND_SMS_FAIL, VERIFY_SMS_SUCC, VERIFY_SMS_FAIL
    }
    fun getCode(phone:String,getCodeRes:MutableLiveData<WrapperHttpRs>) {
        // skip while a request with this key is still running
        if(flags["user.login.getSmsCode"]==null)
            // The flag is created on first use, so the check below sees false and the request goes
            // ahead.
            flags["user.login.getSmsCode"] = AtomicBoolean(false)
        if (flags["user.login.getSmsCode"]!!.get()) return
        flags["user.login.getSmsCode"]?.set(true)
        // The phone is remembered before the request is sent, whether or not sending succeeds.
        XLAccountManager.getInstance().setLastUsedPhone(phone)
        launch2({
            val params = mapOf("phoneNo" to phone)
            // The risk parameters are built from the uapi host followed by "api".
            getService(XLHttpService::class.java).getTokenUic(toBody(method = "user.login.getSmsCode",
                bizParam = params,
                riskParam = { riskParams("${getHostByKey("uapi", true)}api", it) }))
        }, {
            // The payload here is the response, while the failure branch posts the message text
            // instead.
            getCodeRes.postValue(WrapperHttpRs(LoginState.SEND_SMS_SUCC.ordinal,it))
        }, { _, message, _ ->
            getCodeRes.postValue(WrapperHttpRs(LoginState.SEND_SMS_FAIL.ordinal,message))
        }, {
            // This resets the flag so the next getCode call can run, recreating it if the entry
            // has been removed.
            if (flags["user.login.getSmsCode"] == null)
                flags["user.login.getSmsCode"] = AtomicBoolean(false)
            else
                flags["user.login.getSmsCode"]?.set(false)
        })
    }

    fun verifyCode(phone: String,codeSms:String, verifyCode:MutableLiveData<WrapperHttpRs>){
        // skip while a request with this key is still running
        if(flags["user.login.smsCodeLogin"]==null)
            flags["user.login.smsCodeLogin"] = AtomicBoolean(false)
        if (flags["user.login.smsCodeLogin"]!!.get()) return
        flags["user.login.smsCodeLogin"]?.set(true)
        XLAccountManager.getInstance().setLastUsedPhone(phone)


        launch2({
            val params = mapOf("smsCode" to codeSms,"phoneNo" to phone)
            getService(XLHttpService::class.java).getUserInfoUic(toBody(method = "user.login.smsCodeLogin",
                bizParam = params,
                riskParam = { riskParams("${getHostByKey("uapi", true)}api", it) }))
        }, { response ->
            response?.phone = phone
            // The entered phone overwrites the response's phone first, so the saved session uses
            // the number the user typed.
            if (response!=null){
                XLAccountManager.getInstance().saveUserInfo(response)
                XLAccountManager.getInstance().saveSession(UserSession(response.phone ?: "" , response.token ?: ""))
            }
            // Code 0 is posted with VERIFY_SMS_SUCC even when the response is null.
            verifyCode.postValue(WrapperHttpRs(LoginState.VERIFY_SMS_SUCC.ordinal, response, 0))
            AppMockManager.autoTest?.getAccountInfo()?.setPhone(phone)
            // A missing userFid falls back to an empty string, both here and in the event log.
            Hdid.setOverrideId(response?.userFid ?: "")
            OblaVexManager.logEvent(response?.userFid ?: "", response?.phone ?: "", response?.token ?: "")
            // Listeners on the event bus get the UserInfo, while the local broadcast carries only
            // the action.
            LiveEventBus.get("login_success").post(response)
            LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(Intent().apply {
                action = "login_success"
            })

        }, { code, message, state ->
            val real = if (message.isNullOrEmpty()) "请求失败，请稍后再试" else message
            // An empty or null server message is replaced by a generic retry text, and the server
            // code is passed through.
            verifyCode.postValue(WrapperHttpRs(LoginState.VERIFY_SMS_FAIL.ordinal, real, code))
        }, {
            // This clears the smsCodeLogin guard, mirroring the reset in getCode.
            if (flags["user.login.smsCodeLogin"] == null)
                flags["user.login.smsCodeLogin"] = AtomicBoolean(false)
            else
                flags["user.login.smsCodeLogin"]?.set(false)
        })
    }

    /**
     * Unlike the SMS methods, this checks no flag, so each call sends its own request.
     */
    fun oneKeyLogin(phoneToken:String,opToken:String,operator:String,loginResult: MutableLiveData<WrapperResult<UserInfo>>){
        launch2({
            getService(XLHttpService::class.java).getUserInfoSignedUic(toBody(method = "user.logon.once.phone.v2",
                bizParam = mapOf("phoneToken" to phoneToken,"opToken" to opToken,"operator" to operator),
                riskParam = { riskParams("${getHostByKey("uapi", true)}api", it) }))
        }, { response ->
            if (response!=null) {
                XLAccountManager.getInstance().saveUserInfo(response)
            }
            if (response!=null) {
                XLAccountManager.getInstance().saveSession(UserSession(response.phone ?: "" , response.token ?: ""))
            }
            if (response!=null) {
                // The phone comes from the response here, not from an argument.
                AppMockManager.autoTest?.getAccountInfo()?.setPhone(response?.phone)
            }
            Hdid.setOverrideId(response?.userFid ?: "")
            OblaVexManager.logEvent(response?.userFid ?: "", response?.phone ?: "", response?.token ?: "")
            // Success is reported as code 0 with an empty message and the response as data.
            loginResult.postValue(WrapperResult(0,"",response))
            LiveEventBus.get("login_success").post(response)
            LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(Intent().apply {
                action = "login_success"
            })
        }, { code, message, state ->
            val real = if (message.isNullOrEmpty()) "请求失败，请稍后再试" else message
            // Failure carries the server code, the resolved message and no user data.
            loginResult.postValue(WrapperResult(code,real,null))
        })
    }
}
