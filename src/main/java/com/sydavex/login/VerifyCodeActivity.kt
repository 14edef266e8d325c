/*
 * Runs the SMS code entry screen of the login flow. initData reads the phone number and the
 * "param" extra from the intent, wires the code input so that a completed code is sent to
 * mVM.verifyCode, and lets the countdown view resend a code through getCode. initObserve, called
 * last in initData, handles each LoginState result from mVM.source: it shows messages, records
 * tracking events and, on a successful check, saves the phone history, starts MQTT and leaves the
 * login screens. While the page is resumed and fine location is granted, a locator stores positive
 * coordinates in latitude and longtitude, and onPause stops it.
 */
package com.sydavex.login

import android.Manifest
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import com.amap.api.location.AMapLocation
import com.gyf.immersionbar.ImmersionBar
import com.therouter.TheRouter
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.sensor.MapSensor
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.HWSubcontractHelper
import com.sydavex.base.view.CountDownView
import com.sydavex.base.view.InputCodeLayout
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.login.cache.PhoneHistoryManager
import com.sydavex.login.databinding.VerifyCodeBinding
import com.sydavex.third_lbs.location.ILocatorListener
import com.sydavex.third_lbs.location.LbsManager
import com.sydavex.third_lbs.location.isLocateFail
import com.sydavex.util.EnvUtil
import com.sydavex.util.PhoneUtil
import com.sydavex.util.hideKeyboard
import com.sydavex.util.showNormalMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.account.common.model.BaseUserInfo
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.PermissionUtils
import com.bellarix.llandroidutilcode.util.ThreadUtils
import com.bellarix.llandroidutilcode.util.Utils

class VerifyCodeActivity : BaseVmActivity<CodeVm, VerifyCodeBinding>() {

    /**
     * Bound from the layout in initData, so it stays null until then and every use goes through a
     * safe call.
     */
    var tvLeftTime: CountDownView? = null

    var inputCodeLayout: InputCodeLayout? = null
    @JvmField
    var phone:String? = ""
    @JvmField
    var mtcPhNo:String = ""
    /**
     * Holds the "param" intent extra and is sent as scene_from in the login_success event.
     */
    var param:String? = ""
    /**
     * Written only by getUserLocation, and only with strictly positive values, so it stays 0.0
     * until such a fix arrives.
     */
    private var latitude = 0.0
    private var longtitude = 0.0

