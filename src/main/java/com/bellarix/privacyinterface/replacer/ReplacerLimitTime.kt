/*
 * Per-method time limits in milliseconds that setup passes on to MemoryPrivacyInterfaceReplacer.
 * Every property defaults to null, so an implementer overrides only the methods it wants to tune.
 * Each property is named after the method in its doc comment.
 */
package com.bellarix.privacyinterface.replacer

interface ReplacerLimitTime {
    /** getScanResults */
    val getScanResultsLimitTime: Long? get() = null
    /** getHostAddress */
    val getHostAddressLimitTime: Long? get() = null
    /** getConnectionInfo */
    val getConnectionInfoLimitTime: Long? get() = null
    /** getMacAddress */
    val getMacAddressLimitTime: Long? get() = null
    /** getSSID */
    val getSSIDLimitTime: Long? get() = null
    /** getBSSID */
    val getBSSIDLimitTime: Long? get() = null
    /** getHardwareAddress */
    val getHardwareAddressLimitTime: Long? get() = null
    /** getDeviceId */
    val getDeviceIdLimitTimeLimitTime: Long? get() = null
    /** getImei */
    val getImeiLimitTimeLimitTime: Long? get() = null
    /** getSubscriberId */
    val getSubscriberIdLimitTimeLimitTime: Long? get() = null
    /** getMeid */
    val getMeidLimitTimeLimitTime: Long? get() = null
    /** getAndroidId */
    val getAndroidIdLimitTime: Long? get() = null
}
