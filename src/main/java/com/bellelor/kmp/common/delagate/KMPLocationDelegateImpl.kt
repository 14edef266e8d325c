/*
 * Gives shared code location support by building a platform location client and answering
 * permission queries. createLocationClient sets up continuous updates with no address lookup and a
 * timeInterval of 1000, then wraps the client in KMPLocationClientDelegateImpl.
 * getLocationPermission answers through the callback before it returns.
 */
package com.bellelor.kmp.common.delagate

import com.bellelor.kmp.common.delagate.location.KMPLocationClientDelegateImpl
import com.bellelor.map.kmp.common.core.location.KMPLocationClientDelegate
import com.bellelor.map.kmp.common.core.location.KMPLocationDelegate
import com.bellelor.map.kmp.common.core.location.KMPLocationPermissionCallback
import com.wellaria.zenverex.location.HLLLocationClient
import com.wellaria.zenverex.location.HLLLocationClientOption
import com.wellaria.zenverex.location.utils.LocationUtils
import com.wellaria.zenverex.map.common.util.Utils

class KMPLocationDelegateImpl : KMPLocationDelegate() {

    /**
     * Each call creates a new client with its own option object, and nothing is shared between the
     * delegates it returns.
     */
    override fun createLocationClient(): KMPLocationClientDelegate {
        val client =
            HLLLocationClient(Utils.getApplication(), 0)
        val option =
            HLLLocationClientOption().apply {
                setNeedAddress(false)
                setOnceLocation(false)
                timeInterval = 1000
                locScene = "kmp_location_impl"
            }
        client.setLocationClientOption(option)
        return KMPLocationClientDelegateImpl(client)
    }

    override fun getLocationPermission(callback: KMPLocationPermissionCallback) {
        callback.permissionStatus(!LocationUtils.checkLocationPermission())
    }
}
