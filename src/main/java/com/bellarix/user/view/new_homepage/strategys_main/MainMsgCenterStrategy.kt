package com.bellarix.user.view.new_homepage.strategys_main

import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.im.ImLoginScene
import com.sydavex.base.im.XLImManager
import com.sydavex.base.sensor.IMSensor
import com.sydavex.base.strategy.MainPhase
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.IMainDelegate
import com.bellarix.user.view.new_homepage.vm.MainShareVM

/**
 * 消息中心：IM 登录，首页与我的页消息图标的跳转
 */
class MainMsgCenterStrategy(
    private val iMainDelegate: IMainDelegate, private val shareVM: MainShareVM?
) : IMainBaseStrategy() {

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    // IM login runs through initIm only; the manager's handle has nothing to do here.
    override fun handle(vararg data: Any?) {}

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // 消息图标点击：跳转消息中心
        shareVM?.jumpMsgCenter?.observe(owner) {
            if (it == true) XlRouterProxy.newInstance("sydavex://im/msgCenter").navigation(iMainDelegate.activity())
        }
    }

    /**
     * Logs in to IM for a logged-in user and reports the scene; logged out, nothing happens.
     */
    fun initIm(scene: ImLoginScene, orderStatus: String? = null) {
        if (!XLAccountManager.getInstance().isLoggedIn) return
        XLImManager.login()
        IMSensor.imLogin(scene, orderStatus)
    }
}
