/*
 * Connects an automated page-recording test tool to the app's login, logout and environment
 * handling. When run, init starts a Page recording and publishes its AutoTest on AppMockManager.
 * It then installs an AutoTestTool whose login, logout and setEnv callbacks open the login screen,
 * send the logout request or switch environment, and seeds the test's account info with the
 * current phone and environment. The env and context fields hold the state these callbacks share:
 * setEnv stores env, and doLogout passes it to changeXlEnv, which rewrites configuration and
 * restarts the app. context is assigned only after init returns.
 */
package com.bellarix.app.workflow.third_task

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zalteto.pagerecord.Page
import com.zalteto.pagerecord.auto.AutoTest
import com.zalteto.pagerecord.auto.AutoTestCallback
import com.zalteto.pagerecord.auto.AutoTestTool
import com.sydavex.base.appmock.AppMockManager
import com.sydavex.base.config.resetHost
import com.sydavex.mine.setting.SettingRepo
import com.sydavex.mine.setting.SettingState
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.account.user.model.UserInfo
import com.bellarix.app.workflow.XLTask
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.sensors.core.XLSensors

class MtcTask(context: Context) : XLTask(context, "MtcTask", true) {

    /**
     * Environment from the last setEnv call; it is null until then and is passed unchanged to
     * EnvUtil.setEnv2 during a switch.
     */
    var env: String? = null
    override fun run(context: Context?) {
        super.run(context)
        init(context)
        // changeXlEnv restarts the app only when this is non-null, so it matters for tool
        // callbacks that arrive after run has finished.
        this.context = context
    }

