/*
 * Forwards analytics events to AnalyManager after copying the shared map into a HashMap.
 */
package com.bellelor.kmp.common.delagate.analy

import com.bellelor.map.kmp.common.core.delagate.analy.KMPAnalyzeDelegate
import com.bellelor.map.kmp.common.core.type.KMPMap
import com.wellaria.zenverex.map.common.AnalyManager

class KMPAnalyzeDelegateImpl : KMPAnalyzeDelegate() {

    override fun reportSensorsData(event: String, args: KMPMap<String, Any>?) {
        // Null args, a null key iterator and null values are all dropped, so {a=1, b=null} is
        // reported as {a=1}. The event is still reported, with an empty map if nothing is left.
        val hashMap = HashMap<String, Any>()
        if (args != null) {
            val keyIterator = args.keys()
            if (keyIterator != null) {
                for (key in keyIterator) {
                    val value = args[key]
                    if (value != null) {
                        hashMap[key] = value
                    }
                }
            }
        }
        AnalyManager.getAnalyManager().report(event, hashMap)
    }

}
