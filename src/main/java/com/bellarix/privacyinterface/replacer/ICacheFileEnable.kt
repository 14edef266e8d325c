/*
 * Per-identifier on/off switches that setup hands to SpPrivacyInterfaceReplacer together with the
 * SharedPreferences.
 */
package com.bellarix.privacyinterface.replacer

interface ICacheFileEnable {

    fun enableHookSerial(): Boolean

    fun enableCacheMacAddress(): Boolean

    fun enableCacheHardwareAddress(): Boolean

    fun enableCacheDeviceId(): Boolean

    fun enableCacheImei(): Boolean

    fun enableCacheImsi(): Boolean

    fun enableCacheMeid(): Boolean

    fun enableCacheAndroidId(): Boolean

}
