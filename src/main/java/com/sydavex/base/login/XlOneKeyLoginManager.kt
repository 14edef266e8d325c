/*
 * Wraps the FlyVerify one-key login SDK. init configures it, preVerify prefetches and caches a
 * masked number, and verify obtains the login token and passes it to a callback. Both requests set
 * ignoreHostAddressLimitTime while pending and clear it in either callback, so the flag stays true
 * if no callback arrives. Each outcome is tracked as a sensor event and written to the offline
 * logger. isPreVerifyResultExpired and preVerifyPhone only read the cached prefetch result.
 */
package com.sydavex.base.login

import android.content.Context

import cn.fly.verify.FlyVerify
import cn.fly.verify.common.callback.OperationCallback
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.pure.entity.PreVerifyResult
import cn.fly.verify.pure.entity.VerifyResult

import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.config.aKeyLoginAppKey
import com.sydavex.base.config.aKeyLoginAppSecret
import com.sydavex.base.sensor.CommonSensor
import com.bellarix.sensors.core.XLSensors

object XlOneKeyLoginManager {


    /**
     * Reads the key and secret for this context from config, then reports policy consent as
     * granted without asking the user here.
     */
    fun init(context:Context){
        val appKey = aKeyLoginAppKey(context)
        val appSecret = aKeyLoginAppSecret(context)
        // 初始化一键登录 SDK
        FlyVerify.init(context, appKey, appSecret)
        // 提前提交用户的隐私协议同意结果
        FlyVerify.submitPolicyGrantResult(true)
        offlineLog("一键登陆初始化成功, appKey = $appKey")
    }

    // 预取号或取号请求进行中时为 true

    var ignoreHostAddressLimitTime = false

    // 预取号结果
    private var preVerifyResult: PreVerifyResult? = null

    /**
     * verify 回调的 code：1000 表示取号成功，同时返回 token、opToken、operator；
     * 取号结果为空时为 1001，失败时为异常的 code（无异常时为 1001）
     */

    fun preVerify(){
        ignoreHostAddressLimitTime = true
        FlyVerify.preVerify(object :OperationCallback<PreVerifyResult>(){
            override fun onComplete(result: PreVerifyResult?) {
                ignoreHostAddressLimitTime = false
                // A null result is stored too, which makes isPreVerifyResultExpired report true.
                preVerifyResult = result
                prefetchResultSensor(true,"")
                offlineLog("preVerify onComplete: ${result?.toJson()}")
            }

            override fun onFailure(e: VerifyException?) {
                // A failed prefetch keeps any earlier result, so the expiry check still judges the
                // old one.
                ignoreHostAddressLimitTime = false
                prefetchResultSensor(false,"${e?.toString()}")
                offlineLog("preVerify onFailure: ${e?.toString()}")
            }
        })
    }

    fun verify( block:(verify:Int, token:String, opToken:String, operator:String)->Unit) {
        ignoreHostAddressLimitTime = true
        FlyVerify.verify(object :OperationCallback<VerifyResult>(){
            override fun onComplete(result: VerifyResult?) {
                ignoreHostAddressLimitTime = false
                result?.let {
                    // 1000 marks success, and the SDK's token, opToken and operator are passed on
                    // unchanged.
                    val verify = 1000
                    val token = it.token
                    val opToken = it.opToken
                    val operator = it.operator
                    block.invoke(verify, token, opToken, operator)
                    verifyResultSensor(true,"")
                }?: run {
                    // A completed call without a result is reported as 1001 with empty strings,
                    // the same shape as a failure.
                    val verify = 1001
                    block.invoke(verify, "", "", "")
                    verifyResultSensor(false,"verify result is null")
                }
                offlineLog("verify onComplete: ${result?.toJson()}")
            }

            override fun onFailure(e: VerifyException?) {
                ignoreHostAddressLimitTime = false
                // The SDK exception code is passed on, and a null exception or code falls back to
                // 1001.
                val verify = e?.code?:1001
                block.invoke(verify, "", "", "")
                offlineLog("verify onFailure: ${e?.toString()}")
                verifyResultSensor(false,"${e?.toString()}")
            }
        })
    }

    /**
     * True when nothing is cached, the masked phone is blank, or expireAt is before
     * Aerial.currentTime(). For example, expireAt 5000 with a current time of 6000 gives true.
     */
    fun isPreVerifyResultExpired():Boolean{
        if (preVerifyResult == null){
            return true
        }else {
            // 判断手机号掩码是否为空白
            val isBlankSecurityPhone = preVerifyResult?.securityPhone?.isBlank()?:false

            return if (isBlankSecurityPhone) {
                true
            }else {
                (preVerifyResult?.expireAt ?: 0L) < Aerial.currentTime()
            }
        }
    }

    /**
     * Does not check expiry, and is null until a prefetch has completed with a result.
     */
    fun preVerifyPhone():String?{
        return preVerifyResult?.securityPhone
    }


    private fun prefetchResultSensor(isSuccess:Boolean, result:String){
     CommonSensor.Builder()
            .putParams("is_success", isSuccess)
            .putParams("error_msg", result)
            .build("a_key_login_prefetch_result").track()
    }

    private fun verifyResultSensor(isSuccess:Boolean, result:String){
        CommonSensor.Builder()
            .putParams("is_success", isSuccess)
            .putParams("error_msg", result)
            .build("a_key_login_verify_result").track()
    }

    /**
     * Every message is logged at error level under a fixed tag, whatever the outcome.
     */
    private fun offlineLog(msg: String) {
        val service = XLSensors.logger().offlineLogger()
        service.e("XlOneKeyLoginManager", msg)
    }

}
