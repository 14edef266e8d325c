/*
 * Bundles the pluggable delegates for logging, time, routing, storage, base services, networking,
 * phone, analytics, location, sensors and control into one configuration object. Every slot is
 * nullable and starts as null, so a delegate that is never assigned stays absent. The class does
 * no wiring of its own and is only a container, of the type held in KMP.options.
 */
package com.bellelor.map.kmp.common.core

import com.bellelor.map.kmp.common.core.delagate.analy.KMPAnalyzeDelegate
import com.bellelor.map.kmp.common.core.delagate.base.KMPBaseDelegate
import com.bellelor.map.kmp.common.core.delagate.control.KMPControlDelegate
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogDelegate
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetDelegate
import com.bellelor.map.kmp.common.core.delagate.phone.KMPPhoneDelegate
import com.bellelor.map.kmp.common.core.delagate.route.KMPRouterDelegate
import com.bellelor.map.kmp.common.core.delagate.storage.KMPStorageDelegate
import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeDelegate
import com.bellelor.map.kmp.common.core.location.KMPLocationDelegate
import com.bellelor.map.kmp.common.core.sensor.KMPSensorDelegate

class KMPOptions {

    var logDelegate: KMPLogDelegate? = null

    var timeDelegate: KMPTimeDelegate? = null

    var routerDelegate:KMPRouterDelegate? = null

    var storageDelegate:KMPStorageDelegate? = null

    var baseDelegate:KMPBaseDelegate? = null

    var netDelegate:KMPNetDelegate? = null

    var phoneDelegate:KMPPhoneDelegate? = null

    var analyzeDelegate:KMPAnalyzeDelegate? = null

    var locationDelegate:KMPLocationDelegate? = null

    var sensorDelegate:KMPSensorDelegate? = null

    var controlDelegate:KMPControlDelegate? = null

}
