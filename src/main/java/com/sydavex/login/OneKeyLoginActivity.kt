/*
 * Shows the login screen that signs in with the device's own phone number, in either a plain or an
 * ads layout chosen by the "useAdsStyle" extra. beforeLayout reads the ad A/B flag and the style,
 * and initData then clears the stored account, builds the binding wrapper and wires views, the ad
 * banner, listeners and the result observer, in that order. A login tap needs the agreement box
 * checked, then calls XLUserManager.verify, and on opCode 1000 passes the tokens to
 * mVM.oneKeyLogin. The outcome is taken from oneKeyLoginResult, while XLUserManager's
 * stayCurrentPage, loginLaterAction and loginCancelAction decide where the user goes afterwards.
 */
package com.sydavex.login

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import com.gyf.immersionbar.ImmersionBar
import com.therouter.TheRouter
import com.sydavex.base.login.LoginPageAdsCache
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.sensor.ADSensor
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.HWSubcontractHelper
import com.sydavex.base.util.loadImageWithDrawable
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import com.sydavex.util.SpannerHelper
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.account.user.XLAccountManager
import com.bellarix.account.user.logout.Logout
import com.bellarix.lib_common_base.module.IMainProvider
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.llandroidutilcode.util.Utils

class OneKeyLoginActivity : BaseLoginActivity<CodeVm,ViewDataBinding>() {
    /**
     * Three states: null when no IMainProvider is registered, in which case no "ad_ab" parameter
     * is reported at all.
     */
    private var adAb: Boolean? = null
    private var useAdsStyle = false
    private var phoneInfo: String? = ""
    private var pageFrom: String? = ""
    private lateinit var oneKeyBinding:OneKeyLoginViewBinding
    override fun beforeLayout(savedInstanceState: Bundle?) {
        super.beforeLayout(savedInstanceState)
        adAb = TheRouter.get(IMainProvider::class.java)?.hitLoginPageAds()
        // Must be set before getLayoutId, initViewBinding and formateAgreement branch on it.
        useAdsStyle = intent.getBooleanExtra("useAdsStyle", false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        phoneInfo = intent.getStringExtra("phoneInfo")
        pageFrom = intent.getStringExtra("pageFrom")
        // Runs after pageFrom is read, because the exposure event carries it as "scene_from".
        loginExpo()
        // Created before the listeners and the observer, which reach it through safe calls.
        sensorHandle = SensorHandle()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()
        XLAccountManager.getInstance().logout(Logout.ClearData)
        // oneKeyBinding is lateinit, so the three setup calls below would throw if it ran after
        // them.
        initViewBinding()
        initView()
        initAdsView()
        initListener()
        initObserver()
    }

    private fun initViewBinding() {
        // The wrapper type must match the layout that getLayoutId picked from the same flag.
        oneKeyBinding = if (useAdsStyle) AdsOneKeyLoginBinding(this) else DefaultOneKeyLoginBinding(this)
    }

    /**
     * Nothing happens outside the ads style or when the wrapper has no ads container. The click
     * handler below is attached even when no image URL is cached, as long as some link exists.
     */
    private fun initAdsView() {
        if (!useAdsStyle) return
        val container = oneKeyBinding.adsContainer ?: return

        LoginPageAdsCache.imageUrl?.let { url ->
            if (url.isNotBlank()) {
                container.loadImageWithDrawable(url)
                // hasShown limits exposure tracking to the first display while the cache flag is
                // still false.
                if (!LoginPageAdsCache.hasShown) {
                    trackAdsExpo()
                    LoginPageAdsCache.markShown()
                }
            }
        }

        val actionLink = LoginPageAdsCache.actionLink
        // 没有跳转链接也没有小程序链接时不响应点击
        if (actionLink.isNullOrBlank() && LoginPageAdsCache.wxLinkId.isNullOrBlank()) return
        container.setOnClickListener { view ->
            if (FastClickHelper.getInstance().isFastClick(view, 300)) return@setOnClickListener
            trackAdsClick()
            // actionLink may be null or blank when only a mini-program id is cached; a null
            // wxLinkId is passed as "".
            XlUriManager.openUri(
                actionLink,
                this,
                wxLinkId = LoginPageAdsCache.wxLinkId ?: ""
            )
        }
    }

    private fun trackAdsExpo() {
        ADSensor.Builder()
            .putParams("ad_id", LoginPageAdsCache.adId)
            .putParams("ad_title", LoginPageAdsCache.adName)
            .putParams("ad_position", AD_POSITION_LOGIN_PAGE)
            .build("advertise_expo").track()
    }

    /**
     * Sends the same three parameters as trackAdsExpo; only the event name differs.
     */
    private fun trackAdsClick() {
        ADSensor.Builder()
            .putParams("ad_id", LoginPageAdsCache.adId)
            .putParams("ad_title", LoginPageAdsCache.adName)
            .putParams("ad_position", AD_POSITION_LOGIN_PAGE)
            .build("advertise_click").track()
    }

    private fun initObserver() {
        mVM.oneKeyLoginResult.observe(this) {
            // A ret of 0 means success; any other value is reported as the error code, and the
            // server's msg is shown.
            if (it.ret == 0) {
                showSuccessMessage(this, "登录成功")

                sensorHandle?.reportLoginSuccess(pageFrom, adAb)

                MqttSingleManager.getInstance().initMqtt(this, false)
                mVM.loading.postValue(false)
                // stayCurrentPage is nullable, so null takes the home branch. With true, the
                // pending action runs once, both callbacks are cleared, and this screen and
                // GetCodeActivity close, returning to the caller.
                if (XLUserManager.stayCurrentPage == true) {
                    XLUserManager.loginLaterAction?.invoke()
                    XLUserManager.loginLaterAction = null
                    XLUserManager.loginCancelAction = null
                    finish()
                    ActivityUtils.finishActivity(GetCodeActivity::class.java)
                } else {
                    XlRouterProxy.newInstance("sydavex://home/main").navigation(this)
                    finish()
                    ActivityUtils.finishActivity(GetCodeActivity::class.java)
                }
            } else {
                sensorHandle?.reportLoginFailure(it.ret)
                showWarnMessage(this, it.msg)
            }
        }

    }

    private fun initListener() {
        // btnLogin is nullable in the wrapper, so the login tap is wired only when that layout has
        // one. The click event is reported even when clickLogin returns early.
        oneKeyBinding.btnLogin?.setOnClickListener {
            clickLogin(it)
            sensorHandle?.reportLoginClick("本机号码一键登录", adAb)
        }
        oneKeyBinding.ivSelecte.setOnClickListener { clickAgreement() }
        oneKeyBinding.tvOther.setOnClickListener {
            XLUserManager.verifyCodeLoginFromOneKeyLogin()
            sensorHandle?.reportLoginClick("其他手机号登录", adAb)
        }
        oneKeyBinding.ivClose.setOnClickListener {
            onBackPressed()
        }

    }

    private fun initView() {
        (oneKeyBinding.ivClose.layoutParams as ConstraintLayout.LayoutParams).run {
            // Top margin is the status-bar height plus 18 raw pixels, not dp; with a 72 px bar it
            // is 90 px, while the right margin is 18 dp (54 px at density 3).
            setMargins(0, ImmersionBar.getStatusBarHeight(this@OneKeyLoginActivity) + 18, SizeUtils.dp2px(18f), 0)
            oneKeyBinding.ivClose.layoutParams = this
        }
        oneKeyBinding.tvPhoneNumber.text = phoneInfo
        // A version name of "1.2.0" displays as "V1.2.0".
        oneKeyBinding.appVersion.text = "V${AppUtils.getAppVersionName()}"

        initAgreement(oneKeyBinding.tvLoginProtocol)
    }

    override fun getLayoutId(): Int {
        return if (useAdsStyle) {
            R.layout.module_base_activity_onekey_login_ads
        } else {
            R.layout.module_base_activity_onekey_login
        }
    }

    /**
     * Each keyword is the agreement-symbol format wrapped around an agreement name. The first
     * click listener opens the privacy text with page_from "launch", the second the usage
     * agreement, and the ads style uses a different link color.
     */
    override fun formateAgreement(tv: TextView, content: String) {
        SpannerHelper.Builder()
            .setContext(applicationContext)
            .setText(content)
            .setKeywords(
                String.format(ResUtil.getString(R.string.i18n_symbol_agreement),
                    ResUtil.getString(R.string.i18n_privacy_agreement)),
                String.format(ResUtil.getString(R.string.i18n_symbol_agreement),
                    ResUtil.getString(R.string.i18n_software_agreement))
            )
            .setColors(
                if (useAdsStyle) R.color.color_00CAE1 else R.color.c_d9000000
            )
            .setTextView(tv)
            .setClickListeners({
                readPrivacyAgreement(mapOf("page_from" to "launch"))
            }, { readUsedAgreement() })
            .build()
    }


    private fun clickLogin(v: View) {
        if (FastClickHelper.getInstance().isFastClick(v,300)) return
        // When the box is unchecked, accepting the dialog checks it and calls clickLogin again,
        // which then passes this check.
        if (!oneKeyBinding.ivSelecte.isSelected){
            showDealDialog{
                oneKeyBinding.ivSelecte.isSelected=true
                clickLogin(v)
            }
            return
        }
        showLoading()
        // hideLoading runs after either outcome. On success the view-model request then reports
        // back through oneKeyLoginResult.
        XLUserManager.verify { opCode, token, opToken, operator ->
            if (opCode == 1000) {
                mVM.oneKeyLogin(token, opToken, operator)
            } else {
                showWarnMessage(this, "登录失败，请重试")
            }
            hideLoading()

        }

    }

    private fun clickAgreement() {
        // Toggling the selected state is the only record that the agreement was accepted.
        oneKeyBinding.ivSelecte.isSelected = !oneKeyBinding.ivSelecte.isSelected
    }

    companion object {
        const val AD_POSITION_LOGIN_PAGE = "登录页资源位"
    }

    private var sensorHandle: SensorHandle? = null

    /**
     * Holds no state; pageFrom and adAb are passed in on every call.
     */
    class SensorHandle {

        fun reportLoginSuccess(pageFrom: String?, adAb: Boolean?) {
            val builder = HomeSensor.Builder()
                .putParams("login_type", "本机号码一键登录成功")
                .putParams("scene_from", pageFrom ?: "")
            // 只上报非空的渠道参数
            HWSubcontractHelper.getChannelDataMap(Utils.getApp())
                .filterValues { it.isNotBlank() }
                .forEach { (key, value) -> builder.putParams(key, value) }
            // is_new falls back to 0 without user info, and ad_ab is 1 for true, 2 for false and
            // left out for null.
            builder
                .putParams("is_new", XLAccountManager.getInstance().loadUserInfo()?.isNew ?: 0)
                .run { if (adAb != null) putParams("ad_ab", if (adAb) 1 else 2) else this }
                .build("login_success").track(
                    XLAccountManager.getInstance().loadUserInfo()?.userFid.toString()
                )
        }

        fun reportLoginFailure(errorCode: Int) {
            HomeSensor.Builder()
                .putParams("fail_type", "本机号码一键登录失败")
                .putParams("error_code", errorCode)
                .build("login_failed").track()
        }

        fun reportLoginClick(moduleName: String, adAb: Boolean?) {
            HomeSensor.Builder()
                .putParams("module_name", moduleName)
                .run { if (adAb != null) putParams("ad_ab", if (adAb) 1 else 2) else this }
                .build("loginpage_click").track()
        }
    }

    private fun loginExpo() {
        HomeSensor.Builder().apply {
            putParams("login_type", "本机号码一键登录")
            putParams("scene_from", pageFrom ?: "")
            // adAb only decides whether ad_ab is sent; the value itself comes from useAdsStyle.
            if (adAb != null) putParams("ad_ab", if (useAdsStyle) 1 else 2)
        }.build("login_expo").track()
    }

    /**
     * The later action is always dropped. When staying on the current page, the cancel action runs
     * and back proceeds normally; otherwise the cancel action is dropped and the home route opens
     * without finishing this activity here.
     */
    override fun onBackPressed() {
        XLUserManager.loginLaterAction = null
        if (XLUserManager.stayCurrentPage == true) {
            XLUserManager.loginCancelAction?.invoke()
            XLUserManager.loginCancelAction = null
            super.onBackPressed()
        } else {
            XLUserManager.loginCancelAction = null
            XlRouterProxy.newInstance("sydavex://home/main").navigation()
        }
    }
}
