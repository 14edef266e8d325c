/*
 * Installs the Android implementations of the delegate slots on the KMP options. initialize builds
 * one KMPOptions object, fills eleven delegate fields with fresh instances, and assigns it to
 * KMP.options in a single step.
 */
package com.bellelor.kmp.common

import com.bellelor.kmp.base.route.KMPRouterDelegateImpl
import com.bellelor.kmp.common.delagate.KMPBaseDelegateImpl
import com.bellelor.kmp.common.delagate.KMPLocationDelegateImpl
import com.bellelor.kmp.common.delagate.KMPStorageDelegateImpl
import com.bellelor.kmp.common.delagate.KMPTimeDelegateImpl
import com.bellelor.kmp.common.delagate.analy.KMPAnalyzeDelegateImpl
import com.bellelor.kmp.common.delagate.control.KMPControlDelegateImpl
import com.bellelor.kmp.common.delagate.log.KMPLogDelegateImpl
import com.bellelor.kmp.common.delagate.net.KMPNetDelegateImpl
import com.bellelor.kmp.common.delagate.phone.KMPPhoneDelegateImpl
import com.bellelor.kmp.common.delagate.sensor.KMPSensorDelegateImpl
import com.bellelor.map.kmp.common.core.KMP
import com.bellelor.map.kmp.common.core.KMPOptions

class KMPInitializer {

    companion object {

        fun initialize() {
            // The object is fully filled inside apply before it is assigned, so KMP.options never
            // holds a partly filled object from this call. Calling initialize again swaps in a
            // completely new set of delegate instances.
            KMP.options = KMPOptions().apply {
                analyzeDelegate = KMPAnalyzeDelegateImpl()
                controlDelegate = KMPControlDelegateImpl()
                logDelegate = KMPLogDelegateImpl()
                phoneDelegate = KMPPhoneDelegateImpl()
                routerDelegate = KMPRouterDelegateImpl()
                netDelegate = KMPNetDelegateImpl()
                storageDelegate = KMPStorageDelegateImpl()
                timeDelegate = KMPTimeDelegateImpl()
                baseDelegate = KMPBaseDelegateImpl()
                locationDelegate = KMPLocationDelegateImpl()
                sensorDelegate = KMPSensorDelegateImpl()
            }
        }
    }

}
