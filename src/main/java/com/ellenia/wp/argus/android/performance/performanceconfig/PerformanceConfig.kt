/*
 * Fetches a remote sampling configuration for performance monitoring, turns it into per-device hit
 * or miss decisions, and answers lookups against the result. When the companion is first used, a
 * previously saved config JSON is read from PerformanceConfigTable into mMetricConfig. fetchConfig
 * then requests a fresh config, builds the metric, tag and URL whitelist tables, stores them in
 * the companion fields and saves them back to the table. Lookups use the fetched tables when
 * present and otherwise adopt the cached MetricConfig on first use. A failed fetch, or a disabled
 * Argus, starts an ApproximateDelayPoller that keeps calling fetchConfig until a successful
 * response stops it.
 */
package com.ellenia.wp.argus.android.performance.performanceconfig

import android.content.Context
import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.filter.UrlWildcardsBundle
import com.ellenia.wp.argus.android.filter.toUrlWildcardsBundle
import com.ellenia.wp.argus.android.performance.PerformanceConfigTable
import com.ellenia.wp.argus.android.performance.performanceconfig.bean.HostSampleBean
import com.ellenia.wp.argus.android.performance.performanceconfig.bean.MetricBean
import com.ellenia.wp.argus.android.performance.performanceconfig.bean.MetricConfig
import com.ellenia.wp.argus.android.performance.performanceconfig.bean.MonitorAppBean
import com.ellenia.wp.argus.android.performance.performanceconfig.bean.PerformanceResponse
import com.ellenia.wp.argus.android.schedule.AbstractFixedDelayPoller
import com.ellenia.wp.argus.android.schedule.ApproximateDelayPoller
import com.ellenia.wp.argus.android.schedule.GlobalTaskScheduler
import com.ellenia.wp.argus.android.utilities.ArgusUtilities
import com.ellenia.wp.argus.common.ArgusCommInfo
import com.ellenia.wp.argus.common.ArgusGNetClient
import com.ellenia.wp.argus.common.InternalContext
import com.ellenia.wp.argus.common.InternalLog
import com.ellenia.wp.foundation.Foundation
import gnet.android.RawRequest
import java.util.concurrent.CopyOnWriteArraySet

/**
 * All state and behaviour live in the companion object, so every caller shares one config per
 * process.
 */
internal class PerformanceConfig {

