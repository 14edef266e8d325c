/*
 * Checks that collection is switched on and passes event reports to a lazily built
 * DataCollectionRepo. It also matches incoming sensor events against rule lists held in
 * eventRuleMap. The rules come from preferences on the first lookup that finds the map empty, and
 * the first rule that matches is chosen. Uploads are throttled per rule by its freeze time. The
 * repo and its coroutine scope are created on first use, and the provider flag picks the
 * dispatcher.
 */
package com.sydavex.data.collect

import androidx.lifecycle.MutableLiveData
import com.ellenia.wp.aerial.Aerial
import com.sydavex.data.collect.vo.CollectEventVo
import com.sydavex.data.collect.vo.DataCollectResultVO
import com.sydavex.data.collect.vo.EventNameModel
import com.sydavex.data.collect.vo.EventPushRuleDetailsVO
import com.sydavex.util.GsonUtil
import com.bellarix.llandroidutilcode.util.AppUtils
import com.sydavex.util.tesla.ThreadPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object DataCollectionSensor {

    /**
     * Set on the first lookup that finds no rules, so later empty lookups skip the preferences
     * read.
     */
    @Volatile
    private var isCheckedSp = false
    /**
     * Maps an event name to its candidate rules in order; collectEventUpload uses the first one
     * that matches.
     */
    internal val eventRuleMap = ConcurrentHashMap<String, MutableList<CollectEventVo>>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Defaults to true when no provider is registered, so the shared ThreadPool executor is used
     * unless the provider returns false.
     */
    private val dispatcherIOExecutorOn: Boolean by lazy {
        getDataCollectProvider()?.isDispatcherIOExecutorOn() ?: true
    }

    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(
            if (dispatcherIOExecutorOn)
                ThreadPool.getExecutor().asCoroutineDispatcher()
            else
                Dispatchers.IO
        )
    }

    /**
     * First access builds the scope too, so the first report or fetch triggers the provider lookup
     * and executor choice.
     */
    private val repo: DataCollectionRepo by lazy { DataCollectionRepo(coroutineScope, loadingLiveData) }

    fun report(
        model: EventNameModel,
        dataCollectResult: MutableLiveData<DataCollectResultVO>? = null
    ) {
        // Builds the standard payload; cityId falls back to 0 when no provider is registered.
        report(
            model, dataCollectResult, mapOf(
                "price" to model.price,
                "userId" to model.userId,
                "userFid" to model.userFid,
                "os" to "XL_ANDROID",
                "xlRevision" to AppUtils.getAppVersionCode(),
                "cityId" to (getDataCollectProvider()?.getCityId() ?: 0)
            )
        )
    }

    fun report(
        model: EventNameModel,
        dataCollectResult: MutableLiveData<DataCollectResultVO>? = null,
        content: Map<String, Any?> = mutableMapOf()
    ) {
        // Passes a null jsonContent, so only the map is forwarded.
        report(model, dataCollectResult, content, null)
    }


    fun report(
        model: EventNameModel,
        dataCollectResult: MutableLiveData<DataCollectResultVO>? = null,
        content: Map<String, Any?> = mutableMapOf(),
        jsonContent: JSONObject? = null
    ) {
        // A missing provider counts as enabled.
        if (!isCollectEnable()) return

        repo.report(model, dataCollectResult, content, jsonContent)

    }

    fun fetchEventPushRule() {
        repo.getCollectEventConfig()
    }


    /**
     * 神策事件匹配上报
     *
     * @param eventName 回调的事件名称
     * @param eventProperties 上报的事件属性
     * @param extraMap 额外上报属性
     */
    fun collectEventUpload(
        eventName: String?,
        eventProperties: JSONObject?,
        extraMap: () -> Map<String, Any?>
    ) {
        if (eventName.isNullOrBlank()) return
        if (eventProperties == null) return

        //先从内存contains，为空个在sp中拿一遍
        if (eventRuleMap.isEmpty() && !isCheckedSp) {
            isCheckedSp = true
            getDataConfigFromSp()
        }
        if (eventRuleMap.isEmpty()) return

        //eventId事件内部的参数
        val eventList = eventRuleMap[eventName] ?: return

        //匹配节点,取第一个符合规则的事件
        val eventVo: CollectEventVo? = eventList.firstNotNullOfOrNull { collectEvent ->
            if (collectEvent.sensorsEventParamMap.isNullOrEmpty()) {
                // A rule without parameters matches any properties sent under this event name.
                collectEvent
            } else if (checkNode(collectEvent, eventProperties)) {
                collectEvent
            } else {
                null
            }
        }
        if (eventVo == null) return

        val currentTime = Aerial.currentTime()
        // Throttle example: with a freeze time of 5000 and a last upload at 10000, an event at
        // 15000 gives a gap of 5000 and is still dropped, while one at 15001 goes through.
        if (currentTime - eventVo.preUploadTime <= eventVo.eventFreezeTime) return
        // The time is stored on the shared rule object, so the throttle applies to each rule and
        // not to each event name.
        eventVo.preUploadTime = currentTime

        // extraMap is handed over as a lambda and is not evaluated here.
        repo.collectEventUpload(eventVo.eventId, eventVo.eventName, currentTime, extraMap)

    }

    /**
     * 检测事件属性是否与服务端规则中的全部参数一致，
     * 全部一致时此事件才会上报
     *
     * @param collectEventVo 服务端的规则
     * @param eventProperties SensorsEvent的上报的参数
     */
    private fun checkNode(collectEventVo: CollectEventVo, eventProperties: JSONObject): Boolean {

        // Every rule parameter must match; one mismatch rejects the rule. A null map passes by
        // default.
        collectEventVo.sensorsEventParamMap?.forEach { entry ->
            val sensorKey = entry.key
            val tag = entry.value
            //eventProperties.opt为null也会拼写null上去
            val node = eventProperties.opt(sensorKey.toString())?.toString()
            // Each property is compared in its toString form, so a numeric 1 matches only the text
            // "1". A missing key gives null, which fails against any non-null rule value.
            if (tag != node) return false
        }

        return true
    }

    /**
     * 通用上报开关
     */
    private fun isCollectEnable(): Boolean {
        return getDataCollectProvider()?.isCollectEnable() ?: true
    }

    /**
     * 上报OSS文件开关
     */
    private fun isCollectOssFileEnable(): Boolean {
        return getDataCollectProvider()?.isCollectOssFileEnable() ?: true
    }

    /**
     * 拿到sp中的数据，标准化为实体类
     */
    private fun getDataConfigFromSp() {
        // The preference key depends on the provider's isLogEnable flag.
        val pathName = if (getDataCollectProvider()?.isLogEnable() == true) "user.app.behavior.config.get" else "driver.app.behavior.config.get"
        getDataCollectProvider()?.getPreferences()?.getString(pathName, "")?.let { data ->
            if (data.isNullOrEmpty()) return
            // Turns the stored JSON into the same rule model that a server fetch yields, and the
            // repo builds the rule map from it.
            val model = GsonUtil.fromJson(data, EventPushRuleDetailsVO::class.java)
            repo.updateEventRuleMap(model)
        }
    }
}
