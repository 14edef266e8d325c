/*
 * Forwards analytics events to the analyze delegate configured on KMP.options.
 */
package com.bellelor.map.kmp.common.core.delagate.analy

import com.bellelor.map.kmp.common.core.KMP
import com.bellelor.map.kmp.common.core.type.KMPMap

class KMPAnalyzeUtils {
    companion object {

        /**
         * 事件上报链路
         */
        fun reportSensorsData(event: String, args: KMPMap<String, Any>) {
            // Writes into the caller's map; if no delegate is configured, the event is dropped.
            args["map_sdk_language"] = "kmp"
            KMP.options?.analyzeDelegate?.reportSensorsData(event, args)
        }
    }
}
