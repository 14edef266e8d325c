/*
 * Serves device and network identifiers by wrapping another PrivacyInterfaceReplacer, and keeps
 * some identifiers in SharedPreferences so the wrapped replacer is not asked again once a usable
 * value is stored. Each cached method first asks cacheFileEnable whether its identifier may be
 * cached, and passes straight through if not. On a hit it returns the stored value; on a miss it
 * calls relReplacer, stores the result if it is usable, and returns it. BSSID, SSID, host address,
 * scan results and connection info always pass through. Writes use apply(), so they are written
 * asynchronously.
 */
package com.bellarix.privacyinterface.replacer.local

import android.content.ContentResolver
import android.content.SharedPreferences
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import com.bellarix.privacyinterface.replacer.ICacheFileEnable
import com.bellarix.privacyinterface.replacer.util.LogUtils
import java.net.InetAddress
import java.net.NetworkInterface

class SpPrivacyInterfaceReplacer(
    private val relReplacer: PrivacyInterfaceReplacer,
    private val sharedPreferences: SharedPreferences?,
    private val cacheFileEnable: ICacheFileEnable
) : PrivacyInterfaceReplacer {

    companion object {

        const val XL_SP_PRIVACY_INTERFACE_KEY_DEVICE_ID =
            "xl_sp_privacy_interface_key_device_id"
        const val XL_SP_PRIVACY_INTERFACE_KEY_SUBSCRIBER_ID =
            "xl_sp_privacy_interface_key_subscriber_id"
        const val XL_SP_PRIVACY_INTERFACE_KEY_IMEI =
            "xl_sp_privacy_interface_key_imei"
        const val XL_SP_PRIVACY_INTERFACE_KEY_HARDWARE_ADDRESS =
            "xl_sp_privacy_interface_key_hardware_address"
        /**
         * Sentinel that only getMeid stores, when the real lookup gave nothing, so later calls
         * return "" without asking relReplacer again. Other identifiers store nothing on failure
         * and retry on every call.
         */
        const val UNKNOWN = "cache_unknown"
        const val XL_SP_PRIVACY_INTERFACE_KEY_MEID =
            "xl_sp_privacy_interface_key_meid"
        const val XL_SP_PRIVACY_INTERFACE_KEY_SERIAL_ID =
            "xl_sp_privacy_interface_key_serial_id"
        const val XL_SP_PRIVACY_INTERFACE_KEY_MAC_ADDRESS =
            "xl_sp_privacy_interface_key_mac_address"
        const val XL_SP_PRIVACY_INTERFACE_KEY_ANDROID_ID =
            "xl_sp_privacy_interface_key_android_id"
        /**
         * An Android ID in this set is returned to the caller but never stored, so the next call
         * asks relReplacer again.
         */
        private val sInvalidAndroidId = setOf("0123456789abcdef", "0000000000000000")
    }

    override fun getDeviceId(telephonyManager: TelephonyManager?): String? {
        // With caching off, preferences are neither read nor written, so any value stored earlier
        // stays there unchanged.
        if (!cacheFileEnable.enableCacheDeviceId()) {
            return relReplacer.getDeviceId(telephonyManager)
        }
        val deviceId = sharedPreferences?.getString(
            XL_SP_PRIVACY_INTERFACE_KEY_DEVICE_ID,
            ""
        )
        // Both null (sharedPreferences is null) and "" (the key is absent) count as a miss. With
        // null preferences every call therefore reaches relReplacer and nothing is stored.
        if (deviceId.isNullOrEmpty()) {
            val deviceIdFromRel = relReplacer.getDeviceId(telephonyManager)
            // 获取到再存储
            if (!TextUtils.isEmpty(deviceIdFromRel)) {
                // Null or empty results are not stored, so each later call reaches relReplacer
                // again until one returns a value.
                sharedPreferences?.edit()
                    ?.putString(XL_SP_PRIVACY_INTERFACE_KEY_DEVICE_ID, deviceIdFromRel)
                    ?.apply()
            }
            LogUtils.i("get device id from real")
            return deviceIdFromRel
        } else {
            LogUtils.i("get device id from sp cache")
            return deviceId
        }
    }

    override fun getSubscriberId(telephonyManager: TelephonyManager?): String? {
        if (!cacheFileEnable.enableCacheImsi()) {
            return relReplacer.getSubscriberId(telephonyManager)
        }
        val subscriberId = sharedPreferences?.getString(
            XL_SP_PRIVACY_INTERFACE_KEY_SUBSCRIBER_ID,
            ""
        )
        if (subscriberId.isNullOrEmpty()) {
            // deviceIdFromRel here holds the subscriber id returned by relReplacer.
            val deviceIdFromRel = relReplacer.getSubscriberId(telephonyManager)
            // 获取到再存储
            if (!TextUtils.isEmpty(deviceIdFromRel)) {
                sharedPreferences?.edit()
                    ?.putString(XL_SP_PRIVACY_INTERFACE_KEY_SUBSCRIBER_ID, deviceIdFromRel)
                    ?.apply()
            }
            LogUtils.i("get subscriber id from real")
            return deviceIdFromRel
        } else {
            LogUtils.i("get subscriber id from sp cache")
            return subscriberId
        }
    }

    override fun getImei(telephonyManager: TelephonyManager?): String? {
        if (!cacheFileEnable.enableCacheImei()) {
            return relReplacer.getImei(telephonyManager)
        }
        val imeiId = sharedPreferences?.getString(
            XL_SP_PRIVACY_INTERFACE_KEY_IMEI,
            ""
        )
        if (imeiId.isNullOrEmpty()) {
            // Starts as "", so if the API 29+ branch skips the real call, the method returns ""
            // and stores nothing.
            var imeiFromRel: String? = ""
            // From API 29 (Q) the wrapped call is made only when the TelephonyManager reports
            // carrier privileges. A null manager makes the check false and counts as no
            // privileges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (telephonyManager?.hasCarrierPrivileges() == true) {
                    imeiFromRel = relReplacer.getImei(telephonyManager)
                }
            } else {
                imeiFromRel = relReplacer.getImei(telephonyManager)
            }
            // 获取到再存储
            if (!TextUtils.isEmpty(imeiFromRel)) {
                sharedPreferences?.edit()
                    ?.putString(XL_SP_PRIVACY_INTERFACE_KEY_IMEI, imeiFromRel)
                    ?.apply()
            }

            LogUtils.i("get imei from real")
            return imeiFromRel
        } else {
            LogUtils.i("get imei from sp cache")
            return imeiId
        }
    }

    override fun getMeid(telephonyManager: TelephonyManager?): String? {
        if (!cacheFileEnable.enableCacheMeid()) {
            return relReplacer.getMeid(telephonyManager)
        }
        val sharedMeid = sharedPreferences?.getString(
            XL_SP_PRIVACY_INTERFACE_KEY_MEID,
            ""
        )
        if (sharedMeid.isNullOrEmpty()) {
            var meidFromRel: String? = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Same carrier-privilege gate as getImei. A null manager skips the call and leaves
                // meidFromRel as "".
                if (telephonyManager?.hasCarrierPrivileges() == true) {
                    meidFromRel = relReplacer.getMeid(telephonyManager)
                }
            } else {
                meidFromRel = relReplacer.getMeid(telephonyManager)
            }

            // 获取到再存储
            if (!TextUtils.isEmpty(meidFromRel)) {
                sharedPreferences?.edit()
                    ?.putString(XL_SP_PRIVACY_INTERFACE_KEY_MEID, meidFromRel)
                    ?.apply()
            } else {
                // Unlike the other identifiers, an empty result is remembered as UNKNOWN, so a
                // missing MEID is looked up only once.
                sharedPreferences?.edit()
                    ?.putString(XL_SP_PRIVACY_INTERFACE_KEY_MEID, UNKNOWN)
                    ?.apply()
            }

            LogUtils.i("get meid from real")
            return meidFromRel
        } else if (UNKNOWN == sharedMeid) {
            LogUtils.i("get meid from sp cache unknown")
            return ""
        } else {
            LogUtils.i("get meid from sp cache")
            return sharedMeid
        }
    }

    override fun getMacAddress(wifiInfo: WifiInfo?): String? {

        if (!cacheFileEnable.enableCacheMacAddress()) {
            return relReplacer.getMacAddress(wifiInfo)
        }
        val macAddress = sharedPreferences?.getString(
            XL_SP_PRIVACY_INTERFACE_KEY_MAC_ADDRESS,
            ""
        )
        if (macAddress.isNullOrEmpty()) {
            val macAddressFromRel = relReplacer.getMacAddress(wifiInfo)

            // 获取到再存储
            if (!TextUtils.isEmpty(macAddressFromRel)) {
                sharedPreferences?.edit()
                    ?.putString(XL_SP_PRIVACY_INTERFACE_KEY_MAC_ADDRESS, macAddressFromRel)
                    ?.apply()
            }

            LogUtils.i("get imei from real")
            return macAddressFromRel
        } else {
            LogUtils.i("get imei from sp cache")
            return macAddress
        }
    }

    /**
     * Not cached: each call goes straight to relReplacer.
     */
    override fun getBSSID(wifiInfo: WifiInfo?): String? {
        return relReplacer.getBSSID(wifiInfo)
    }

    override fun getSSID(wifiInfo: WifiInfo?): String? {
        return relReplacer.getSSID(wifiInfo)
    }

    override fun getHostAddress(inetAddress: InetAddress?): String? {
        return relReplacer.getHostAddress(inetAddress)
    }

    override fun getScanResults(wifiManager: WifiManager?): List<ScanResult>? {
        return relReplacer.getScanResults(wifiManager)
    }

    override fun getConnectionInfo(wifiManager: WifiManager?): WifiInfo? {
        return relReplacer.getConnectionInfo(wifiManager)
    }

    override fun getHardwareAddress(networkInterface: NetworkInterface?): ByteArray? {

        if (!cacheFileEnable.enableCacheHardwareAddress()) {
            return relReplacer.getHardwareAddress(networkInterface)
        }
        val sp = sharedPreferences?.getString(
            XL_SP_PRIVACY_INTERFACE_KEY_HARDWARE_ADDRESS,
            ""
        )
        // The try covers both branches. Any Throwable from relReplacer, from the preference write
        // or from Base64.decode of a malformed stored string is swallowed, and the method returns
        // null.
        try {
            if (sp.isNullOrEmpty()) {
                val hardwareAddresses = relReplacer.getHardwareAddress(networkInterface)
                // 存储
                hardwareAddresses?.let {
                    sharedPreferences?.edit()
                        ?.putString(
                            XL_SP_PRIVACY_INTERFACE_KEY_HARDWARE_ADDRESS,
                            Base64.encodeToString(hardwareAddresses, Base64.DEFAULT)
                        )
                        ?.apply()
                }
                LogUtils.i("getHardwareAddress from real")
                return hardwareAddresses
            } else {
                LogUtils.i("getHardwareAddress from sp cache")
                return Base64.decode(sp, Base64.DEFAULT)
            }
        } catch (t: Throwable) {

        }
        return null
    }

    override fun getString(resolver: ContentResolver?, name: String?): String? {
        // Only the "android_id" key is cached, and only when its flag is on. Any other name,
        // including null, goes straight to relReplacer.
        if ("android_id" == name && cacheFileEnable.enableCacheAndroidId()) {
            val androidId = sharedPreferences?.getString(
                XL_SP_PRIVACY_INTERFACE_KEY_ANDROID_ID,
                ""
            )
            if (androidId.isNullOrEmpty()) {
                val id = relReplacer.getString(resolver, name)

                // 获取到再存储
                if (id !in sInvalidAndroidId && !TextUtils.isEmpty(id)) {
                    sharedPreferences?.edit()
                        ?.putString(XL_SP_PRIVACY_INTERFACE_KEY_ANDROID_ID, id)
                        ?.apply()
                }
                LogUtils.i("get android id from real")
                return id
            } else {
                LogUtils.i("get android id from sp cache")
                return androidId
            }
        } else {
            return relReplacer.getString(resolver, name)
        }
    }

    override fun getSerial(): String? {
        // Gated by enableHookSerial rather than a cache-named flag. When it is off, the serial
        // comes straight from relReplacer.
        if (!cacheFileEnable.enableHookSerial()) {
            return relReplacer.getSerial()
        }
        val serial = sharedPreferences?.getString(
            XL_SP_PRIVACY_INTERFACE_KEY_SERIAL_ID,
            ""
        )

        // A stored Build.UNKNOWN is treated like an empty entry and counts as a miss.
        if (serial.isNullOrEmpty() || Build.UNKNOWN == serial) {
            // On API 29 and above a miss throws instead of calling relReplacer. Only a value
            // already in preferences can be returned there, so callers must handle the
            // SecurityException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 该错误类似于 <uses-permission android:name="android.permission.READ_PHONE_STATE" />, 顶层app可能需要处理
                throw SecurityException("The user does not meet the requirements to access device identifiers")
            } else {
                val serialFromReal = relReplacer.getSerial()
                // Neither an empty serial nor Build.UNKNOWN is stored, so a failed lookup is
                // retried on the next call.
                if (!TextUtils.isEmpty(serialFromReal) && Build.UNKNOWN != serialFromReal) {
                    sharedPreferences?.edit()
                        ?.putString(XL_SP_PRIVACY_INTERFACE_KEY_SERIAL_ID, serialFromReal)
                        ?.apply()
                }
                LogUtils.i("get Serial from real")
                return serialFromReal
            }
        } else {
            LogUtils.i("get Serial from sp cache")
            return serial
        }
    }
}
