/*
 * Tracks the device's network type and logs each change. registerNetworkListener subscribes to the
 * foundation network monitor. Each change re-detects the type, logs it with the operator name as
 * INFO under NetChange, then stores it in currentNetworkType. refreshNetworkType updates the
 * stored type without logging anything. The type is derived by substring matching on the
 * foundation's net type string.
 */
package com.ellenia.wp.argus.android.online.auto

import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.common.ArgusCommInfo
import com.ellenia.wp.foundation.Foundation
import com.ellenia.wp.foundation.network.NetworkStatus
import org.json.JSONException
import org.json.JSONObject

internal class NetConnectionReceiver {
    companion object {


        /**
         * Volatile makes writes from the listener callback visible to readers on other threads.
         * The value stays TYPE_NONE until a refresh or a change arrives.
         */
        @Volatile
        var currentNetworkType: NetworkType = NetworkType.TYPE_NONE

        /**
         * Any throwable from the foundation call is printed and reported as unavailable.
         */
        fun isNetworkAvailable():Boolean = try {
            Foundation.getWPFNetWork().isAvailable()
        }catch (t:Throwable){
            t.printStackTrace()
            false
        }



        fun registerNetworkListener() {
            Foundation.getWPFNetWorkMonitor().registerListener { previous, current, message ->
                onNetworkStatusChanged(previous, current, message)
            }
        }

        private fun onNetworkStatusChanged(
            previous: NetworkStatus,
            current: NetworkStatus,
            message: String
        ) {
            // The callback's previous, current and message arguments are ignored; the type is read
            // afresh from the foundation.
            val type = detectNetworkType()
            // The stored type is updated only after the report; a JSONException inside reporting
            // is caught, so the assignment still happens.
            reportNetworkStatus(type)
            currentNetworkType = type
        }

        private fun detectNetworkType(): NetworkType {
            val netType = Foundation.getWPFNetWork().getNetType()
            if (netType != null) {
                // The first matching substring wins, and matching is case-sensitive: "WIFI" gives
                // TYPE_WIFI, "wifi" falls to TYPE_UNKNOWN, and a null string gives TYPE_NONE.
                return when {
                    netType.contains("None") -> {
                        NetworkType.TYPE_NONE
                    }

                    netType.contains("Unknown") -> {
                        NetworkType.TYPE_UNKNOWN
                    }

                    netType.contains("WIFI") -> {
                        NetworkType.TYPE_WIFI
                    }

                    netType.contains("2G") -> {
                        NetworkType.TYPE_2G
                    }

                    netType.contains("3G") -> {
                        NetworkType.TYPE_3G
                    }

                    netType.contains("4G") -> {
                        NetworkType.TYPE_4G
                    }

                    else -> {
                        NetworkType.TYPE_UNKNOWN
                    }
                }
            } else {
                return NetworkType.TYPE_NONE
            }
        }

        /**
         * Unlike a change event, this path updates the stored type without logging.
         */
        fun refreshNetworkType() {
            currentNetworkType = detectNetworkType()
        }

        private fun reportNetworkStatus(type: NetworkType) {
            try {
                // The payload looks like {"netType": type.text, "operator": operator name}. It is
                // sent only when an online logger exists.
                val msg: String =
                    JSONObject().put("netType", type.text)
                        .put("operator", ArgusCommInfo.networkOperatorName()).toString()
                Argus.getOnlineLogger()?.let {
                    it.log2Self(Level.INFO, AutoEventTracking.NETWORK_STATUS_CHANGE.tag,msg)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
