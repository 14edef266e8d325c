package com.bellarix.app.workflow.main_task

import android.content.Context
import com.bellarix.app.workflow.XLTask
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.sensors.core.XLSensors
import com.sydavex.base.config.getHostByKey
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.EnvUtil
import com.wellaria.zenverex.client.enhancements.webview.EnhancementsWebManager
import com.wellaria.zenverex.client.enhancements.webview.EnhancementsWebParamsConfig
import com.wellaria.zenverex.client.enhancements.webview.callback.IEnhWebFetchCallback
import com.wellaria.zenverex.offline.webview.log.Logger
import okhttp3.OkHttpClient
import java.util.concurrent.ExecutorService

/**
 * Starts the web enhancements (offline H5 packages, web monitors, web debug settings). Their
 * switches come from the remote config keys the module reads itself ("offwebpack_config",
 * "webmonitor_config").
 */
class WebViewTask(context: Context) : XLTask(context, "WebViewTask", true) {

    override fun run(context: Context?) {
        super.run(context)
        context ?: return
        val config = EnhancementsWebParamsConfig.Build()
            .baseUrl(getHostByKey("offweb", withScheme = true))
            .env(EnvUtil.getEnv())
            .clientVersion(AppUtils.getAppVersionName())
            .isDebug(!EnvUtil.isRelease())
            .logger(Logger { tag, msg -> XLSensors.logger().secondaryLogger().i(tag, msg) })
            // null: the module's own client and pool
            .fetchCallback(object : IEnhWebFetchCallback {
                override fun getOkhttpClient(): OkHttpClient? = null
                override fun getExecutorService(): ExecutorService? = null
            })
            .build()
        EnhancementsWebManager.instance.init(context, config)
        // The switch and the pre-download list come with the remote config, before this task or after it.
        EnhancementsWebManager.instance.loadPreConfig()
        HllConfigUtil.registerConfigListener("WebViewTask") { EnhancementsWebManager.instance.loadPreConfig() }
    }
}
