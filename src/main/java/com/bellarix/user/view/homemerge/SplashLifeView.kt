/*
 * Runs the splash stage of a host activity as a lifecycle-bound view. On create it checks the
 * privacy policy, then asks whether a splash ad is available. It then either shows an ad view or
 * hands off to the main screen through the host activity. The host must implement both
 * OnShowSplash and OnNavMain, because it is cast to each of them. onPause and onResume track
 * whether the user tapped the ad. That way the countdown ending does not navigate while an ad
 * detail page is open, and coming back to this activity navigates instead.
 */
package com.bellarix.user.view.homemerge

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.third.startup.XLStartupTrace
import com.bellarix.module_base.splash.SplashAbdCView
import com.bellarix.module_base.splash.SplashImpl
import com.bellarix.module_order.R
import com.bellarix.user.view.homemerge.layoutmanager.lifeview.AbsLifecycleView

class SplashLifeView(val activity: AppCompatActivity) : AbsLifecycleView(), OnNavMain {
    /**
     * Cast once at construction, so a host activity that does not implement OnShowSplash fails
     * with ClassCastException when this view is built.
     */
    val onShowSplash = activity as OnShowSplash
    /**
     * Stays null until the ad branch of onCreate creates it; onCreateView returns it, so it yields
     * null before that point.
     */
    var splashAdView: SplashAbdCView? = null
    private val splashImpl by lazy { SplashImpl(activity) }
    /**
     * Set in onPause once the ad was clicked and never reset, so after that the countdown callback
     * only logs.
     */
    var clickSplashJump = false
    override fun onCreateView(): View? {
        super.onCreateView()
        return splashAdView
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        XLStartupTrace.coldTime()
        ImmersionBar.with(activity)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()

        //如果是从recent_apps栈跳到Splash，直接关掉当前页面，即走moveToFront的流程(FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        val intent = activity.intent
        // Bitwise test of the brought-to-front flag; the early return skips the privacy check, the
        // ad and navigation entirely.
        if (intent != null && intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            activity.finish()
            return
        }
        splashImpl.checkPrivacyPolicy(activity) {
            // Start time for the elapsed milliseconds logged by each branch below.
            val loadSplashAdStartTime = System.currentTimeMillis()
            splashImpl.checkSplashAdAvailable(activity) {
                XLStartupTrace.offline(
                    "SplashAbdCView",
                    "判断是否有广告：${System.currentTimeMillis() - loadSplashAdStartTime},hasAd=${it}"
                )
                // Checked before the ad result, so a launch carrying a data URI or link extras
                // skips the ad even when one is available.
                if (!shouldShwAd()) {
                    homeMergeLog("不展示广告，可能是H5带过来的", isForceShow = true)
                    onNavToMain()
                } else if (it == true) {
                    XLStartupTrace.startShowAd()
                    splashAdView = SplashAbdCView(activity)
                    homeMergeLog("OnShowSplash:展示开屏广告")
                    onShowSplash.onShow()
                    //获取确定有广告，展示广告的逻辑是怎样
                    splashAdView?.loadSplashAd {
                        // Runs when the ad turns out to be unusable after the view was created, so
                        // the main screen is opened instead of waiting for a countdown.
                        XLStartupTrace.stopShowAd()
                        onNavToMain()
                        XLStartupTrace.offline(
                            "SplashAbdCView",
                            "广告无效：${System.currentTimeMillis() - loadSplashAdStartTime}"
                        )
                    }
                    //不会出现用户点击广告详情时，又跳转走到倒计时结束的逻辑
                    splashAdView?.setCountDownFinishCallBack {
                        XLStartupTrace.stopShowAd()
                        // When the ad was clicked, navigation is left to onResume after the user
                        // returns from the detail page.
                        if (!clickSplashJump) {
                            XLStartupTrace.offline(
                                "SplashAbdCView",
                                "获取广告->展示完成or跳过：${System.currentTimeMillis() - loadSplashAdStartTime}"
                            )
                            onNavToMain()
                        } else {
                            XLStartupTrace.offline("SplashAbdCView", "展示了广告详情")
                        }
                    }
                } else {
                    // Reached when the availability result is false or null.
                    onNavToMain()
                    XLStartupTrace.offline(
                        "splash",
                        "无广告：${System.currentTimeMillis() - loadSplashAdStartTime}"
                    )

                }
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        //判断用户是否点击，供给展示详情页后，返回时跳转主页
        if (splashAdView?.isClickAd == true) {
            clickSplashJump = true
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The user tapped the ad and has come back from its detail page, so the splash moves on to
        // the main screen.
        if (splashAdView?.isClickAd == true) {
            onNavToMain()
        }
    }

    /**
     * Delegates to the host activity; this throws ClassCastException if the host does not
     * implement OnNavMain.
     */
    override fun onNavToMain() {
        (activity as OnNavMain).onNavToMain()
    }

    /**
     * 是否展示开屏广告
     */
    fun shouldShwAd(): Boolean {
        // Returns true only when the intent has no data URI, no non-empty "data" string extra and
        // no non-empty "intent_from" extra. For example, an intent whose data is a link URI makes
        // fromH5 non-empty, so the result is false.
        val originIntent = activity.intent

        val uri = originIntent.data
        val fromH5 = uri?.toString()
        val extras = originIntent.extras
        val passThroughParams =
            extras == null || extras.getString("data").isNullOrEmpty()
        val deepLinkValue =
            originIntent.getStringExtra("intent_from").isNullOrEmpty()
        val dataParams = originIntent.getStringExtra("data").isNullOrEmpty()

        return fromH5.isNullOrEmpty() && passThroughParams && deepLinkValue && dataParams

    }


}