    companion object {
        /**
         * Config decoded from the stored JSON in init; it stays null when nothing was stored, and
         * it is the fallback source for lookups made before a fetch succeeds.
         */
        private var mMetricConfig: MetricConfig? = null
        /**
         * Maps switch names, host names and metric names, which share one key space, to their
         * sampling decision; null until a fetch succeeds or a lookup adopts the cached maps.
         */
        private var mMaps: Map<String, MetricBean>? = null
        /**
         * URL patterns from the offline config; the source from which highPriorityWildcards is
         * built.
         */
        private var mSets: Set<String>? = null
        /**
         * Maps tag names to their sampling decision, filled from onlineConfig.filterTags.
         */
        private var mTags: Map<String, MetricBean>? = null
        /**
         * Non-null only while retries are scheduled; createLooperGetConfig uses it as a guard
         * against a second poller.
         */
        private var poller: AbstractFixedDelayPoller? = null // config轮询查询器

        /**
         * Replaced by a whole new set rather than changed in place, so a matching call that has
         * already read the field keeps iterating a stable set.
         */
        private var highPriorityWildcards = CopyOnWriteArraySet<UrlWildcardsBundle>()

        //********************--采集总开关--**********************
        const val appMetricName = "appMetricName" //采集能力总开关
        //********************--网络关键指标名称--**********************
        const val networkSampleRate = "networkSampleRate" //网络请求指标
        /**
         * These four constants are the keys under which addMonitorAppMetrics stores the switch
         * decisions in mMaps.
         */
        const val hostSampleRate = "hostSampleRate" //后台域名
        //********************--页面性能关键指标名称--**********************
        const val pageSampleRate = "pageSampleRate" //页面总配置开关
        //********************--启动性能关键指标名称--**********************
        const val launchSampleRate = "launchSampleRate" //启动耗时总配置

        /**
         * Makes sure the table is initialized before it is read, using the application context
         * when it is available.
         */
        init {
            if (!PerformanceConfigTable.isPrepared()) {
                Foundation.getWPFApplication().applicationContext?.let {
                    PerformanceConfigTable.initialize(it)
                }
            }
            // If no config was ever saved, mMetricConfig stays null and lookups fall back to their
            // defaults.
            val performanceConfig = PerformanceConfigTable.getInstance().performanceConfig
            if (performanceConfig != null) {
                mMetricConfig = Foundation.getWPFGson()
                        .fromJson(performanceConfig, MetricConfig::class.java)
            }
        }

        fun fetchConfig(context: Context, appId: String, deviceId: String) {
            try {
                // Even when disabled, a retry poller is started, so the config is still fetched
                // once Argus is enabled later.
                if (!InternalContext.argusEnabled) {
                    InternalLog.i("PerformanceConfig", "Argus disabled, skip getPerformanceConfig")
                    createLooperGetConfig(context, appId, deviceId)
                    return
                }
                RawRequest.Builder()
                    .setUrl("${ArgusCommInfo.performanceEnv}/getMonitorConfig?appId=${appId}")
                    .build().let { rawRequest ->
                        ArgusGNetClient.newCall(rawRequest).execute().use { response ->
                            if (!response.isSuccessful) {
                                // A non-successful response keeps the current tables and schedules
                                // a retry; use closes the response on this early return.
                                createLooperGetConfig(context, appId, deviceId)
                                return
                            }
                            InternalLog.d("PerformanceConfig", "get performance config success")
                            // The poller is stopped as soon as a successful response arrives,
                            // before parsing. If parsing then throws, poller is already null, so
                            // the catch block starts a new one.
                            poller?.stop()
                            poller = null
                            // A missing body, response or data leaves all previously loaded tables
                            // unchanged.
                            response.body()?.bytes()?.let {
                                val bodyString = String(it)
                                val performanceResponse = Foundation.getWPFGson()
                                    .fromJson(bodyString, PerformanceResponse::class.java)
                                Argus.logger().defaultLogger().i("PerformanceConfig", "resp:$bodyString")
                                performanceResponse?.let { resp ->
                                    resp.data?.let { data ->
                                        val maps = hashMapOf<String, MetricBean>()
                                        val tags = hashMapOf<String, MetricBean>()
                                        // Starts empty, so a response without offlineConfig clears
                                        // the high priority whitelist.
                                        var sets = setOf<String>()

                                        // The order of writes matters: metricLists entries come
                                        // last and overwrite any switch or host entry with the
                                        // same name.
                                        data.monitorAppMap?.let { monitorAppMap ->
                                            addMonitorAppMetrics(maps, monitorAppMap, deviceId)
                                            monitorAppMap.hostSampleRate?.let { hostSampleRate ->
                                                addHostSampleMetrics(
                                                    maps,
                                                    hostSampleRate,
                                                    deviceId
                                                )
                                            }
                                        }
                                        // Entries without a metricName are skipped through
                                        // return@forEach.
                                        data.metricLists?.forEach {
                                            val isHitSample =
                                                ArgusUtilities.isHitSample(deviceId, it.metricSampleRate)
                                            maps[it.metricName ?: return@forEach] =
                                                MetricBean(description = it.description, isHitSample = isHitSample)
                                        }

                                        // For example, a tag with status 0 and androidSampleRate 5
                                        // is sampled at 100, not 5.
                                        data.onlineConfig?.filterTags?.forEach {
                                            // status为0时按100%采样
                                            val isHitSample = ArgusUtilities.isHitSample(
                                                deviceId = deviceId,
                                                sampleRate =  if (it.status == 0) 100 else it.androidSampleRate)
                                            tags[it.tag ?: return@forEach] =
                                                MetricBean(description = "", isHitSample = isHitSample)
                                        }
                                        // toSet removes duplicate URL patterns.
                                        data.offlineConfig?.let { config ->
                                            sets = config.toSet()
                                        }
                                        highPriorityWildcards = CopyOnWriteArraySet(
                                            sets.map { url ->
                                                url.toUrlWildcardsBundle()
                                            }
                                        )

                                        // The three fields are assigned one after another, so a
                                        // concurrent reader may briefly see new maps together with
                                        // old sets or tags.
                                        mMaps = maps
                                        mSets = sets
                                        mTags = tags
                                        // Saved so that init can restore these decisions on the
                                        // next process start, before any fetch completes.
                                        PerformanceConfigTable.getInstance().performanceConfig =
                                            Foundation.getWPFGson()
                                                .toJson(MetricConfig(maps, sets, tags))
                                        InternalLog.d(
                                            "PerformanceConfig",
                                            "get performance data maps = $mMaps; sets = $mSets; tags = $mTags"
                                        )
                                    }
                                }
                            }
                        }
                    }
            } catch (e: Exception) {
                // Any exception, including JSON parse failures, schedules a retry.
                InternalLog.w("PerformanceConfig", "get performance config fail", e)
                createLooperGetConfig(context, appId, deviceId)
            }
        }

        /**
         * Each of the four rates is tested separately against the same deviceId, so the switches
         * can differ from one another.
         */
        private fun addMonitorAppMetrics(maps: HashMap<String, MetricBean>, bean: MonitorAppBean, deviceId: String) {
            val androidSampleRate = ArgusUtilities.isHitSample(deviceId, bean.androidSampleRate)
            val networkHitSample = ArgusUtilities.isHitSample(deviceId, bean.networkSampleRate)
            val pageHitSample = ArgusUtilities.isHitSample(deviceId, bean.pageSampleRate)
            val launchHitSample = ArgusUtilities.isHitSample(deviceId, bean.launchSampleRate)
            maps[appMetricName] = MetricBean(description = "", isHitSample = androidSampleRate)
            maps[networkSampleRate] = MetricBean(description = "", isHitSample = networkHitSample)
            maps[pageSampleRate] = MetricBean(description = "", isHitSample = pageHitSample)
            maps[launchSampleRate] = MetricBean(description = "", isHitSample = launchHitSample)
        }

        private fun addHostSampleMetrics(
            maps: HashMap<String, MetricBean>,
            list: List<HostSampleBean>,
            deviceId: String
        ) {
            // Hosts without a name are skipped; host keys land in the same map as the metric
            // names.
            list.forEach {
                val sampleRate = ArgusUtilities.isHitSample(deviceId, it.sampleRate)
                maps[it.host ?: return@forEach] = MetricBean(description = "", isHitSample = sampleRate)
            }
        }

        /**
         * 按照指标名获取collect配置
         */
        fun isMetricHitSample(metricName: String?, defaultValue: Boolean): Boolean {
            // A null name returns the opposite of defaultValue; for example, defaultValue true
            // yields false.
            if (metricName == null) return !defaultValue
            try {
                val maps = mMaps
                if (maps == null) {
                    // Adopting the cached maps into mMaps means later calls take the else branch.
                    // A name absent from a loaded map yields false whatever defaultValue is.
                    if (mMetricConfig == null) return !defaultValue
                    mMaps = mMetricConfig?.maps
                    return mMaps?.get(metricName)?.isHitSample ?: false
                } else {
                    return maps[metricName]?.isHitSample ?: false
                }
            } catch (e: Exception) {
                InternalLog.e("PerformanceConfig", "get isHitSample by metric name fail = $e")
            }
            return !defaultValue
        }

        /**
         * 按照指标名获取description
         */
        fun getMetricDescription(metricName: String?): String {
            if (metricName == null) return ""
            try {
                val map = mMaps
                if (map == null) {
                    // With no cached config the elvis returns "" and mMaps stays null, so the next
                    // call tries again.
                    mMaps = mMetricConfig?.maps ?: return ""
                    return mMaps?.get(metricName)?.description ?: ""
                } else {
                    return map[metricName]?.description ?: ""
                }
            } catch (e: Exception) {
                InternalLog.e("PerformanceConfig", "get description by metric name fail = $e")
            }
            return ""
        }

        /**
         * Called on every failure path; fetchConfig runs again from the poller's realAction.
         */
        private fun createLooperGetConfig(
            context: Context, appId: String, deviceId: String
        ) {
            // At most one poller exists at a time. Later failures reuse the existing one rather
            // than stacking timers.
            poller?.let {
                return
            }
            // Failures inside realAction call back here, find poller set and return, so one poller
            // keeps retrying until a success stops it.
            poller = object : ApproximateDelayPoller(
                context,
                30,
                300,
                "performance-config",
                GlobalTaskScheduler
            ) {
                override fun realAction() {
                    fetchConfig(context, appId, deviceId)
                }
            }
            poller?.start()
        }

        // 网络请求时匹配高优先级url白名单（离线配置返回的url白名单，缓存到本地）
        fun matchesHighPriorityWhiteList(url: String?): Boolean {
            // A null URL is never treated as high priority.
            if (url == null) return false
            try {
                val set = mSets
                if (set == null) {
                    // Before any fetch succeeds, the first call compiles the cached patterns into
                    // wildcards; with no cached config it returns false without compiling.
                    mSets = mMetricConfig?.sets ?: return false
                    highPriorityWildcards = CopyOnWriteArraySet(
                        mSets?.map { url ->
                            url.toUrlWildcardsBundle()
                        }
                    )
                    return highPriorityWildcards.any { it.matches(url) }
                } else {
                    // When mSets was set by fetchConfig, the wildcards were rebuilt there at the
                    // same time.
                    return highPriorityWildcards.any { it.matches(url) }
                }
            } catch (e: Exception) {
                InternalLog.e(
                    "PerformanceConfig",
                    "matches offline high priority white list by url fail = $e"
                )
            }
            return false
        }

        /**
         * 按照tag获取collect配置
         */
        fun isCollectByTag(tagName: String?): Boolean {
            // Tag lookups default to collecting: a null tag, a missing config, an unknown tag or
            // an exception all return true, and only an explicit sampled-out entry returns false.
            if (tagName == null) return true
            try {
                val tags = mTags
                if (tags == null) {
                    mTags = mMetricConfig?.tags ?: return true
                    return mTags?.get(tagName)?.isHitSample ?: true
                } else {
                    return tags[tagName]?.isHitSample ?: true
                }
            } catch (e: Exception) {
                InternalLog.e("PerformanceConfig", "is collect by tag name fail = $e")
            }
            return true
        }

    }

}
