/*
 * Runs in the normal project after hllPayTask. When a grey-style config exists, it starts
 * GrayThemeConfig with that config's enable flag, date window and home-only switch. Seven listed
 * activities are passed as filtered names.
 */
package com.bellarix.app.workflow.main_task

import android.app.Application
import android.content.Context

import com.wellaria.zenverex.im.tuikit.component.video.CameraActivity
import com.sydavex.base.config.getGreyStyleConfig
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.mine.send_position.SendPositionActivity
import com.sydavex.mine.send_position.ShowPositionActivity
import com.sydavex.util.DevLog
import com.bellarix.app.workflow.XLTask
import com.bellarix.module_order.view.modifyaddress.ModifyAddressActivity
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.LauncherActivity

class GreyThemeConfigTask(context: Context) :XLTask(context, "GreyThemeConfigTask", true){
    override fun run(cxt: Context?) {
        super.run(cxt)
        // getGreyStyleConfig() is read here only for the debug log; the let below reads it again.
        DevLog.log("GreyThemeConfig" ,"获取马达灰白化配置信息 ---" + getGreyStyleConfig())
        // 灰白化配置
        getGreyStyleConfig()?.let {
            // The cast requires the task context to be an Application. A null context or any other
            // Context type throws here.
            GrayThemeConfig.INSTANCE.init(cxt as Application ,GrayThemeConfig.Config.Builder()
                .setAppGreyStyleEnable(it.appGreyStyleEnable)
                .setFilterActivityName(listOf(
                    LauncherActivity::class.java.simpleName ,
                    NewOrderConfirmActivity::class.java.simpleName,
                    NewOrderDetailActivity::class.java.simpleName ,
                    SendPositionActivity::class.java.simpleName ,
                    ShowPositionActivity::class.java.simpleName,
                    CameraActivity::class.java.simpleName,
                    ModifyAddressActivity::class.java.simpleName))
                .setGreyStyleEnableEndDate(it.greyStyleEnableEndDate)
                .setGreyStyleEnableStartDate(it.greyStyleEnableStartDate)
                .setGreyStyleOnlyHomeEnable(it.greyStyleOnlyHomeEnable)
                .build())
            XLSensors.logger().Online().d("GrayThemeConfig", "获取马达灰白化配置信息:${it}")
        }
    }
}
