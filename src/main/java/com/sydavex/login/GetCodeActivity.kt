/*
 * Runs the SMS-code login screen. The user types a phone number, and the get-code button is
 * enabled only while the number passes RegexManager.isLoginPhone. After the agreement is accepted,
 * the view model's getCode sends the request. The observed source LiveData then either routes to
 * the code-entry page or shows a warning, and logs analytics events at each step. Data binding
 * exposes the view model and a Listener instance to the layout, and Listener's methods handle the
 * clicks. A non-empty mtcPhNo sends the code automatically. Back handling consumes the static
 * login callbacks held by XLUserManager.
 */
package com.sydavex.login

import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope

import com.gyf.immersionbar.ImmersionBar
import com.therouter.TheRouter
import com.sydavex.base.delegate.getDebugProvider
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.RegexManager
import com.sydavex.login.cache.OnItemClickListener
import com.sydavex.login.cache.PhoneCachePopWindow
import com.sydavex.login.cache.PhoneHistoryManager
import com.sydavex.login.databinding.GetCodeBinding
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import com.sydavex.util.SpannerHelper
import com.sydavex.util.hideKeyboard
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.account.common.model.BaseUserInfo
import com.bellarix.account.user.XLAccountManager
import com.bellarix.account.user.logout.Logout
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.widget.button.ButtonStatus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *
 * -- 验证码登录页
 *
 */
