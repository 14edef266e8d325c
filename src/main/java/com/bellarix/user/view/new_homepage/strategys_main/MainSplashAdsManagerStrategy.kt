/*
 * Creates the splash ad manager when the main screen reaches onCreate. It then requests splash ads
 * each time the shared view model reports a location-permission grant. The strategy runs in the
 * INIT phase and does nothing in handle.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.strategy.MainPhase
import com.bellarix.user.view.ads.SplashAdsManager
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.IMainDelegate
import com.bellarix.user.view.new_homepage.vm.MainShareVM

/**
 * 闪屏页广告管理类
 */
class MainSplashAdsManagerStrategy(
    private val iMainDelegate: IMainDelegate,
    private val shareVM: MainShareVM?
) : IMainBaseStrategy() {

    /**
     * Stays null until onCreate runs, so a request made before then does nothing through the safe
     * call.
     */
    private var splashAdsManager: SplashAdsManager? = null

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        splashAdsManager = SplashAdsManager(
            iMainDelegate.activity(),
            owner,
            iMainDelegate.vm()
        )
        // If shareVM or its LiveData is null, no observer is registered and this class never
        // requests splash ads.
        shareVM?.apply {
            onUserGrantedLocationPermission?.observe(owner, {
                requestSplashAds()
            })
        }
    }

    /**
     * 请求闪屏页广告
     */
    private fun requestSplashAds() {
        splashAdsManager?.requestSplashAds()
    }

    override fun handle(vararg data: Any?) {

    }


}
