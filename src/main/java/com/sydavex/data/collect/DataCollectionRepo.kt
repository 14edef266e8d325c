/*
 * Sends event reports, fetches event push rules and uploads behavior records through
 * DataCollectionApi, and rebuilds the shared rule map in DataCollectionSensor. The flags map,
 * keyed by request path name, holds an AtomicBoolean per path so that a second config fetch or
 * upload on the same path is dropped while one is in flight. getCollectEventConfig caches each
 * fetched rule set in preferences and then passes it to updateEventRuleMap. The path names depend
 * on whether the provider reports logging as enabled.
 */
package com.sydavex.data.collect

import androidx.lifecycle.MutableLiveData
import com.sydavex.data.collect.vo.DataCollectResultVO
import com.sydavex.data.collect.vo.EventNameModel
import com.sydavex.data.collect.vo.EventPushRuleDetailsVO
import com.sydavex.http.getHttpProvider
import com.sydavex.http.repository.BaseRepository
import com.sydavex.util.DevicesUtils
import com.sydavex.util.GsonUtil
import com.bellarix.llandroidutilcode.util.Utils
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class DataCollectionRepo(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>)
    : BaseRepository(coroutine, loading) {


    /**
     * Results are posted to data only when it is non-null. Success gives ret 0 and the response;
     * failure gives ret -1, the message and null data.
     */
    fun report(model: EventNameModel,
               data: MutableLiveData<DataCollectResultVO>?,
               content: Map<String, Any?>,
               jsonObject: JSONObject?) {
        launch2({
            val contentMap = mutableMapOf<String, Any?>()
            if (content.isNotEmpty()) {
                contentMap.putAll(content)
            }
            // Keys from jsonObject are added after content, so they win on a clash: content {a:1}
            // with JSON {a:2} sends a=2.
            var contentMapFromObj: Map<String, Any?>? = null
            if (jsonObject != null) {
                contentMapFromObj = GsonUtil.fromJsonToMap(jsonObject.toString())
            }
            if (contentMapFromObj != null && contentMapFromObj.isNotEmpty()) {
                contentMap.putAll(contentMapFromObj)
            }
            // When no provider is available, cityId falls back to 0 and the session extra to an
            // empty string.
            val reqMap = mapOf(
                    "cityId" to (getDataCollectProvider()?.getCityId() ?: 0),
                    "shuntKey" to model.userId.orEmpty(),
                    "time" to System.currentTimeMillis(),
                    "evenType" to mapOf(
                            "terminal" to "android",
                            "extra" to (getDataCollectProvider()?.getSessionId().orEmpty())
                    ),
                    "eventName" to model.eventName,
                    "description" to model.description,
                    "groupData" to mapOf(
                            "deviceId" to DevicesUtils.getDeviceId(Utils.getApp()),
                            "orderId" to model.orderId,
                            "userId" to model.userId,
                            "userFid" to model.userFid,
                            "driverId" to model.driverId
                    ),
                    "content" to contentMap
            )
            getService(DataCollectionApi::class.java).postCollectEvent(toBody("realtime.event.push", reqMap))
        }, {
            data?.postValue(DataCollectResultVO(ret = 0, msg = "OK", data = it))
        }, { code, msg, info ->
            data?.postValue(DataCollectResultVO(ret = -1, msg = msg, data = null))
        }, null, false)
    }

    fun getCollectEventConfig() {
        val pathName: String = if (getDataCollectProvider()?.isLogEnable() == true) {
            "user.app.behavior.config.get"
        }else{
            "driver.app.behavior.config.get"
        }
        // A flag of true means a fetch on this path is already running, so this call returns
        // without sending.
        if (flags[pathName] == null) {
            flags[pathName] = AtomicBoolean(false)
        }
        if (flags[pathName]?.get() == true) return
        if (flags[pathName] == null) {
            flags[pathName] = AtomicBoolean(true)
        } else {
            flags[pathName]?.set(true)
        }
        launch2({
            getService(DataCollectionApi::class.java).fetchEventPushRule(toBody(pathName, version = "1.0"))
        }, { vo ->
            val preferences = getDataCollectProvider()?.getPreferences()
            // The raw rule object is cached as JSON under the path name before the in-memory map
            // is rebuilt from it.
            preferences?.edit()?.putString(pathName, GsonUtil.toJson(vo))?.apply()
            updateEventRuleMap(vo)
            if (flags[pathName] == null) {
                flags[pathName] = AtomicBoolean(false)
            } else {
                flags[pathName]?.set(false)
            }
        }, { _, _, _ ->
        }, {
            // The fourth callback passed to launch2 also resets the flag.
            if (flags[pathName] == null) {
                flags[pathName] = AtomicBoolean(false)
            } else {
                flags[pathName]?.set(false)
            }
        }, false)
    }

    /**
     * 收集完上传
     *
     * @param eventId   事件编号
     * @param eventName 事件名称
     * @param happenTime 事件发生时间
     * @param extraMap 事件属性
     */
    fun collectEventUpload(eventId: Long?, eventName: String?, happenTime: Long?, extraMap: () -> Map<String, Any?>) {
        // Without a non-empty token, nothing is uploaded and the call returns silently.
        val token = getHttpProvider()?.getToken()
        if (token.isNullOrEmpty()) return
        val pathName: String = if (getDataCollectProvider()?.isLogEnable() == true) {
            "user.app.behavior.record.upload"
        }else{
            "driver.app.behavior.record.upload"
        }
        // Locking on flags makes the check and the set one atomic step across threads, so only one
        // upload per path runs at a time. A call made meanwhile is dropped, not queued.
        synchronized(flags) {
            if (flags[pathName] == null) {
                flags[pathName] = AtomicBoolean(false)
            }
            if (flags[pathName]?.get() == true) return
            if (flags[pathName] == null) {
                flags[pathName] = AtomicBoolean(true)
            } else {
                flags[pathName]?.set(true)
            }
        }
        launch({
            // Null inputs become 0 or an empty name. extraMap is invoked only inside the launched
            // block, and its entries overwrite these three keys when the names match.
            val map = mutableMapOf<String, Any?>(
                    "eventId" to (eventId ?: 0L),
                    "eventName" to (eventName.orEmpty()),
                    "eventHappenTime" to (happenTime ?: 0L)
            )
            map.putAll(extraMap.invoke())
            getService(DataCollectionApi::class.java).postCollectData(toBody(pathName, map, version = "1.0"))
        }, {
            // Both the success and the error callback reset the flag, so later uploads can run.
            if (flags[pathName] == null) {
                flags[pathName] = AtomicBoolean(false)
            } else {
                flags[pathName]?.set(false)
            }
        }, {
            if (flags[pathName] == null) {
                flags[pathName] = AtomicBoolean(false)
            } else {
                flags[pathName]?.set(false)
            }
        })
    }

    /**
     * Serializes rebuilds on this repository instance.
     */
    @Synchronized
    fun updateEventRuleMap(vo: EventPushRuleDetailsVO?) {
        try {
            // A null vo returns before clearing, so the old rules are kept. Any other vo clears
            // first, so a collectFlag other than 1 or an empty list leaves no rules.
            vo ?: return
            DataCollectionSensor.eventRuleMap.clear()
            if (vo.collectFlag != 1) return
            val list = vo.collectEventList
            if (list.isNullOrEmpty()) return
            // Rules are grouped by sensorsEventName, and entries with no name are skipped. For
            // example, models named a, a, b give {a: [m1, m2], b: [m3]}.
            list.forEach { model ->
                if (model.sensorsEventName.isNullOrEmpty()) return@forEach
                DataCollectionSensor.eventRuleMap.takeIf { it[model.sensorsEventName.orEmpty()] != null }?.let {
                    it[model.sensorsEventName.orEmpty()]?.add(model)
                } ?: let {
                    DataCollectionSensor.eventRuleMap[model.sensorsEventName.orEmpty()] = mutableListOf(model)
                }
            }
        } catch (ignore: Throwable) {
        }
    }
}