    override fun getLayoutId(): Int= R.layout.module_base_activity_verify_code

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.xl_white).init()
        TheRouter.inject(this)
        phone = intent.getStringExtra("INPUT_PHONE")
        param = intent.getStringExtra("param")
        mBinding.apply {

            tvLeftTime = countDownView
            inputCodeLayout = codeInputLayout

        }
        // showPhone, not phone, is the number sent for both verify and resend, and a missing extra
        // becomes "".
        mVM.showPhone = phone ?: ""

        mBinding.appVersionText.text = "V${AppUtils.getAppVersionName()}"

        // Html.fromHtml lets markup in the string resource render, and a null phone puts an empty
        // string into the format.
        mBinding.phoneText.setText(Html.fromHtml(String.format(getString(R.string.i18n_login_sms_code_had_send),
            phone?.let { PhoneUtil.formatPhoneNumber(it) } ?: "")));

        inputCodeLayout?.setCodeChangeListener(object : InputCodeLayout.CodeChangeListener{
            override fun onChange(code: String?) {

            }

            override fun onNull() {

            }

            // The keyboard is hidden first, and the verify call is posted 50 ms later on the input
            // view.
            override fun onFinished(code: String) {// 输入code完成最后一个数字回调
                hideKeyboard(this@VerifyCodeActivity)
                inputCodeLayout?.postDelayed({  // 延迟50ms
                    mVM.verifyCode(mVM.showPhone ?: "", code)
                }, 50)
            }

        })
        // Nothing in this class assigns mtcPhNo after its empty default, so this block runs only
        // if it is set from outside.
        if (!(TextUtils.isEmpty(mtcPhNo))){
            inputCodeLayout?.postDelayed({
                inputCodeLayout?.appendDigit("8")
                inputCodeLayout?.appendDigit("2")
                inputCodeLayout?.appendDigit("0")
                inputCodeLayout?.appendDigit("0")
            },500)

        }

        tvLeftTime?.setOnClickListener {
            getCode()
        }

        mBinding.backImage.setOnClickListener {
            onBackPressed()
        }

        // The countdown starts as soon as the page opens and restarts on every SEND_SMS_SUCC.
        startTimer()
        // Focuses the input after 500 ms, unless isDone() is already true by then.
        ThreadUtils.runOnUiThreadDelayed({
            if (!isDone()){
                inputCodeLayout?.performClick()
            }

        }, 500)


        initObserve()
    }


    /**
     * A new locate request starts on every resume, and only when fine location is already granted,
     * since no permission is asked for here.
     */
    override fun onResume() {
       super.onResume()
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            getUserLocation()
        }
    }

    override fun onPause() {
      super.onPause()
        LbsManager.locator.stopLocate()
    }

    private fun getUserLocation(){
        LbsManager.locator.locate(object : ILocatorListener<AMapLocation> {
            override fun onLocationChanged(locationResult: AMapLocation) {
                // Every result is reported, failed ones included, because the report comes before
                // the error check.
                MapSensor.eventReport(locationResult, "6")
                if (isLocateFail(locationResult.errorCode)){
                    return
                }
                // A fix whose latitude or longitude is zero or below is dropped, so the stored
                // pair is only ever strictly positive.
                if (locationResult.latitude <= 0  || locationResult.longitude <= 0 ) return

                latitude = locationResult.latitude
                longtitude = locationResult.longitude
            }
        })
    }

    /**
     * Skipped when EnvUtil.isPrd2() is true. An older entry with the same phone is removed before
     * the new one is added, so there are no duplicates and the latest login goes last, e.g.
     * history [A, B] becomes [B, A] after logging in with A.
     */
    private fun cacheHistoty() { // 验证码校验成功的时候缓存下历史登录手机号
        if (!EnvUtil.isPrd2()){
            var phone = mVM.showPhone ?: ""
            val historys = (PhoneHistoryManager.getInstance().historyPhone ?: arrayListOf<BaseUserInfo>()) as MutableList<BaseUserInfo>
            historys.removeAll { it.phone == phone }
            val userInfo = BaseUserInfo()
            userInfo.phone = phone
            historys.add(userInfo)
            PhoneHistoryManager.getInstance().saveHistoryPhone(historys)
        }

    }

    private fun initObserve() {
        // rs.type is an int matched against LoginState ordinals, and types not listed here are
        // ignored.
        mVM.source.observe(this) { rs ->
            val (_, data, subCode) = rs
            when (rs.type) {
                CodeRepo.LoginState.VERIFY_SMS_SUCC.ordinal -> {
                    sensorLoginSucces()
                    cacheHistoty()

                    MqttSingleManager.getInstance().initMqtt(this, false)
                    mVM.loading.postValue(false)
                    // A null stayCurrentPage counts as false. When it is true, the pending action
                    // runs once and both callbacks are cleared so they can't fire again. Then this
                    // page, GetCodeActivity and OneKeyLoginActivity close, which returns to the
                    // screen that asked for login instead of going home.
                    if (XLUserManager.stayCurrentPage ?: false) {
                        XLUserManager.loginLaterAction?.invoke()
                        XLUserManager.loginLaterAction = null
                        XLUserManager.loginCancelAction = null
                        finish()
                        ActivityUtils.finishActivity(GetCodeActivity::class.java)
                        ActivityUtils.finishActivity(OneKeyLoginActivity::class.java)
                    } else {
                        XlRouterProxy.newInstance("sydavex://home/main")
                            .navigation(this)// 登陆成功后跳转到首页
                        finish()
                        ActivityUtils.finishActivity(GetCodeActivity::class.java)
                        ActivityUtils.finishActivity(OneKeyLoginActivity::class.java)
                    }
                }
                CodeRepo.LoginState.VERIFY_SMS_FAIL.ordinal -> {
                    // In this state data is cast to String and shown as the message, and the input
                    // is cleared so a new code can be typed.
                    showWarnMessage(this@VerifyCodeActivity, data as String)
                    inputCodeLayout?.clearPass()
                    sensorLoginFail(rs.ret)
                }
                CodeRepo.LoginState.SEND_SMS_SUCC.ordinal -> {
                    showNormalMessage(this@VerifyCodeActivity,
                        this.getString(R.string.i18n_main_send_code_succ)
                    )
                    // The countdown restarts only after a successful send, not on the tap itself.
                    startTimer()
                }
                CodeRepo.LoginState.SEND_SMS_FAIL.ordinal -> {
                    showWarnMessage(
                        this@VerifyCodeActivity,
                        getString(R.string.i18n_main_get_code_error)
                    )
                    sensorLoginFail(rs.ret)
                }
            }

        }
    }

    private fun getCode() {
        // Clears any partly typed code before the new SMS is requested.
        inputCodeLayout?.clearPass()
        mVM.getCode(mVM.showPhone ?: "")
    }


    /**
     * start count down timer
     */
    private fun startTimer() {
        tvLeftTime?.startCountDown()
    }

    /**
     * Channel entries with blank values are dropped, and is_new falls back to 0. With no stored
     * user, the safe call yields null and toString turns it into the text "null" as the track id.
     */
    private fun sensorLoginSucces(){
        HomeSensor.Builder()
            .putParams("login_type", "验证码登录成功")
            .putParams("scene_from", param ?: "")
            .let { builder ->
                HWSubcontractHelper.getChannelDataMap(Utils.getApp()).filter { it.value.isNotBlank() }
                    .forEach { map ->
                        builder.putParams(map.key, map.value)
                    }
                builder
            }
            .putParams("is_new", XLAccountManager.getInstance().loadUserInfo()?.isNew ?: 0)
            .build("login_success")
            .track(XLAccountManager.getInstance().loadUserInfo()?.userFid.toString())
    }

    /**
     * The event carries only the result code from rs.ret and is tracked without a user id.
     */
    private fun sensorLoginFail(ret:Int){
        HomeSensor.Builder()
            .putParams("fail_type", "验证码登录失败")
            .putParams("error_code", ret)
            .build("login_failed")
            .track()
    }
}
