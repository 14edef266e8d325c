/*
 * Holds one app-wide set of URL rules that decide which network requests get performance metrics.
 * setup replaces the tracking, no-tracking, body and action-name rule collections with fresh
 * copy-on-write instances, and shouldTrack reads them. The five-argument setup also stores
 * presetTrackingUrlRules before it delegates to the four-argument one.
 */
package com.ellenia.wp.argus.android.performance.filter

import com.ellenia.wp.argus.android.filter.NetMetricsTrackFilter
import com.ellenia.wp.argus.android.filter.UrlWildcardsBundle
import com.ellenia.wp.argus.android.filter.toUrlWildcardsBundle

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

object PerformanceNetMetricsTrackFilter : NetMetricsTrackFilter() {

    private var presetTrackingUrlRules = true

    fun setup(
        presetTrackingUrlRules: Boolean,
        trackingUrlRules: Set<String>,
        noTrackingUrlRules: Set<String>,
        trackHttpBodyRules: Set<String>,
        urlToActionNameRules: Map<String, String>
    ) {
        this.presetTrackingUrlRules = presetTrackingUrlRules
        setup(trackingUrlRules, noTrackingUrlRules, trackHttpBodyRules, urlToActionNameRules)
    }

    override fun setup(
        trackingUrlRules: Set<String>,
        noTrackingUrlRules: Set<String>,
        trackHttpBodyRules: Set<String>,
        urlToActionNameRules: Map<String, String>
    ) {
        super.setup(trackingUrlRules, noTrackingUrlRules, trackHttpBodyRules, urlToActionNameRules)

        //1，包含在 trackingUrlRules 的，代表监控，包含在 noTrackingUrl 的，不监控;同时存在的话，会被 noTracking 排除掉
        //2，包含在 trackHttpBodyRules（暂时没有用到） 的，代表采集{请求体，响应体}
        //3，包含在 urlToActionNameRules（实际就是 map） 的，代表属于 urlPrefix到actionName 的关系映射

        val trackingUrlWildcardsSet = trackingUrlRules.toMutableSet()

        // Each rule string becomes a wildcard bundle, and the new set replaces the old one rather
        // than merging with it.
        trackingUrlWildcards = CopyOnWriteArraySet(trackingUrlWildcardsSet.map { it.toUrlWildcardsBundle() })

        val noTrackingUrlRulesSet = noTrackingUrlRules.toMutableSet()
        // These two exclusions are added on every setup call, whatever the caller passes.
        noTrackingUrlRulesSet.addAll(//前置排除的url规则
            setOf(
                "*mdap*",
                "*amazonaws.com*",
            )
        )
        noTrackingUrlWildcards = CopyOnWriteArraySet(noTrackingUrlRulesSet.map { it.toUrlWildcardsBundle() })
        trackHttpBodyUrlWildcards = CopyOnWriteArraySet(trackHttpBodyRules.map { it.toUrlWildcardsBundle() })

        val urlList: MutableList<UrlWildcardsBundle> = mutableListOf()
        val actionNameList: MutableList<String> = mutableListOf()
        // Keys and values go into two parallel lists, so urlWildcards[i] pairs with
        // actionNames[i], in the map's iteration order.
        for (it in urlToActionNameRules) {
            val rule: UrlWildcardsBundle = it.key.toUrlWildcardsBundle()
            urlList.add(rule)
            val actionName: String = it.value
            actionNameList.add(actionName)
        }

        urlWildcards = CopyOnWriteArrayList(urlList)
        actionNames = CopyOnWriteArrayList(actionNameList)

    }

    /**
     * url 通过过滤规则结果
     * @param url String
     * @return Boolean true代表监控
     */
    override fun shouldTrack(url: String): Boolean {
        // A URL is tracked only if some tracking rule matches and no exclusion matches. With an
        // empty tracking set the result is false, and a URL matched by both kinds of rule is
        // excluded.
        return trackingUrlWildcards.any { it.matches(url) }
            .and(noTrackingUrlWildcards.any { it.matches(url) }.not())
    }

    override fun shouldTrackHttpBody(url: String): Boolean {
        // Body capture stays off for every URL, regardless of trackHttpBodyUrlWildcards.
        return false
    }

}