    fun init(context: Context?) {
        XLSensors.logger().printer().i("MtcTask", "mtc_init")
        // The run context must be the Application itself; any other Context fails this cast.
        val test: AutoTest = Page(context as Application).startRecord().autoTest
        AppMockManager.autoTest = test
        test.setTool(object : AutoTestTool {
            override fun login(
                s: String?,
                autoTestCallback: AutoTestCallback?
            ) {
                DevLog.logD("mtc_login")
                // Opens the login screen with the phone number as the "mtcPhNo" extra; SINGLE_TOP
                // reuses that screen when it is already on top.
                XlRouterProxy.newInstance("sydavex://login/userLogin").put("mtcPhNo", s)
                    .addFlag(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
                // The code screen posts each login on the "login_success" bus (null when the
                // server sent no user); this call takes the next one only.
                LiveEventBus.get<UserInfo?>("login_success").observeForever(object : Observer<UserInfo?> {
                    override fun onChanged(it: UserInfo?) {
                        LiveEventBus.get<UserInfo?>("login_success").removeObserver(this)
                        if (it!=null ){
                            DevLog.logD("mtc_success")
                            autoTestCallback?.onLoginSuccess(s)

                        }else{
                            // A null user is reported as a failure using fixed code and message
                            // strings.
                            autoTestCallback?.onLoginError("error","mtc_login_error")
                            DevLog.logD("mtc_faild")
                        }
                    }
                })
            }

            override fun login(
                s: String?,
                s1: String?,
                s2: String?,
                autoTestCallback: AutoTestCallback?
            ) {

            }

            override fun logout(autoTestCallback: AutoTestCallback?) {
                // When already logged out, no callback fires and only the login screen is opened.
                if (XLAccountManager.getInstance().isLoggedIn) {
                    doLogout(autoTestCallback)
                } else {
                    gologin()
                }
            }

            override fun setEnv(s: String?): String? {
                env = s
                // When logged out, doLogout switches environment at once and, with a context, ends
                // the process, so the lines below run only while logged in or with a null context.
                // When logged in, the switch waits for a successful logout through doLogout's
                // null-callback branch.
                doLogout(null)
                AppMockManager.autoTest?.accountInfo?.env = env;
                AppMockManager.autoTest?.accountInfo?.phone = null
                // A null env is returned as "prd", while the stored env stays null.
                return s ?: "prd"
            }

            override fun openMock(s: String?): Boolean {
                return false
            }

            override fun closeMock(): Boolean {
                return false
            }

            override fun shortcutKey(
                s: String?,
                s1: String?
            ): Boolean {
                return false
            }

            override fun openCatch(): Boolean {
                return false
            }

            override fun closeCatch(): Boolean {
                return false
            }
        })


        // Copies the current login into the account info so the tool starts from the app's real
        // state; a logged-out app clears the phone.
        val loggedIn = XLAccountManager.getInstance().isLoggedIn
        if (loggedIn) {
            val loadUserInfo = XLAccountManager.getInstance().loadUserInfo()
            test.accountInfo.phone = loadUserInfo?.phone
        } else {
            test.accountInfo.phone = null
        }
        test.accountInfo.env = EnvUtil.getEnv2()
    }

    fun gologin() {
        // Only the top activity's class name is checked; if it contains the code-entry screen's
        // name, a second login screen is not opened.
        val className = ActivityUtils.getTopActivity().getComponentName().className
        if (!className.contains("com.sydavex.login.GetCodeActivity")) {
            XlRouterProxy.newInstance("sydavex://login/userLogin")
                .addFlag(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
        }
    }

    var context: Context? = null

    /**
     * The env, host and cached values are written before any process is killed, so they are
     * already stored when the app restarts.
     */
    fun changeXlEnv(env: String?) {
        EnvUtil.setEnv2(env)
        resetHost()
        XlNewKv.putEnv("xl.api_new_config", "");
        XlNewKv.putCommon("xl.flag_of_first_main_coupon", true);
        // With a null context nothing restarts, but the new env and flags are still stored.
        context?.let {
            killAllOtherProcess(it);
            val intentData =
                context?.packageManager?.getLaunchIntentForPackage(context?.packageName ?: "")
            // These flags clear the existing task so the launch activity starts in a fresh task.
            intentData?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context?.startActivity(intentData);
            // Ends this process after the launch intent is sent; System.exit follows as a second
            // stop.
            Process.killProcess(Process.myPid());
            System.exit(0);
        }

    }

    fun doLogout(autoTestCallback: AutoTestCallback?) {
        // When nobody is logged in there is nothing to log out, so the env switch happens at once
        // and no callback fires.
        if (!XLAccountManager.getInstance().isLoggedIn) {
            changeXlEnv(env)
            return
        }
        // The anonymous ViewModel exists only to supply the viewModelScope that SettingRepo needs.
        val coroutine by lazy {
            (object : ViewModel() {}).viewModelScope
        }
        val loading by lazy {
            MutableLiveData<Boolean>()
        }
        val repo = SettingRepo(coroutine, loading)
        val data = MutableLiveData<WrapperHttpRs>()
        data.observeForever {
            // Success means a non-null result whose type equals SettingState.SUCC's ordinal; any
            // other result, including null, counts as failure.
            if (it != null && it.type == SettingState.SUCC.ordinal) {
                LiveEventBus.get("logout").post(true)
                DevLog.logD("mtc_ logout _success")
                autoTestCallback?.onLogoutSuccess()
                // A null callback, as setEnv passes, makes success trigger the env switch; a call
                // with a callback only returns to the login screen.
                if (autoTestCallback == null) {
                    changeXlEnv(env)
                }
                gologin();
            } else {
                DevLog.logD("mtc_ logout _faild")
                autoTestCallback?.onLogoutError("mtc_ logout _faild")
            }
        }
        repo.logout(data)

    }

    fun killAllOtherProcess(context: Context) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // If the process list is null, all processes are left running.
        val runningApps = manager.runningAppProcesses ?: return
        for (procInfo in runningApps) {
            // Kills only processes with this app's uid other than the current one; changeXlEnv
            // ends the current process afterwards.
            if (procInfo.uid == android.os.Process.myUid()) {
                if (procInfo.pid != android.os.Process.myPid()) {
                    android.os.Process.killProcess(procInfo.pid)
                }
            }
        }
    }


}
