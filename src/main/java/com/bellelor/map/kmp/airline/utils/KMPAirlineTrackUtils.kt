/*
 * Reports an analytics event when the reset-zoom button is clicked. It builds a property map
 * holding a fixed page name and the order id, then passes it to KMPAnalyzeUtils under a fixed
 * event name.
 */
package com.bellelor.map.kmp.airline.utils

import com.bellelor.map.kmp.common.core.delagate.analy.KMPAnalyzeUtils
import com.bellelor.map.kmp.common.core.type.KMPMap

class KMPAirlineTrackUtils {

    companion object {

        fun trackClickResetZoomBtn(orderId: String?) {
            val propeMap = KMPMap<String, Any>()
            propeMap["page_name"] = "响应快页面"
            propeMap.putOrDefault("order_id", orderId, "")
            KMPAnalyzeUtils.reportSensorsData("quick_response_homingbutton_click", propeMap)
        }
    }

}
