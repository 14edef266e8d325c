package com.ellenia.wp.argus.android.online.filter

import com.ellenia.wp.argus.android.filter.NetMetricsTrackFilter
import com.ellenia.wp.argus.android.filter.toUrlWildcardsBundle
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 在线日志的网络指标过滤规则。
 */
object LogNetMetricsTrackFilter : NetMetricsTrackFilter() {

    override fun setup(
        trackingUrlRules: Set<String>,
        noTrackingUrlRules: Set<String>,
        trackHttpBodyRules: Set<String>,
        urlToActionNameRules: Map<String, String>
    ) {
        super.setup(trackingUrlRules, noTrackingUrlRules, trackHttpBodyRules, urlToActionNameRules)
        trackingUrlWildcards = CopyOnWriteArraySet(trackingUrlRules.map { it.toUrlWildcardsBundle() })
        noTrackingUrlWildcards = CopyOnWriteArraySet(noTrackingUrlRules.map { it.toUrlWildcardsBundle() })
        trackHttpBodyUrlWildcards = CopyOnWriteArraySet(trackHttpBodyRules.map { it.toUrlWildcardsBundle() })
        urlWildcards = CopyOnWriteArrayList(urlToActionNameRules.keys.map { it.toUrlWildcardsBundle() })
        actionNames = CopyOnWriteArrayList(urlToActionNameRules.values)
    }

    /**
     * With no tracking rules every url not excluded is tracked.
     */
    override fun shouldTrack(url: String): Boolean {
        return (trackingUrlWildcards.isEmpty() || trackingUrlWildcards.any { it.matches(url) }) &&
                noTrackingUrlWildcards.none { it.matches(url) }
    }

    override fun shouldTrackHttpBody(url: String): Boolean {
        return trackHttpBodyUrlWildcards.any { it.matches(url) }
    }
}
