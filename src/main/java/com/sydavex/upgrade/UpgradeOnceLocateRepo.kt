/*
 * Starts one upgrade check against the update host taken from MdapAppConfig. The request asks for
 * the latest version, with Wi-Fi auto-download and multi-thread download read from config.
 * checkVersionAutoDownload first sets the reporter environment, then builds the request, passing
 * the push key through the two builder extensions below. It returns whatever upgrade returns,
 * which may be null, and results arrive on the given listener.
 */
package com.sydavex.upgrade

import androidx.lifecycle.MutableLiveData
import cn.zenverex.wp.upgrademanager.Mount
import cn.zenverex.wp.upgrademanager.UpgradeEnv
import cn.zenverex.wp.upgrademanager.UpgradeRequest
import cn.zenverex.wp.upgrademanager.callback.SimpleUpgradeListener
import cn.zenverex.wp.upgrademanager.report.ReportEnv
import cn.zenverex.wp.upgrademanager.report.Reporter
import com.ellenia.wp.library.Cancellable
import com.sydavex.http.repository.BaseRepository
import com.sydavex.third.config.mdap.MdapAppConfig
import com.sydavex.upgrade.config.autoDownloadOnWifi
import com.sydavex.upgrade.config.multiThreadDownload
import com.sydavex.util.DevLog
import kotlinx.coroutines.CoroutineScope

private const val TAG = "UpgradeJudgeManager"

class UpgradeOnceLocateRepo(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) :
    BaseRepository(coroutine, loading) {


    fun checkVersionAutoDownload(
        simpleUpgradeListener: SimpleUpgradeListener,
        xlGtKey: String?
    ): Cancellable? {
        DevLog.log(
            TAG,
            "versionAutoDownloadCheck"
        )
        val optionParams: MutableMap<String, Any?> = mutableMapOf()
        // A null key is stored as an empty string, so pushId always receives a string.
        optionParams.put("xlGtKey", xlGtKey ?: "")

        // Left empty, so wrapUpConditionOptionParams adds no conditions here.
        val conditionParams: MutableMap<String, String> = mutableMapOf()
        // The reporter is pointed at the same update host as the request, over https.
        Reporter.setEnv(ReportEnv("https://${MdapAppConfig.getHostByKey("update")}"))
        return Mount.buildUpgrade().env(
            UpgradeEnv(
                "https",
                MdapAppConfig.getHostByKey("update"),
                443
            )
        )
            .degradeOldMdap(UpgradeConfig.isDegradeOldMdap)
            .latest()
            .autoDownloadOnWifi(autoDownloadOnWifi())
            .isMutiThread(multiThreadDownload())
            .wrapUpBizOptionParams(optionParams)
            .wrapUpConditionOptionParams(conditionParams)
            .upgrade(simpleUpgradeListener)
    }
}

/**
 * Reads only the xlGtKey entry; a null map or a missing key gives pushId an empty string.
 */
fun UpgradeRequest.Builder.wrapUpBizOptionParams(bizParams: Map<String, Any?>?): UpgradeRequest.Builder {
    return this.pushId(bizParams?.get("xlGtKey")?.toString() ?: "")
}

/**
 * Adds each entry as a condition in map iteration order; a null map leaves the builder unchanged.
 */
fun UpgradeRequest.Builder.wrapUpConditionOptionParams(conditionParams: Map<String, String>?): UpgradeRequest.Builder {
    conditionParams?.forEach {
        addCondition(it.key, it.value)
    }
    return this
}
