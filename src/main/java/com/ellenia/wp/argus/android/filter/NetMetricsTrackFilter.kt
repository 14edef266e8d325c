/*
 * Base for filters that decide by URL whether a network call and its body are tracked, and which
 * action name a URL maps to. setup only records the three raw rule sets, each tagged with a type
 * that depends on the concrete subclass. recordRawRules later writes those sets to the offline
 * log. Matching uses the protected wildcard collections instead, which subclasses read and fill.
 * getActionNameByUrl relies on urlWildcards and actionNames staying index-aligned.
 */
package com.ellenia.wp.argus.android.filter

import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.android.online.filter.LogNetMetricsTrackFilter
import com.ellenia.wp.argus.android.performance.filter.PerformanceNetMetricsTrackFilter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONArray
import org.json.JSONObject

abstract class NetMetricsTrackFilter {

    /**
     * This stays null until setup runs, and while it is null recordRawRules returns without
     * logging.
     */
    private var rawRules: List<RulesSet>? = null
    protected var trackingUrlWildcards = CopyOnWriteArraySet<UrlWildcardsBundle>()
    protected var noTrackingUrlWildcards = CopyOnWriteArraySet<UrlWildcardsBundle>()
    protected var trackHttpBodyUrlWildcards = CopyOnWriteArraySet<UrlWildcardsBundle>()
    /**
     * Parallel to actionNames: a match at index i yields actionNames[i].
     */
    protected var urlWildcards = CopyOnWriteArrayList<UrlWildcardsBundle>()
    protected var actionNames = CopyOnWriteArrayList<String>()

    companion object {
        private const val TAG = "Argus.NetRules"
    }


    open fun setup(
        trackingUrlRules: Set<String>,
        noTrackingUrlRules: Set<String>,
        trackHttpBodyRules: Set<String>,
        urlToActionNameRules: Map<String, String>
    ) {
        // LogNetMetricsTrackFilter gets the Log types and PerformanceNetMetricsTrackFilter gets
        // the Perf types. Any other subclass falls through to the OfflineLog types. The same check
        // is repeated for each of the three sets.
        val isLogTrackFilter = (this is LogNetMetricsTrackFilter)
        // The sets are ordered track, no-track, then body, and recordRawRules logs them in that
        // order.
        this.rawRules = listOf(
                RulesSet(
                        if (isLogTrackFilter) {
                            RuleType.LogTrack
                        } else if (this is PerformanceNetMetricsTrackFilter) {
                            RuleType.PerfTrack
                        } else {
                            RuleType.OfflineLogTrack
                        },
                        trackingUrlRules
                ),
                RulesSet(
                        if (isLogTrackFilter) {
                            RuleType.LogNoTrack
                        } else if (this is PerformanceNetMetricsTrackFilter) {
                            RuleType.PerfNoTrack
                        } else {
                            RuleType.OfflineLogNoTrack
                        },
                        noTrackingUrlRules
                ),
                RulesSet(
                        if (isLogTrackFilter) {
                            RuleType.LogBodyTrack
                        } else if (this is PerformanceNetMetricsTrackFilter) {
                            RuleType.PerfBodyTrack
                        } else {
                            RuleType.OfflineLogBodyTrack
                        },
                        trackHttpBodyRules
                )
        )

    }

    abstract fun shouldTrack(url: String): Boolean

    abstract fun shouldTrackHttpBody(url: String): Boolean

    fun getActionNameByUrl(url: String): String? {
        var index = -1
        // The first match wins, so earlier wildcards take priority. For example, if entries 0 and
        // 2 both match, actionNames[0] is returned. actionNames must hold at least as many entries
        // as urlWildcards, or the lookup below throws.
        for (i in urlWildcards.indices) {
            if (urlWildcards[i].matches(url)) {
                index = i
                break
            }
        }
        // Returns null when no wildcard matches, including when urlWildcards is empty.
        return if (index == -1) null else actionNames[index]
    }

    fun recordRawRules() {
        val rawRules = this.rawRules ?: return
        for (r in rawRules) {
            // Each set becomes one JSON object keyed by its enum name, such as
            // {"LogTrack":["x","y"]}, logged at INFO. Nothing is written if offlineLogger is null.
            val json = JSONObject().put(r.type.name, JSONArray(r.rules))
            Argus.offlineLogger?.log2Self(Level.INFO, TAG, json.toString())
        }
    }

    /**
     * Pairs a rule type with its raw rule strings so that recordRawRules can label them.
     */
    private data class RulesSet(val type: RuleType, val rules: Set<String>)

    private enum class RuleType {
        PerfTrack,
        PerfNoTrack,
        PerfBodyTrack,

        LogTrack,
        LogNoTrack,
        LogBodyTrack,

        OfflineLogTrack,
        OfflineLogNoTrack,
        OfflineLogBodyTrack
    }

}