class GetCodeActivity : BaseLoginActivity<CodeVm, GetCodeBinding>() {
    companion object {
        /**
         * Hint size in dp, because setEditTextHintTextSize builds AbsoluteSizeSpan with dip set to
         * true.
         */
        private const val HINT_TEXT_SIZE = 16
    }
    //是否来自一键登录
    @JvmField
    var fromOneKeyLogin = false
    /**
     * Built lazily on the first history click, reused on later clicks, and dismissed and cleared
     * in onDestroy.
     */
    var popupWindow: PhoneCachePopWindow? = null
    @JvmField
    var mtcPhNo: String? = ""
    /**
     * Read from the launching intent in initView. It is logged as scene_from in login_expo and
     * forwarded to the code-entry page.
     */
    var param: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.module_base_activity_code_login
    }
    private fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()
        // The top margin is 16 plus the status bar height, so the back button sits below the
        // status bar. For example, with a 72 px status bar the top margin is 88. These are raw
        // pixel values.
        val params =
            mBinding.backLayout.getLayoutParams() as ConstraintLayout.LayoutParams
        params.setMargins(
            16, 16 + ImmersionBar.getStatusBarHeight(this), 0, 0
        )
        mBinding.backLayout.setLayoutParams(params)
        param = intent.getStringExtra("param")
        loginExpo()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // If the new intent has no mtcPhNo extra, the value becomes null and doAutoMtc does
        // nothing.
        mtcPhNo = intent?.getStringExtra("mtcPhNo")
        doAutoMtc()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        TheRouter.inject(this)
        // Clears the stored account session each time this screen initializes, before the view is
        // set up.
        XLAccountManager.getInstance().logout(Logout.ClearData)
        initView()
        mBinding.etPhoneNo.apply {
            setEditTextHintTextSize(this,getString(R.string.i18n_please_input_phone_no),HINT_TEXT_SIZE)
            setCNPhoneType()
            // Recomputes the button state from the current text after every edit, so an invalid
            // number keeps the button disabled.
            setOnXAfterTextChangeListener {
                mBinding.getSmsButton.setButtonStatus(
                    if (RegexManager.isLoginPhone(textEx)) ButtonStatus.Normal else ButtonStatus.Disable
                )
            }
            // Prefills the last stored phone. If loadUserInfo returns null, the field is set to
            // null.
            setText(XLAccountManager.getInstance().loadUserInfo()?.phone)
        }
        mBinding.appVersionText.text = "V" + AppUtils.getAppVersionName()
        // Handles an mtcPhNo that is already present when the activity is created.
        doAutoMtc()
        initAgreement(mBinding.tvLoginProtocol)
        mBinding.changeEnvButton.visibility = if (EnvUtil.isRelease2()) View.GONE else View.VISIBLE
        // Only the two SMS states are handled; any other state type is ignored.
        mVM.source.observe(this) {
            when (it.type) {
                CodeRepo.LoginState.SEND_SMS_SUCC.ordinal -> {
                    showSuccessMessage(this@GetCodeActivity,getString(R.string.i18n_main_send_code_succ))
                    val router = XlRouterProxy.newInstance("sydavex://login/smscode")
                    // The phone is sent under a key read from a string resource whose value is
                    // the "INPUT_PHONE" key that VerifyCodeActivity reads.
                    router.put(
                        getString(R.string.i18n_input_phone),
                        mBinding.etPhoneNo.textEx
                    )
                        .put("param", param)
                        .put("mtcPhNo", mtcPhNo)
                        .navigation()
                    sensorGetCodeStatus(true)
                }
                CodeRepo.LoginState.SEND_SMS_FAIL.ordinal -> {
                    // The failure message is shown only when data is non-null and not an empty
                    // string. The cast assumes data is a String.
                    if (it.data != null && it.data != "") {
                        showWarnMessage(this@GetCodeActivity,it.data as String)
                    }
                    sensorLoginFail(it.ret)
                    sensorGetCodeStatus(false, it.ret)
                }

                else -> {}
            }
        }
        // The history icon appears only outside the production environment and only when saved
        // phones exist. clickHistory repeats the environment check.
        if (!EnvUtil.isPrd2()) {
            val historyList = PhoneHistoryManager.getInstance().getHistoryPhone()
            if (historyList != null && historyList.isNotEmpty()) {
                mBinding.historyImage.visibility = View.VISIBLE
            }
        }
    }

    /**
     * error_code is sent only for failures. Success events carry is_success 1 alone.
     */
    private fun sensorGetCodeStatus(isSuccess: Boolean, errorCode: Int = 0) {
        if (!isSuccess) {
            HomeSensor
                .Builder()
                .putParams("is_success", 0)
                .putParams("error_code", errorCode)
                .build("pin_request_status")
                .track()
        } else {
            HomeSensor
                .Builder()
                .putParams("is_success", 1)
                .build("pin_request_status")
                .track()
        }
    }

    inner class Listener {
        //验证码
        fun clickGetSms(v: View) {
            DevLog.log("getSms")
            // Drops repeat taps on the same view that arrive within 300 ms.
            if(FastClickHelper.getInstance().isFastClick(v, 300L)){
                return
            }
            //未同意
            if (!mBinding.agreementImage.isSelected) {
                // After the user confirms the dialog, the agreement is ticked and clickGetSms runs
                // again, so the check then passes.
                showDealDialog {
                    mBinding.agreementImage.setSelected(true)
                    clickGetSms(v)
                }
                return
            }
            doGetCodeBtnClick()
        }

        fun toBack(v: View) {
            this@GetCodeActivity.onBackPressed()
        }

        fun clickAgreement() {
            mBinding.agreementImage.setSelected(!mBinding.agreementImage.isSelected)
        }

        fun changeEnv(v: View) {
            getDebugProvider()?.showDebugAction(this@GetCodeActivity) {
                // Once the debug action completes, finishAffinity closes every activity in this
                // task.
                finishAffinity()
            }
        }
        //获取历史记录
        fun clickHistory() {
            if (EnvUtil.isPrd2()) {
                return
            }
            // History is read on the IO dispatcher, and the popup is shown on Main. Both
            // coroutines run in the view model's scope.
            mVM.viewModelScope.launch(Dispatchers.IO) {
                val historyList = PhoneHistoryManager.getInstance().getHistoryPhone()
                if (historyList == null || historyList.isEmpty()) {
                    return@launch
                }
                mVM.viewModelScope.launch(Dispatchers.Main) {
                    popupWindow?.let {
                        it.dismiss()
                    }
                    // The popup is built only once, with the first history list. Later clicks
                    // reuse it and ignore any newer list.
                    if (popupWindow == null) {
                        popupWindow = PhoneCachePopWindow(
                            this@GetCodeActivity,
                            historyList as MutableList<BaseUserInfo>,
                            object : OnItemClickListener {
                                override fun onItemClick(position: Int, userInfo: BaseUserInfo?) {
                                    // Setting the text triggers the validation listener, so the
                                    // button state follows the chosen phone. A null phone clears
                                    // the field.
                                    mBinding.etPhoneNo.setText(userInfo?.phone ?: "")
                                    popupWindow?.dismiss()
                                }
                            })
                    }
                    popupWindow?.showAsDropDown(
                        mBinding.phoneNoLayout,
                        0,
                        0,
                        Gravity.START
                    )
                }
            }


        }

    }

    /**
     * Binds the view model and a new Listener to the layout variables firstBrId and lastBrId.
     */
    override fun getInitVariable(): SparseArray<Any>? {
        val dataBindingConfig = SparseArray<Any>()
        dataBindingConfig.put(BR.firstBrId, mVM)
        dataBindingConfig.put(BR.lastBrId, Listener())
        return dataBindingConfig
    }
    /**
     * The span covers the whole hint, so only the hint text is sized. For example, 16 gives a 16
     * dp hint, while typed text keeps the EditText's own size.
     */
    private fun setEditTextHintTextSize(editText: EditText, hint: String?, hintTextSize: Int) {
        val spannableString = SpannableString(hint)
        val textSize = AbsoluteSizeSpan(hintTextSize, true)
        spannableString.setSpan(textSize, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        editText.hint = SpannableString(spannableString)
    }
    //处理自动验证码
    private fun doAutoMtc() {
        // The agreement is marked as selected here, so the auto flow skips the agreement dialog
        // that clickGetSms would show.
        if (!TextUtils.isEmpty(mtcPhNo)) {
            mBinding.etPhoneNo.setText(mtcPhNo)
            mBinding.agreementImage.isSelected = true
            doGetCodeBtnClick()
        }
    }

    /**
     * Each keyword is an agreement name inserted into the symbol template. Click listeners match
     * keywords in order: the first opens the privacy agreement, and the second opens the software
     * agreement.
     */
    override fun formateAgreement(tv: TextView, content: String) {
        SpannerHelper.Builder()
            .setContext(applicationContext)
            .setText(content)
            .setKeywords(
                String.format(ResUtil.getString(R.string.i18n_symbol_agreement), ResUtil.getString(R.string.i18n_privacy_agreement)),
                String.format(
                    ResUtil.getString(R.string.i18n_symbol_agreement),
                    ResUtil.getString(R.string.i18n_software_agreement)
                )
            )
            .setColors(R.color.color_D9000000)
            .setTextView(tv)
            .setClickListeners({
                    readPrivacyAgreement(mapOf("page_from" to "launch"))
            },{
                    readUsedAgreement()
            })
            .build()
    }
    private fun doGetCodeBtnClick() {
        // An invalid phone is ignored without any message. A valid one hides the keyboard,
        // requests the code and logs the click.
        if (RegexManager.isLoginPhone(mBinding.etPhoneNo.textEx)) {
            hideKeyboard(mBinding.etPhoneNo,this)
            mVM.getCode(mBinding.etPhoneNo.textEx)
            loginpage_click()
        }
    }
    private fun loginpage_click() {
        HomeSensor.Builder()
            .putParams("module_name", "获取验证码")
            .build("loginpage_click")
            .track()
    }

    private fun loginExpo() {
        HomeSensor.Builder()
            .putParams("login_type", "验证码登录")
            .putParams("scene_from", param ?: "")
            .build("login_expo")
            .track()

    }

    /**
     * From one-key login, or when stayCurrentPage is true, the cancel action runs and the screen
     * closes normally. The second case also drops loginLaterAction. Otherwise both actions are
     * dropped without being run, and the user is routed to the home page instead of leaving this
     * one.
     */
    override fun onBackPressed() {
        if (fromOneKeyLogin) {
            XLUserManager.loginCancelAction?.invoke()
            XLUserManager.loginCancelAction = null
            super.onBackPressed()
        } else if (XLUserManager.stayCurrentPage == true) {
            XLUserManager.loginCancelAction?.invoke()
            XLUserManager.loginCancelAction = null
            XLUserManager.loginLaterAction = null
            super.onBackPressed()
        } else {
            XLUserManager.loginLaterAction = null
            XLUserManager.loginCancelAction = null
            XlRouterProxy.newInstance("sydavex://home/main").navigation()
        }
    }

    /**
     * ret from the failed state is logged as error_code under the login_failed event.
     */
    private fun sensorLoginFail(ret: Int) {
        HomeSensor
            .Builder()
            .putParams("fail_type", "验证码登录失败")
            .putParams("error_code", ret)
            .build("login_failed")
            .track()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the popup so it does not outlive the activity. The reference is then cleared
        // so a later click would build a new one.
        popupWindow?.dismiss()
        popupWindow = null
    }
}
