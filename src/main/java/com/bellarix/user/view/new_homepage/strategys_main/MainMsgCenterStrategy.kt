package com.bellarix.user.view.new_homepage.strategys_main

import com.sydavex.base.im.ImLoginScene
import com.sydavex.base.im.XLImManager
import com.sydavex.base.sensor.IMSensor
import com.sydavex.base.strategy.MainPhase
import com.bellarix.account.user.XLAccountManager
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.IMainDelegate
import com.bellarix.user.view.new_homepage.vm.MainShareVM

/**
 * 消息中心：IM 登录
 */
class MainMsgCenterStrategy(
    private val iMainDelegate: IMainDelegate, private val shareVM: MainShareVM?
) : IMainBaseStrategy() {

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    // IM login runs through initIm only; the manager's handle has nothing to do here.
    override fun handle(vararg data: Any?) {}

    /**
     * Logs in to IM for a logged-in user and reports the scene; logged out, nothing happens.
     */
    fun initIm(scene: ImLoginScene, orderStatus: String? = null) {
        if (!XLAccountManager.getInstance().isLoggedIn) return
        XLImManager.login()
        IMSensor.imLogin(scene, orderStatus)
    }
}
